/*
 * Lets a customer pick one of their vehicles and a report type, then opens the matching report
 * screen with that vehicle's device id as its argument. In onActivityCreated the views are bound
 * and the type spinner is filled from a fixed list. If a CustomerID is stored and the device is
 * online, getVehicles sends an AsyncRequest whose reply reaches asyncResponse. There the JSON
 * array is parsed into VehicleList, and the vehicle spinner is filled with their numbers behind a
 * "Choose vehicle" prompt. onClick checks both choices, maps the type label to a fragment, finds
 * the device id by vehicle number and shows that fragment on the back stack. The spinner labels
 * double as keys, so strings compared in CheckUserInput and onClick must match those added in
 * prepareReportsTypeSpinner and getVehicleNos.
 */
package com.raldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.raldeno.entity.Vehicle;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerReportFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    Spinner spVehicleNumber;
    Spinner spReportType;
    View v;
    Button btnSubmit;
    List<String> ReportTypes;
    String CustomerID;
    /**
     * Parsed vehicles. The field outlives the view while this fragment waits on the back stack,
     * which is why initialise clears it before asking again.
     */
    ArrayList<Vehicle> VehicleList = new ArrayList<Vehicle>();
    /**
     * Spinner items built by getVehicleNos: the prompt first, then one vehicle number per
     * VehicleList entry in the same order.
     */
    ArrayList<String> VehicleNumberList = new ArrayList<String>();

    public CustomerReportFragment() {
        //Blank constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_customer_report, container, false);
        // Read with an empty default; initialise sends a request only when the key exists.
        CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
        return v;
    }


    private void initialise() {
        btnSubmit = (Button) v.findViewById(R.id.btn_report_submit);
        btnSubmit.setOnClickListener(this);
        spReportType = (Spinner) v.findViewById(R.id.sp_report_type);
        spVehicleNumber = (Spinner) v.findViewById(R.id.sp_vehicle_no);

        // Vehicles are requested only when a customer id is stored and the device is online. A
        // rebuilt view (back from another screen) asks again; the vehicles kept from the earlier
        // view are dropped first, so they are not added twice.
        if (VTSUtils.getPreference(getActivity()).contains("CustomerID")) {
            if (VTSUtils.isOnline(getActivity())) {
                VehicleList.clear();
                getVehicles();

            }
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();
        prepareReportsTypeSpinner();

    }

    public void getVehicles() {
        // The parameter is appended as is, so the base URL constant must already end with the
        // character that starts or continues a query.
        String url = Global.Customer_Vehicle_Load + "customerid=" + CustomerID;
        System.out.println("URl::::" + url);
        // This fragment is passed as the listener, so the reply comes back through asyncResponse.
        AsyncRequest getVehicleTask = new AsyncRequest(getActivity(), this);
        getVehicleTask.execute(url);

    }

    private boolean CheckUserInput() {
        boolean result = false;
        // No vehicle list is loaded yet when the spinner has no selection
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
     * Position 0 is the prompt. The other five labels are compared verbatim in onClick, so
     * renaming one needs the same change there.
     */
    private void prepareReportsTypeSpinner() {
        ReportTypes = new ArrayList<String>();
        ReportTypes.add("Report Type");
        ReportTypes.add("Daily Report");
        ReportTypes.add("Monthly Report");
        ReportTypes.add("Fuel Report");
        ReportTypes.add("Ac Report");
        ReportTypes.add("Map Report");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ReportTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spReportType.setAdapter(dataAdapter);


    }

    /**
     * Example: vehicles numbered "A1" and "B2" give ["Choose vehicle", "A1", "B2"], so spinner
     * index i above 0 matches VehicleList index i-1.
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
        // A null response, or one that comes after the screen was left, leaves the spinner
        // unchanged. Every key read with getString must be present: a missing key throws,
        // abandoning the rest of the array while keeping the vehicles already added.
        if (response != null && isAdded()) {
            try {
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
                    String Speed = obj.getString("speed");
                    String Fuel = obj.getString("fuel");
                    String AcSts = obj.getString("acsts");
                    // Arguments follow the Vehicle constructor's order, which differs from the
                    // order of the reads above; place and vehicle number are easy to swap by
                    // mistake.
                    Vehicle vehicleEntity = new Vehicle(Address, DeviceID, Latitude, Longitude, Status, TimeRecorded, VehicleImages, VehicleNo, VehicleType);

                    VehicleList.add(vehicleEntity);

                }

                // The spinner list is rebuilt from the whole VehicleList on each reply, and the
                // adapter is replaced rather than updated.
                VehicleNumberList = getVehicleNos(VehicleList);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, VehicleNumberList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spVehicleNumber.setAdapter(dataAdapter);


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Compares vehicle numbers ignoring case and keeps scanning after a match, so when two
     * vehicles share a number the last one's id wins. It returns "" when none match.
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

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so other views never reach the
        // body.
        if (v == btnSubmit) {
            if (CheckUserInput()) {
                Fragment frag = null;
                // Each label maps to one report fragment; the label must equal the string added in
                // prepareReportsTypeSpinner.
                if (spReportType.getSelectedItem().equals("Daily Report")) {
                    frag = new DailyReportFragment();
                } else if (spReportType.getSelectedItem().equals("Monthly Report")) {
                    frag = new MonthlyFragment();
                } else if (spReportType.getSelectedItem().equals("Fuel Report")) {
                    frag = new FuelReportFragment();
                } else if (spReportType.getSelectedItem().equals("Ac Report")) {
                    frag = new AcReportFragment();
                }else if (spReportType.getSelectedItem().equals("Map Report")) {
                    frag = new MapRelayFragment();
                }


                Bundle args = new Bundle();
                // The spinner shows vehicle numbers, so the device id is recovered from the chosen
                // number through getDeviceID.
                args.putString("VehicleID", getDeviceID(spVehicleNumber.getSelectedItem().toString()));
                frag.setArguments(args);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The report replaces this form in the same FragmentManager and goes on the back
                // stack, so Back brings the form back; its view is rebuilt and the vehicles are
                // fetched again.
                fragmentTransaction.replace(R.id.fragment_customer_report, frag).addToBackStack("back");
                fragmentTransaction.commit();

            }


        }
    }
}
