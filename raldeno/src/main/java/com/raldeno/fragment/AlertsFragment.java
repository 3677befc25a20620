/*
 * Edits the alert phone numbers of a customer's vehicles: it loads the vehicles and the saved
 * alert settings, fills a spinner with vehicle numbers, shows the numbers stored for the chosen
 * vehicle and sends changed numbers for that vehicle's device. CustomerID comes from shared
 * preferences in onCreate, and the views are bound in initialise. The vehicle load, the alert load
 * and the update all answer through one asyncResponse, which sorts each JSON object by its keys:
 * Msg is a server message, deviceid is a vehicle, and any other object is an alert row. The
 * spinner listener, getDeviceID and getSelectedVehicleAlerts look up VehicleList and AlertList by
 * vehicle number.
 */
package com.raldeno.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.raldeno.entity.Alert;
import com.raldeno.entity.Vehicle;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    private View v;
    Button btnSubmit;
    EditText etSpeedAlertNo, etTowingAlertNo, etGfenceAlertNo, etEngineAlertNo;
    /**
     * Empty string when the preference is absent; initialise only sends requests when the key
     * exists.
     */
    String CustomerID;
    Spinner spVehicleNumber;
    /**
     * Filled from the vehicle objects in asyncResponse; its order sets the spinner order after the
     * Choose vehicle entry.
     */
    ArrayList<Vehicle> VehicleList = new ArrayList<>();
    /**
     * Alert rows, matched to vehicles by vehicle number with case ignored.
     */
    ArrayList<Alert> AlertList = new ArrayList<>();
    ArrayList<String> VehicleNumberList = new ArrayList<>();
    /**
     * Device id of the vehicle that was selected when the last update was sent.
     */
    private String DeviceID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read once per fragment instance, before initialise builds any request URL from
        // it.
        CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_alerts, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();
    }

    private void initialise() {
        btnSubmit = (Button) v.findViewById(R.id.btn_alert_submit);
        btnSubmit.setOnClickListener(this);

        etSpeedAlertNo = (EditText) v.findViewById(R.id.et_speed_alert);
        etTowingAlertNo = (EditText) v.findViewById(R.id.et_towing_alert);
        etGfenceAlertNo = (EditText) v.findViewById(R.id.et_gfence_alert);
        etEngineAlertNo = (EditText) v.findViewById(R.id.et_engine_alert);
        spVehicleNumber = (Spinner) v.findViewById(R.id.sp_vehicle_no);

        // Both loads need a stored customer id and a connection; otherwise nothing is requested
        // and the spinner gets no adapter.
        if (VTSUtils.getPreference(getActivity()).contains("CustomerID")) {
            if(VTSUtils.isOnline(getActivity())){
                // Vehicles are fetched again into an emptied list, so a view rebuilt from the back
                // stack gets its spinner filled.
                VehicleList.clear();
                getVehicles();
                // The two requests are sent one after the other, and each reply is handled
                // according to its contents, not according to the call that made it.
                getAlertList();
            }
        }

        spVehicleNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each field is emptied, then filled from the matched alert where it has a value,
                // so no number of the previously chosen vehicle stays.
                etSpeedAlertNo.setText("");
                etTowingAlertNo.setText("");
                etGfenceAlertNo.setText("");
                etEngineAlertNo.setText("");
                if (spVehicleNumber.getSelectedItem()!="Choose vehicle"
                        && getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()) != null) {
                    // Each call searches AlertList again and returns the last match, so all four
                    // fields are filled from the same alert.
                    if (getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()).getSpeedAlert() != null) {
                        etSpeedAlertNo.setText(getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()).getSpeedAlert());
                    }
                    if (getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()).getTowingAlert() != null) {
                        etTowingAlertNo.setText(getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()).getTowingAlert());
                    }
                    if (getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()).getFenceAlert() != null) {
                        etGfenceAlertNo.setText(getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()).getFenceAlert());
                    }
                    if (getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()).getIgnitionAlert() != null) {
                        etEngineAlertNo.setText(getSelectedVehicleAlerts(spVehicleNumber.getSelectedItem().toString()).getIgnitionAlert());
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Scans the whole list and keeps the last match with case ignored; with no match it returns an
     * empty string, which updateAlerts then sends as the DeviceID.
     */
    public String getDeviceID(String VehicleNo) {

        String deviceID="";
        for (int i = 0; i < VehicleList.size(); i++) {

            if (VehicleList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo)) {
                deviceID = VehicleList.get(i).getDeviceID();
                System.err.println("DeviceID::::"+deviceID);
            }

        }
        return deviceID;

    }
    /**
     * Returns the last alert whose vehicle number matches with case ignored, or null when none
     * matches or the alerts have not arrived yet.
     */
    public Alert getSelectedVehicleAlerts(String VehicleNo) {
        Alert entity=null;
        if(VehicleNo!="Choose vehicle") {
            for (int i = 0; i < AlertList.size(); i++) {
                if (AlertList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo)) {
                    entity = AlertList.get(i);
                    System.err.println("Alert::::" + VehicleNo);
                }
            }
        }
        return entity;
    }
    /**
     * At least one of the four numbers must be filled and a real vehicle chosen; the numbers are
     * checked first, so with all fields empty only that toast appears. The null test covers a
     * spinner that has no adapter yet.
     */
    private boolean CheckAlertInfo() {
        boolean result=false;
        if (TextUtils.isEmpty(etSpeedAlertNo.getText().toString())
                && TextUtils.isEmpty(etTowingAlertNo.getText().toString())
                && TextUtils.isEmpty(etGfenceAlertNo.getText().toString())
                && TextUtils.isEmpty(etEngineAlertNo.getText().toString())) {
            etSpeedAlertNo.requestFocus();
            VTSUtils.ShowToast("Atleast one number is required !", getActivity());
        } else if (spVehicleNumber.getSelectedItem() == null || spVehicleNumber.getSelectedItem().equals("Choose vehicle")) {
            VTSUtils.ShowToast("Select a Vehicle !", getActivity());
        } else {
            result=true;
        }
        return result;
    }

    public void getVehicles() {

        // The objects in this reply carry deviceid, so asyncResponse adds them to VehicleList.
        String url = Global.Customer_Vehicle_Load + "customerid=" + CustomerID;
        System.out.println("URl::::" + url);

        AsyncRequest getVehicleTask = new AsyncRequest(getActivity(), this);
        getVehicleTask.execute(url);

    }

    public void getAlertList() {

        // ASID=0 is a fixed parameter; the reply rows have neither Msg nor deviceid, so
        // asyncResponse parses them as alerts.
        String url = Global.Customer_Show_Alerts + "customerid=" + CustomerID + "&ASID=0";
        System.out.println("URl::::" + url);

        AsyncRequest getAlertListTask = new AsyncRequest(getActivity(), this);
        getAlertListTask.execute(url);
    }

    /**
     * Each number is percent-encoded with Uri.encode so that spaces or a plus sign survive the
     * query string, and RouteAlert is always sent empty. If the reply has a Msg object,
     * asyncResponse shows it as a toast.
     */
    public void updateAlerts() {
        DeviceID=getDeviceID(spVehicleNumber.getSelectedItem().toString());
        String url = Global.Customer_Alert_Update + "DeviceID=" + DeviceID + "&SpeedAlert=" + Uri.encode(etSpeedAlertNo.getText().toString())
                + "&FenceAlert=" + Uri.encode(etGfenceAlertNo.getText().toString()) + "&RouteAlert=&IgnitionAlert=" + Uri.encode(etEngineAlertNo.getText().toString())
                + "&TowingAlert=" + Uri.encode(etTowingAlertNo.getText().toString());
        System.out.println("URl::::" + url);

        AsyncRequest updateAlertsTask = new AsyncRequest(getActivity(), this);
        updateAlertsTask.execute(url);

    }

    /**
     * Puts the placeholder first, so position 0 is Choose vehicle and vehicle k is at position
     * k+1; two vehicles give three items.
     */
    private ArrayList<String> getVehicleNos(ArrayList<Vehicle> vehicleList) {

        ArrayList<String> list = new ArrayList<>();
        list.add("Choose vehicle");
        for (int i = 0; i < vehicleList.size(); i++) {
            list.add(vehicleList.get(i).getVehicleNo());
        }
        return list;
    }

    @Override
    public void asyncResponse(final String response) {
        System.err.println(response);
        // A null reply, or one that arrives after the fragment is no longer added, is dropped
        // before getActivity is used.
        if (response == null || !isAdded()) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(response);
            // One reply may mix kinds of object; each object is sorted on its own by its keys.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (obj.has("Msg")) {
                    String Msg = obj.getString("Msg");
                    Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
                } else if(obj.has("deviceid")){
                    final String DeviceID = obj.getString("deviceid");
                    final String VehicleNo = obj.getString("vehicleno");
                    final String VehicleType = obj.getString("vehicletype");
                    final String TimeRecorded = obj.getString("timerecorded");
                    final String VehicleImages = obj.getString("vehicleimage");
                    final String Latitude = obj.getString("latitude");
                    final String Longitude = obj.getString("longitude");
                    final String Address = obj.getString("place");
                    final String Status = obj.getString("status");
                    String Speed = obj.getString("speed");
                    String Fuel = obj.getString("fuel");
                    String ACStatus = obj.getString("acsts");
                    // Every key read above, speed, fuel and acsts included, must be present, since
                    // getString throws JSONException on a missing key and that ends parsing of the
                    // rest of the array.
                    Vehicle vehicleEntity = new Vehicle(Address, DeviceID, Latitude, Longitude, Status, TimeRecorded, VehicleImages,
                            VehicleNo, VehicleType);
                    VehicleList.add(vehicleEntity);

                    // The list and the adapter are rebuilt after every vehicle, so with n vehicles
                    // the adapter is replaced n times and the last one holds them all; each
                    // setAdapter moves the selection back to the first item, the placeholder.
                    VehicleNumberList = getVehicleNos(VehicleList);
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_item, VehicleNumberList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spVehicleNumber.setAdapter(dataAdapter);
                }else{
                    // Any other object must have all seven alert keys; a missing key throws and
                    // stops parsing of the remaining objects.
                    String ASID = obj.getString("ASID");
                    String VehicleID = obj.getString("VehicleID");
                    String VehicleNo = obj.getString("VehicleNo");
                    String SpeedAlert = obj.getString("SpeedAlert");
                    String FenceAlert = obj.getString("FenceAlert");
                    String IgnitionAlert = obj.getString("IgnitionAlert");
                    String TowingAlert = obj.getString("TowingAlert");

                    Alert entity = new Alert(ASID, SpeedAlert, TowingAlert, VehicleID, VehicleNo, IgnitionAlert, FenceAlert);
                    AlertList.add(entity);
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener.
        if (v == btnSubmit) {
            if (CheckAlertInfo()) {
                if(VTSUtils.isOnline(getActivity())){
                    updateAlerts();
                }else{
                    VTSUtils.ShowToast("No Internet Connection !",getActivity());
                }
            }
        }
    }


}
