/*
 * Lets a customer see and change four alert values (speed, towing, fence and ignition) stored for
 * each of their vehicles. On start it sends two requests with the stored CustomerID, one for the
 * vehicles and one for the saved alerts. Both replies reach the single asyncResponse, which tells
 * entries apart by whether they carry "deviceid". Choosing a vehicle in the spinner copies its
 * saved values into the four fields, and Submit sends the edited values with that vehicle's device
 * ID. Entries carrying "Msg" are shown as toasts, whichever request they answer.
 */
package com.evremex.fragment;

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

import com.raldeno.vtsexpert.R;
import com.evremex.entity.Alert;
import com.evremex.entity.Vehicle;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsFragment extends Fragment implements View.OnClickListener,
        AsyncRequest.OnAsyncRequestComplete {

    /**
     * Root of the inflated layout; initialise finds every widget through it.
     */
    private View v;

    Button btnSubmit;
    Spinner spVehicleNumber;
    EditText etSpeedAlertNo;
    EditText etTowingAlertNo;
    EditText etGfenceAlertNo;
    EditText etEngineAlertNo;

    /**
     * Filled one entry at a time from the vehicle reply. getDeviceID looks up device IDs here by
     * vehicle number.
     */
    ArrayList<Vehicle> VehicleList = new ArrayList<Vehicle>();
    /**
     * Saved alert values per vehicle, matched to the spinner choice by vehicle number, ignoring
     * case.
     */
    ArrayList<Alert> AlertList = new ArrayList<Alert>();

    /**
     * Spinner entries: the "Choose vehicle" prompt followed by each vehicle number in VehicleList
     * order. It is rebuilt after every vehicle entry.
     */
    ArrayList<String> VehicleNumberList = new ArrayList<String>();

    /**
     * Read in onCreate from preferences, and "" if never stored. initialise makes its requests
     * only when the key exists.
     */
    String CustomerID;
    /**
     * Set by updateAlerts from the chosen vehicle. It is "" when no vehicle number matches.
     */
    private String DeviceID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomerID = VTSUtils.getPreference(getActivity()).getString(
                "CustomerID", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_customer_home, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialise();
    }

    private void initialise() {
        btnSubmit = (Button) v.findViewById(R.id.et_bugDescription);
        btnSubmit.setOnClickListener(this);
        etSpeedAlertNo = (EditText) v.findViewById(R.id.ll_geofence_alert);
        etTowingAlertNo = (EditText) v.findViewById(R.id.ll_engine_alert);
        etGfenceAlertNo = (EditText) v.findViewById(R.id.btn_alert_submit);
        etEngineAlertNo = (EditText) v.findViewById(R.id.sp_report_title);
        spVehicleNumber = (Spinner) v.findViewById(R.id.ll_towing_alert);

        // Both loads need a stored customer and a connection. Without either, the spinner never
        // gets an adapter and offers nothing to choose.
        if (VTSUtils.getPreference(getActivity()).contains("CustomerID")) {
            if (VTSUtils.isOnline(getActivity())) {
                // Fields outlive the view, so the kept vehicles are dropped and loaded again for
                // the new spinner. The alert list is always requested again and AlertList is never
                // cleared, so rows append. getSelectedVehicleAlerts returns the last match, which
                // is the newest.
                VehicleList.clear();
                getVehicles();

                getAlertList();
            }
        }

        spVehicleNumber
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The fields are emptied first, so a vehicle without an alert row or
                        // with a null value shows no number left from the vehicle selected before.
                        etSpeedAlertNo.setText("");
                        etTowingAlertNo.setText("");
                        etGfenceAlertNo.setText("");
                        etEngineAlertNo.setText("");
                        // The prompt test compares references. It matches the prompt entry because
                        // getVehicleNos adds the same string literal, which Java interns. Each
                        // field below calls getSelectedVehicleAlerts again, and each call scans
                        // all of AlertList.
                        if (spVehicleNumber.getSelectedItem() != "Choose vehicle"
                                && getSelectedVehicleAlerts(spVehicleNumber
                                        .getSelectedItem().toString()) != null) {

                            if (getSelectedVehicleAlerts(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getSpeedAlert() != null) {
                                etSpeedAlertNo
                                        .setText(getSelectedVehicleAlerts(
                                                spVehicleNumber
                                                        .getSelectedItem()
                                                        .toString())
                                                .getSpeedAlert());
                            }

                            if (getSelectedVehicleAlerts(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getTowingAlert() != null) {
                                etTowingAlertNo
                                        .setText(getSelectedVehicleAlerts(
                                                spVehicleNumber
                                                        .getSelectedItem()
                                                        .toString())
                                                .getTowingAlert());
                            }

                            if (getSelectedVehicleAlerts(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getFenceAlert() != null) {
                                etGfenceAlertNo
                                        .setText(getSelectedVehicleAlerts(
                                                spVehicleNumber
                                                        .getSelectedItem()
                                                        .toString())
                                                .getFenceAlert());
                            }

                            if (getSelectedVehicleAlerts(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getIgnitionAlert() != null) {
                                etEngineAlertNo
                                        .setText(getSelectedVehicleAlerts(
                                                spVehicleNumber
                                                        .getSelectedItem()
                                                        .toString())
                                                .getIgnitionAlert());
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * Scans every vehicle and keeps the last match, ignoring case. It returns "" when none
     * matches, as for the prompt entry, which CheckAlertInfo rejects before updateAlerts runs.
     */
    public String getDeviceID(String VehicleNo) {
        String deviceID = "";

        for (int i = 0; i < VehicleList.size(); i++) {
            if (VehicleList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo)) {
                deviceID = VehicleList.get(i).getDeviceID();
                System.err.println("DeviceID::::" + deviceID);
            }
        }
        return deviceID;
    }

    /**
     * Returns null for the prompt or for a vehicle with no alert row. The prompt test compares
     * references, as in onItemSelected.
     */
    public Alert getSelectedVehicleAlerts(String VehicleNo) {
        Alert entity = null;
        if (VehicleNo != "Choose vehicle") {
            for (int i = 0; i < AlertList.size(); i++) {
                if (AlertList.get(i).getVehicleNo()
                        .equalsIgnoreCase(VehicleNo)) {
                    entity = AlertList.get(i);
                    System.err.println("Alert::::" + VehicleNo);
                }
            }
        }
        return entity;
    }

    /**
     * Requires at least one of the four fields to be non-empty, and then a real vehicle. Because
     * the fields are checked first, a click with every field empty and no vehicle shows only the
     * number message. A null selection means the vehicle list never arrived.
     */
    private boolean CheckAlertInfo() {
        boolean result = false;

        if (TextUtils.isEmpty(etSpeedAlertNo.getText().toString())
                && TextUtils.isEmpty(etTowingAlertNo.getText().toString())
                && TextUtils.isEmpty(etGfenceAlertNo.getText().toString())
                && TextUtils.isEmpty(etEngineAlertNo.getText().toString())) {

            etSpeedAlertNo.requestFocus();
            VTSUtils.ShowToast("Atleast one number is required !",
                    getActivity());

        } else if (spVehicleNumber.getSelectedItem() == null || spVehicleNumber.getSelectedItem().equals("Choose vehicle")) {
            VTSUtils.ShowToast("Select a Vehicle !", getActivity());
        } else {
            result = true;
        }

        return result;
    }

    /**
     * The entries of this reply are recognised in asyncResponse by their "deviceid" key.
     */
    public void getVehicles() {
        String url = Global.Customer_Vehicle_Load + "customerid="
                + CustomerID;
        System.out.println("URl::::" + url);
        AsyncRequest getVehicleTask = new AsyncRequest(getActivity(), this);
        getVehicleTask.execute(url);
    }

    /**
     * ASID=0 is sent as given. Any entry with neither "deviceid" nor "Msg" is parsed in the alerts
     * branch of asyncResponse.
     */
    public void getAlertList() {
        String url = Global.Customer_Show_Alerts + "customerid="
                + CustomerID + "&ASID=0";
        System.out.println("URl::::" + url);
        AsyncRequest getAlertListTask = new AsyncRequest(getActivity(), this);
        getAlertListTask.execute(url);
    }

    /**
     * The device ID is looked up from the spinner's vehicle number, so this depends on
     * CheckAlertInfo having ruled out the prompt. The reply is handled by asyncResponse like the
     * others.
     */
    public void updateAlerts() {
        DeviceID = getDeviceID(spVehicleNumber.getSelectedItem().toString());

        // RouteAlert is always sent empty. The field values are URL-encoded, so a leading '+'
        // reaches the server as typed.
        String url = Global.Customer_Alert_Update + "DeviceID="
                + DeviceID + "&SpeedAlert="
                + Uri.encode(etSpeedAlertNo.getText().toString()) + "&FenceAlert="
                + Uri.encode(etGfenceAlertNo.getText().toString()) + "&RouteAlert="
                + "&IgnitionAlert=" + Uri.encode(etEngineAlertNo.getText().toString())
                + "&TowingAlert=" + Uri.encode(etTowingAlertNo.getText().toString());
        System.out.println("URl::::" + url);
        AsyncRequest updateAlertsTask = new AsyncRequest(getActivity(), this);
        updateAlertsTask.execute(url);
    }

    /**
     * The output is one longer than the input. Vehicles A and B give "Choose vehicle", "A", "B",
     * so vehicle i sits at spinner position i + 1.
     */
    private ArrayList<String> getVehicleNos(ArrayList<Vehicle> vehicleList) {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Choose vehicle");
        for (int i = 0; i < vehicleList.size(); i++) {
            list.add(vehicleList.get(i).getVehicleNo());
        }
        return list;
    }

    @Override
    public void asyncResponse(String response) {

        System.err.println(response);
        // A null reply, or one that arrives after the fragment is detached, is dropped before
        // parsing, because the code below needs getActivity and the widgets.
        if (response == null || !isAdded()) return;
        try {
            // A reply that is not a JSON array, or an entry missing a key read below, throws
            // JSONException. That stops the loop, and entries added before it are kept.
            JSONArray jsonArray = new JSONArray(response);


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // A "Msg" entry is only shown; it adds no vehicle or alert.
                if (obj.has("Msg")) {
                    String Msg = obj.getString("Msg");
                    Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT)
                            .show();
                } else {

                    if (obj.has("deviceid")) {
                        // Vehicle data
                        String DeviceID = obj.getString("deviceid");
                        String VehicleNo = obj.getString("vehicleno");
                        String VehicleType = obj.getString("vehicletype");
                        String TimeRecorded = obj.getString("timerecorded");
                        String VehicleImages = obj.getString("vehicleimage");
                        String Latitude = obj.getString("latitude");
                        String Longitude = obj.getString("longitude");
                        String Address = obj.getString("place");
                        String Status = obj.getString("status");
                        // These three values are read but not stored. A missing one still stops
                        // parsing with JSONException.
                        obj.getString("speed");
                        obj.getString("fuel");
                        obj.getString("acsts");

                        Vehicle vehicleEntity = new Vehicle(Address, DeviceID,
                                Latitude, Longitude, Status, TimeRecorded,
                                VehicleImages, VehicleNo, VehicleType);
                        VehicleList.add(vehicleEntity);

                        // Rebuilt from the whole of VehicleList after each entry.
                        VehicleNumberList = getVehicleNos(VehicleList);

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                getActivity(),
                                android.R.layout.simple_spinner_item,
                                VehicleNumberList);
                        dataAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // The new adapter replaces the previous one, so the spinner holds every
                        // vehicle once the last entry is processed.
                        spVehicleNumber.setAdapter(dataAdapter);
                    } else {
                        // Alerts data
                        String ASID = obj.getString("ASID");
                        String VehicleID = obj.getString("VehicleID");
                        String VehicleNo = obj.getString("VehicleNo");
                        String SpeedAlert = obj.getString("SpeedAlert");
                        String FenceAlert = obj.getString("FenceAlert");
                        String IgnitionAlert = obj.getString("IgnitionAlert");
                        String TowingAlert = obj.getString("TowingAlert");

                        Alert entity = new Alert(ASID, SpeedAlert, TowingAlert,
                                VehicleID, VehicleNo, IgnitionAlert, FenceAlert);
                        // Every alert entry is appended; AlertList is never cleared.
                        AlertList.add(entity);
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only Submit is handled. Validation runs before the connection check, so an offline user
        // with invalid input sees the validation toast.
        if (v == btnSubmit) {
            if (CheckAlertInfo()) {
                if (VTSUtils.isOnline(getActivity())) {
                    updateAlerts();
                } else {
                    VTSUtils.ShowToast("No Internet Connection !", getActivity());
                }
            }
        }
    }

}
