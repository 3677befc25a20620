/*
 * Lets the user pick one of the customer's vehicles, see its current over-speed limit and submit a
 * new one. Three GET requests, for vehicles, current limits and the update, all report to the
 * single asyncResponse, which tells rows apart by their keys. Vehicle rows fill VehicleList and
 * rebuild the spinner, limit rows fill OverSpeedList, and message rows show a toast. Choosing a
 * vehicle looks up its limit in OverSpeedList by vehicle number, and submitting looks up its
 * device id in VehicleList. The two fetches run independently, so either may answer first.
 */
package com.evremex.fragment;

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
import com.evremex.entity.OverSpeed;
import com.evremex.entity.Vehicle;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSpeedFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    View v;
    private Button btnSubmit;
    EditText etSpeed;
    Spinner spVehicleNumber;

    /**
     * Read once in onCreate from the shared preferences; an empty string when no customer has been
     * stored.
     */
    String CustomerID;
    String DeviceID;

    ArrayList<OverSpeed> OverSpeedList=new ArrayList<OverSpeed>();
    ArrayList<Vehicle> VehicleList=new ArrayList<Vehicle>();
    /**
     * Mirrors the spinner's items: "Choose vehicle" at index 0, followed by each vehicle number in
     * VehicleList order.
     */
    ArrayList<String> VehicleNumberList=new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomerID= VTSUtils.getPreference(getActivity()).getString("CustomerID","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_vehicle_detail, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it needs both the inflated view v and the
        // attached activity.
        initialise();
    }

    private void initialise(){

        btnSubmit = (Button) v.findViewById(R.id.txt_offline_address_title);
        btnSubmit.setOnClickListener(this);

        etSpeed=(EditText) v.findViewById(R.id.img_offline_address);
        spVehicleNumber=(Spinner) v.findViewById(R.id.ll_towing_alert);

        // Both conditions must hold for any request to be made; with no stored customer or no
        // connection the spinner stays empty and no limits are known.
        if(VTSUtils.getPreference(getActivity()).contains("CustomerID"))
        if(VTSUtils.isOnline(getActivity()))
        {
            // Limit rows are appended to OverSpeedList; when the same vehicle appears more than
            // once, getOverSpeed(String) returns the value from the last row.
            getOverSpeed();
            // VehicleList survives when the view is recreated from the back stack, so it is emptied
            // and the vehicles are fetched again for the new spinner. Over-speed entries are
            // fetched again each time.
            VehicleList.clear();
            getVehicles();

        }

        // Also fires for the placeholder at position 0; looking up "Choose vehicle" normally finds
        // no limit and clears the speed field.
        spVehicleNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.err.println(VehicleNumberList.get(position));
                etSpeed.setText(getOverSpeed(spVehicleNumber.getSelectedItem().toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Checks the speed first and then the vehicle, stopping at the first failure with one toast;
     * it returns true only when both pass.
     */
    private boolean CheckOverSpeedInfo() {
        boolean flag=false;
        if (TextUtils.isEmpty(etSpeed.getText().toString())) {
            etSpeed.requestFocus();
            VTSUtils.ShowToast("Please enter speed !",getActivity());

        } else if (spVehicleNumber.getSelectedItem() == null || spVehicleNumber.getSelectedItem().equals("Choose vehicle")) {
            VTSUtils.ShowToast("Select a Vehicle !",getActivity());

        } else {
            flag = true;
        }
        return flag;

    }
    public  void getVehicles(){
        String url= Global.Customer_Vehicle_Load+"customerid="+CustomerID;
        System.out.println("URl::::" + url);

        AsyncRequest getVehicleTask=new AsyncRequest(getActivity(),this);
        getVehicleTask.execute(url);
    }

    public  void updateSpeedLimit(){
        // Maps the chosen number back to a device id; if no vehicle matches, an empty id is sent.
        // The speed is appended exactly as typed.
        DeviceID=getDeviceID(spVehicleNumber.getSelectedItem().toString());
        String url= Global.Customer_OverSpeed_Update+"DeviceID="+DeviceID+"&OverSpeed="+etSpeed.getText().toString();
        System.out.println("URl::::" + url);

        AsyncRequest updateSpeedLimitTask=new AsyncRequest(getActivity(),this);
        updateSpeedLimitTask.execute(url);
    }
    public  void  getOverSpeed(){
        String url= Global.Customer_Current_OverSpeed+"customerid="+CustomerID;
        System.out.println("URl::::" + url);

        AsyncRequest getOverSpeedTask=new AsyncRequest(getActivity(),this);
        getOverSpeedTask.execute(url);

    }
    /**
     * The placeholder shifts every vehicle up by one: vehicles A and B give ["Choose vehicle", A,
     * B], so spinner position 2 is vehicle B.
     */
    private ArrayList<String> getVehicleNos(ArrayList<Vehicle> vehicleList) {
        ArrayList<String> list=new ArrayList<String>();
        list.add("Choose vehicle");
        for (int i = 0; i < vehicleList.size(); i++) {
            list.add(vehicleList.get(i).getVehicleNo());
        }
        return list;

    }
    /**
     * Case-insensitive scan of the whole list. If several vehicles share a number the last one's
     * device id wins, and no match gives an empty string.
     */
    public String getDeviceID(String VehicleNo){
        String deviceID="";
        for(int i=0;i<VehicleList.size();i++){
            if(VehicleList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo)){
                deviceID=VehicleList.get(i).getDeviceID();
            }
        }
        return deviceID;

    }
    /**
     * Same scan over OverSpeedList, returning the last matching limit, or an empty string when the
     * vehicle has none.
     */
    public String getOverSpeed(String VehicleNo){

        String OverSpeed="";
        for(int i=0;i<OverSpeedList.size();i++){
            if(OverSpeedList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo)){
                OverSpeed=OverSpeedList.get(i).getOverSpeed();
            }
        }

        return OverSpeed;

    }


    /**
     * A null response, or one after the screen has gone, is ignored without notice. A "Msg" row
     * shows a toast and a "deviceid" row is a vehicle. Any other row must carry OSID, VehicleID, VehicleNo and OverSpeed. A missing key,
     * or a body that is not an array, throws and stops the loop, but rows already added are kept.
     */
    @Override
    public void asyncResponse(String response) {
        if (response != null && isAdded()){

            try {
            JSONArray jsonArray = new JSONArray(response);
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                if (obj.has("Msg")) {
                    String Msg = obj.getString("Msg");
                    Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
                }
                else if(obj.has("deviceid")){

                    // getString throws when a key is absent, so a vehicle row must carry all
                    // twelve of these keys or parsing stops here.
                    String DeviceID=obj.getString("deviceid");
                    String VehicleNo=obj.getString("vehicleno");
                    String VehicleType=obj.getString("vehicletype");
                    String TimeRecorded=obj.getString("timerecorded");
                    String VehicleImages=obj.getString("vehicleimage");
                    String Latitude=obj.getString("latitude");
                    String Longitude=obj.getString("longitude");
                    String Address=obj.getString("place");
                    String Status=obj.getString("status");
                    String Speed=obj.getString("speed");
                    String FuelType=obj.getString("fuel");
                    String AcType=obj.getString("acsts");

                    Vehicle vehicleEntity= new Vehicle(Address, DeviceID, Latitude, Longitude, Status, TimeRecorded, VehicleImages, VehicleNo,VehicleType);

                    // The spinner adapter is rebuilt after every vehicle row. With three rows it
                    // is set three times, and the final adapter lists all three after the
                    // placeholder.
                    VehicleList.add(vehicleEntity);

                    VehicleNumberList=getVehicleNos(VehicleList);
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_item,VehicleNumberList);
                    dataAdapter.setDropDownViewResource(android.R.layout.
                            simple_spinner_dropdown_item);
                    spVehicleNumber.setAdapter(dataAdapter);

                }
                else{
                    String OsID=obj.getString("OSID");
                    String VehicleID=obj.getString("VehicleID");
                    String VehicleNo=obj.getString("VehicleNo");
                    String OverSpeed=obj.getString("OverSpeed");

                    OverSpeed entity = new OverSpeed(OsID,OverSpeed,VehicleID,VehicleNo);

                    OverSpeedList.add(entity);

                }
            }


        } catch (JSONException e) {
                e.printStackTrace();
        }}}

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {

            // Validation runs first, and only valid input reaches the connectivity check; an
            // offline device gets a toast instead of a request.
            if(CheckOverSpeedInfo())
            if(VTSUtils.isOnline(getActivity())) {
                updateSpeedLimit();

            } else{
                VTSUtils.ShowToast("No Internet Connection !", getActivity());

            }

        }
    }
}
