/*
 * Loads a customer's vehicles and their engine maintenance profiles through two network requests,
 * then shows the chosen vehicle's stored readings in eight text fields. onCreate reads CustomerID
 * from preferences, and initUI binds the views and, when that key exists and the device is online,
 * sends both requests. Both replies come back to asyncResponse, which appends to VehicleList
 * (rebuilding the spinner from it) or to EngineProfileList. The spinner's selection listener then
 * looks up the chosen number in EngineProfileList and either fills and locks the fields or blanks
 * and unlocks them. Because lookups use EngineProfileList, a selection made before the profile
 * reply has been parsed finds no record.
 */
package com.evremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.EngineProfile;
import com.evremex.entity.Vehicle;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the completion callback for both AsyncRequest tasks it starts, so one asyncResponse
 * must tell the two kinds of reply apart.
 */
public class EngineProfileFragment extends Fragment implements
        AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    private String DeviceID;
    EditText etOdoMeterReading, etEngineService, etDiffOil, etAirFilter,
            etGearOil, etHubGreasing, etAcFilter, etDeiselFilter;
    Button btnSubmit;
    Spinner spVehicleNumber;
    View v;
    /**
     * Read once in onCreate and appended to both request URLs; the local of the same name in
     * asyncResponse does not change it.
     */
    String CustomerID;
    /**
     * Grows by one Vehicle per vehicle object in a reply; getDeviceID and getVehicleNos read from
     * it.
     */
    ArrayList<Vehicle> VehicleList = new ArrayList<Vehicle>();
    /**
     * Rebuilt from VehicleList after each parsed vehicle, with the placeholder entry at index 0.
     */
    ArrayList<String> VehicleNumberList = new ArrayList<String>();
    /**
     * Filled from profile replies and scanned case-insensitively by vehicle number when a spinner
     * item is chosen.
     */
    ArrayList<EngineProfile> EngineProfileList = new ArrayList<EngineProfile>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to an empty string when no ID is stored; initUI checks for the key before any
        // request uses it.
        CustomerID = VTSUtils.getPreference(getActivity()).getString(
                "CustomerID", "");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initUI reads every view through v, so v must be assigned before that call.
        v = inflater.inflate(R.layout.fragment_mobile_registration, container,
                false);
        initUI();
        return v;
    }

    private void initUI() {
        etOdoMeterReading = (EditText) v
                .findViewById(R.id.ll_total_fuel_consumption);
        etEngineService = (EditText) v
                .findViewById(R.id.txt_total_fuel_consumption_value);
        etDiffOil = (EditText) v.findViewById(R.id.ll_speed_limit);
        etAirFilter = (EditText) v.findViewById(R.id.et_speed_limit);
        etGearOil = (EditText) v.findViewById(R.id.btn_speed_submit);
        etHubGreasing = (EditText) v.findViewById(R.id.img_profile);
        etAcFilter = (EditText) v.findViewById(R.id.et_profile_name);
        etDeiselFilter = (EditText) v.findViewById(R.id.et_profile_mobile_no);
        spVehicleNumber = (Spinner) v.findViewById(R.id.ll_towing_alert);

        // When the key is absent or the device is offline, no request is sent and the spinner
        // keeps no adapter.
        if (VTSUtils.getPreference(getActivity()).contains("CustomerID")) {
            if (VTSUtils.isOnline(getActivity())) {

                // VehicleList lives on the fragment instance, so it survives a rebuilt view. It is
                // emptied and loaded again, so the new spinner gets the vehicles. Engine profiles
                // are fetched on every call.
                VehicleList.clear();
                getVehicles();
                getEngineProfileList();
            }
        }

        spVehicleNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 holds the placeholder added by getVehicleNos; choosing it leaves the
                // fields and their enabled state as they were.
                if (spVehicleNumber.getSelectedItem() != "Choose vehicle") {

                    // The match is made against engine profiles, not vehicles, so a vehicle listed
                    // in the spinner with no profile falls to the else branch.
                    if (checkVehicleNoExists(spVehicleNumber.getSelectedItem()
                            .toString())) {

                        // Each field is set only when its getter is non-null; a null value leaves
                        // that field's previous text, for example another vehicle's engine
                        // reading.
                        if (getSelectedVehicleProfile(
                                spVehicleNumber.getSelectedItem().toString())
                                .getCurremtKms() != null) {
                            etOdoMeterReading.setText(getSelectedVehicleProfile(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getCurremtKms());
                        }

                        if (getSelectedVehicleProfile(
                                spVehicleNumber.getSelectedItem().toString())
                                .getEngine() != null) {
                            etEngineService.setText(getSelectedVehicleProfile(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getEngine());
                        }

                        if (getSelectedVehicleProfile(
                                spVehicleNumber.getSelectedItem().toString())
                                .getDiffOil() != null) {
                            etDiffOil.setText(getSelectedVehicleProfile(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getDiffOil());
                        }

                        if (getSelectedVehicleProfile(
                                spVehicleNumber.getSelectedItem().toString())
                                .getAirFilter() != null) {
                            etAirFilter.setText(getSelectedVehicleProfile(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getAirFilter());
                        }

                        if (getSelectedVehicleProfile(
                                spVehicleNumber.getSelectedItem().toString())
                                .getGearOil() != null) {
                            etGearOil.setText(getSelectedVehicleProfile(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getGearOil());
                        }

                        if (getSelectedVehicleProfile(
                                spVehicleNumber.getSelectedItem().toString())
                                .getHubGreasing() != null) {
                            etHubGreasing.setText(getSelectedVehicleProfile(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getHubGreasing());
                        }

                        if (getSelectedVehicleProfile(
                                spVehicleNumber.getSelectedItem().toString())
                                .getAcFilter() != null) {
                            etAcFilter.setText(getSelectedVehicleProfile(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getAcFilter());
                        }

                        if (getSelectedVehicleProfile(
                                spVehicleNumber.getSelectedItem().toString())
                                .getDieselFilter() != null) {
                            etDeiselFilter.setText(getSelectedVehicleProfile(
                                    spVehicleNumber.getSelectedItem()
                                            .toString()).getDieselFilter());
                        }

                        // A vehicle with a stored profile is shown read-only; all eight fields are
                        // locked together.
                        etOdoMeterReading.setEnabled(false);
                        etEngineService.setEnabled(false);
                        etDiffOil.setEnabled(false);
                        etAirFilter.setEnabled(false);
                        etGearOil.setEnabled(false);
                        etHubGreasing.setEnabled(false);
                        etAcFilter.setEnabled(false);
                        etDeiselFilter.setEnabled(false);

                    } else {

                        // With no profile for the chosen vehicle, the fields are blanked so the
                        // previous vehicle's readings do not remain on screen, and open for input
                        // again.
                        etOdoMeterReading.setText("");
                        etEngineService.setText("");
                        etDiffOil.setText("");
                        etAirFilter.setText("");
                        etGearOil.setText("");
                        etHubGreasing.setText("");
                        etAcFilter.setText("");
                        etDeiselFilter.setText("");
                        etOdoMeterReading.setEnabled(true);
                        etEngineService.setEnabled(true);
                        etDiffOil.setEnabled(true);
                        etAirFilter.setEnabled(true);
                        etGearOil.setEnabled(true);
                        etHubGreasing.setEnabled(true);
                        etAcFilter.setEnabled(true);
                        etDeiselFilter.setEnabled(true);

                        VTSUtils.ShowToast("No Record Found !", getActivity());
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The reply is told apart in asyncResponse by the "vehicleimage" key on its objects.
     */
    public void getVehicles() {

        String url = Global.Customer_Vehicle_Load
                + "customerid=" + CustomerID;

        System.out.println("URl::::" + url);

        AsyncRequest getVehicleTask = new AsyncRequest(getActivity(), this);
        getVehicleTask.execute(url);

    }

    /**
     * The reply is told apart in asyncResponse by the "currentkms" key on its objects.
     */
    public void getEngineProfileList() {

        String url = Global.Customer_Get_Engine_Url + "customerid=" + CustomerID;

        System.out.println("URl::::" + url);

        AsyncRequest getEngineProfileListTask = new AsyncRequest(getActivity(),
                this);
        getEngineProfileListTask.execute(url);

    }

    /**
     * Stops at the first case-insensitive match; with an empty EngineProfileList it returns false,
     * e.g. before the profile reply arrives.
     */
    public boolean checkVehicleNoExists(String VehicleNo) {

        boolean exists = false;

        for (int i = 0; i < EngineProfileList.size(); i++) {

            if (EngineProfileList.get(i).getVehicleNo()
                    .equalsIgnoreCase(VehicleNo)) {

                exists = true;

                break;
            }
        }

        return exists;
    }

    /**
     * The loop does not break, so with duplicate vehicle numbers the last match's device ID wins;
     * with no match the result is an empty string.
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
     * Returns the last case-insensitive match, or null when none matches; the listener calls it
     * only after checkVehicleNoExists returned true.
     */
    public EngineProfile getSelectedVehicleProfile(String VehicleNo) {

        EngineProfile entity = null;

        if (VehicleNo != "Choose vehicle") {

            for (int i = 0; i < EngineProfileList.size(); i++) {

                if (EngineProfileList.get(i).getVehicleNo()
                        .equalsIgnoreCase(VehicleNo)) {

                    entity = EngineProfileList.get(i);

                    System.err.println("EngineProfile::::" + VehicleNo);
                }
            }
        }

        return entity;
    }

    /**
     * For vehicles numbered A and B the result is ["Choose vehicle", "A", "B"], so spinner
     * positions are shifted by one against vehicleList.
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
        // A reply arriving after the fragment is detached is dropped, since the adapter below
        // needs getActivity().
        if (response == null || !isAdded()) return;
        try {
            JSONArray jsonArray = new JSONArray(response);

            // Vehicle and engine-profile responses share this callback; their keys tell them apart.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // A vehicle adapter is built and set after every vehicle object, so the spinner
                // lists all vehicles only once the last one is parsed.
                if (obj.has("vehicleimage")) {

                    String DeviceID = obj.getString("deviceid");
                    String VehicleNo = obj.getString("vehicleno");
                    String VehicleType = obj.getString("vehicletype");
                    String TimeRecorded = obj.getString("timerecorded");
                    String VehicleImages = obj.getString("vehicleimage");
                    String Latitude = obj.getString("latitude");
                    String Longitude = obj.getString("longitude");
                    String Address = obj.getString("place");
                    String Status = obj.getString("status");
                    // These three values are read and discarded, but a missing key still throws
                    // JSONException and stops the loop.
                    obj.getString("speed");
                    obj.getString("fuel");
                    obj.getString("acsts");

                    Vehicle vehicleEntity = new Vehicle(Address, DeviceID,
                            Latitude, Longitude, Status, TimeRecorded,
                            VehicleImages, VehicleNo, VehicleType);
                    VehicleList.add(vehicleEntity);

                    VehicleNumberList = getVehicleNos(VehicleList);

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            getActivity(),
                            android.R.layout.simple_spinner_item,
                            VehicleNumberList);

                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spVehicleNumber.setAdapter(dataAdapter);

                } else if (obj.has("currentkms")) {

                    // These locals shadow the DeviceID and CustomerID fields, so parsing a profile
                    // leaves both fields unchanged.
                    String DeviceID = obj.getString("deviceid");
                    String CustomerID = obj.getString("customerid");
                    String OdoMeterReading = obj.getString("currentkms");
                    String EngineService = obj.getString("engine");
                    String DiffOil = obj.getString("diff_oil");
                    String GearOil = obj.getString("gear_oil");
                    String AirFilter = obj.getString("Air_filter");
                    String HubGreasing = obj.getString("hub_greasing");
                    String AcFilter = obj.getString("AC_filter");
                    String DieselFilter = obj.getString("diesel_filter");
                    String AlertKilometer = obj.getString("alert_km");
                    // The vehicle number is read from the key "vechileno", spelled as in the
                    // reply; lookups compare against this value.
                    String VehicleNo = obj.getString("vechileno");

                    EngineProfile mEngineProfile = new EngineProfile(AcFilter,
                            AirFilter, AlertKilometer, OdoMeterReading,
                            CustomerID, DeviceID, DieselFilter, DiffOil,
                            EngineService, GearOil, HubGreasing, VehicleNo);

                    EngineProfileList.add(mEngineProfile);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
    }
}
