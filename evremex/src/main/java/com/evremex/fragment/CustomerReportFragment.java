/*
 * Lets a customer choose one of their vehicles and a report type, then opens the matching report
 * screen. In onActivityCreated, the report-type spinner gets fixed labels. If a customer id is
 * stored and the device is online, the customer's vehicles are also requested. asyncResponse
 * parses the JSON array into VehicleList and fills the vehicle spinner with "number [type]" labels
 * after a placeholder. On Submit, CheckUserInput rejects the placeholders, the chosen report label
 * selects the fragment class, and getDeviceID turns the chosen vehicle label back into a device
 * id, passed on as the "VehicleID" argument.
 */
package com.evremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.Vehicle;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerReportFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    View v;
    Button btnSubmit;
    Spinner spReportType;
    Spinner spVehicleNumber;
    /**
     * Read in onCreateView from the "CustomerID" preference, or empty if absent. This happens
     * before onActivityCreated, so it is set before getVehicles builds the URL.
     */
    String CustomerID;
    /**
     * Parsed vehicles in server order. Vehicle i appears at spinner position i + 1, because
     * position 0 holds the "Choose vehicle" placeholder.
     */
    ArrayList<Vehicle> VehicleList = new ArrayList<>();
    ArrayList<String> VehicleNumberList = new ArrayList<>();
    List<String> ReportTypes;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_fuel_report, container, false);
        CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
        return v;
    }


    private void initialise() {


        btnSubmit = (Button) v.findViewById(R.id.et_new_pwd);
        btnSubmit.setOnClickListener(this);
        spReportType = (Spinner) v.findViewById(R.id.daily_report_footer);
        spVehicleNumber = (Spinner) v.findViewById(R.id.ll_towing_alert);

        if (VTSUtils.getPreference(getActivity()).contains("CustomerID")) {
            if (VTSUtils.isOnline(getActivity())) {
                // VehicleList outlives a rebuilt view, as on a return from the back stack, and
                // asyncResponse appends to it, so it is emptied and the new spinner filled again.
                VehicleList.clear();
                getVehicles();
            }
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialise must run first, because it binds spReportType, which
        // prepareReportsTypeSpinner then fills.
        initialise();

        prepareReportsTypeSpinner();

    }

    /**
     * Retrieve Vehicle List From Server for a User
     */
    public void getVehicles() {
        // CustomerID is appended as it is, with no URL encoding. The request is asynchronous, and
        // its body arrives later in asyncResponse.
        String url = Global.Customer_Vehicle_Load + "customerid=" + CustomerID;
        System.out.println("URl::::" + url);

        AsyncRequest getVehicleTask = new AsyncRequest(getActivity(), this);
        getVehicleTask.execute(url);
    }

    /**
     * Check UserInput Before generating Report
     */
    private boolean CheckUserInput() {
        // Passes only when both spinners have moved off their placeholder entries. The placeholder
        // strings must match those added in getVehicleNos and prepareReportsTypeSpinner exactly.
        // The vehicle spinner has no selection while no vehicle list has arrived.
        boolean result = false;

        if (spVehicleNumber.getSelectedItem() == null || spVehicleNumber.getSelectedItem().equals("Choose vehicle")) {

            VTSUtils.ShowToast("Select a Vehicle !", getActivity());
        } else if (spReportType.getSelectedItem().equals("Report Type")) {
            VTSUtils.ShowToast("Select Report Type !", getActivity());
        } else {

            result = true;
        }

        return result;
    }


    /**
     * Position 0 is the placeholder that CheckUserInput rejects. The other labels must match the
     * strings compared in onClick exactly, for example "Ac Report".
     */
    private void prepareReportsTypeSpinner() {
        ReportTypes = new ArrayList<>();
        ReportTypes.add("Report Type");

        ReportTypes.add("Daily Report");
        ReportTypes.add("Monthly Report");
        ReportTypes.add("Fuel Report");
        ReportTypes.add("Ac Report");
        ReportTypes.add("Replay Report");
        ReportTypes.add("Idle Report");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, ReportTypes);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spReportType.setAdapter(dataAdapter);
    }


    /**
     * Builds labels as number, space, bracketed type, for example "MH12AB1234 [Truck]", after a
     * leading placeholder. getDeviceID depends on this format when it cuts the label at the first
     * "[".
     */
    private ArrayList<String> getVehicleNos(ArrayList<Vehicle> vehicleList) {
        ArrayList<String> list = new ArrayList<>();

        list.add("Choose vehicle");
        for (int i = 0; i < vehicleList.size(); i++) {
            list.add(vehicleList.get(i).getVehicleNo() + " [" + VehicleList.get(i).getVehicleType() + "]");
        }
        return list;
    }


    @Override
    public void asyncResponse(String response) {
        // A null response, or one after the screen has gone, leaves the spinner unchanged.
        // getString throws if any key is missing; parsing then stops, entries already parsed stay
        // in VehicleList, and no adapter is set.
        if (response != null && isAdded()) {

            try {
                // Throws JSONException if the body is not a JSON array. The catch below then
                // leaves the spinner unchanged.
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);


                    String DeviceID = obj.getString("deviceid");
                    String VehicleNo = obj.getString("vehicleno");
                    String VehicleType = obj.getString("vehicletype");
                    String TimeRecorded = obj.getString("timerecorded");
                    String VehicleImages = obj.getString("vehicleimage");
                    String Latitude = obj.getString("latitude");
                    String Longitude = obj.getString("longitude");
                    String Address = obj.getString("place");
                    String Status = obj.getString("status");
                    // These three values are not kept, but getString still throws if any of them
                    // is absent, so every row must carry these keys.
                    obj.getString("speed");
                    obj.getString("fuel");
                    obj.getString("acsts");

                    // Setting all values in Vehicle Entity

                    Vehicle vehicleEntity = new Vehicle(Address, DeviceID, Latitude, Longitude, Status, TimeRecorded, VehicleImages, VehicleNo, VehicleType);
                    VehicleList.add(vehicleEntity);
                }

                // Built from the whole VehicleList, so it includes every vehicle parsed into that
                // list.
                VehicleNumberList = getVehicleNos(VehicleList);

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, VehicleNumberList);

                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A new adapter is set on each successful reply, and the spinner starts again at
                // the placeholder in position 0.
                spVehicleNumber.setAdapter(dataAdapter);


            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Retrieve DeviceID From Vehicle Number
     */
    public String getDeviceID(String VehicleNo) {
        // Stays empty when no vehicle number matches. That empty string is then passed on as the
        // "VehicleID" argument.
        String deviceID = "";

        // For "MH12AB1234 [Truck]" the split gives "MH12AB1234 " and "Truck]". Trimming the first
        // part gives "MH12AB1234", which is compared to each vehicle ignoring case. The loop does
        // not stop early, so if several vehicles match, the last one wins.
        String[] VehicleNum = VehicleNo.split("\\[");
        System.err.println("VehicleNum::" + VehicleNum[0]);


        for (int i = 0; i < VehicleList.size(); i++) {
            if (VehicleList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNum[0].trim())) {
                deviceID = VehicleList.get(i).getDeviceID();
                System.err.println("DeviceID::::" + deviceID);
            }
        }
        return deviceID;
    }


    @Override
    public void onClick(View v) {
        // The parameter v hides the field v holding the root view, so this compares the clicked
        // view with the Submit button.
        if (v == btnSubmit) {

            if (CheckUserInput()) {
                Fragment frag = null;
                if (spReportType.getSelectedItem().equals("Daily Report")) {
                    frag = new DailyReportFragment();
                } else if (spReportType.getSelectedItem().equals("Monthly Report")) {

                    frag = new MonthlyFragment();
                } else if (spReportType.getSelectedItem().equals("Fuel Report")) {
                    frag = new FuelReportFragment();
                } else if (spReportType.getSelectedItem().equals("Ac Report")) {
                    frag = new AcReportFragment();
                } else if (spReportType.getSelectedItem().equals("Replay Report")) {
                    frag = new MapRelayFragment();
                } else if (spReportType.getSelectedItem().equals("Idle Report")) {
                    frag = new IdleReportFragment();
                }

                // The device id, not the vehicle number, is stored under the key "VehicleID".
                // DailyReportFragment reads this key to build its request.
                Bundle args = new Bundle();
                args.putString("VehicleID", getDeviceID(spVehicleNumber.getSelectedItem().toString()));
                frag.setArguments(args);
                // Replaces the view btn_report_submit with the report fragment and adds it to the
                // back stack under "back", so Back returns to this screen with its spinners.
                getFragmentManager().beginTransaction().replace(R.id.btn_report_submit, frag)
                        .addToBackStack("back")
                        .commit();
            }

        }
    }
}
