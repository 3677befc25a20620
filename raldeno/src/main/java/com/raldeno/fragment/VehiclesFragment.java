/*
 * Loads the signed-in customer's vehicles into a list and opens VehicleDetailFragment for the one
 * tapped. The customer ID comes from preferences in onCreateView; onActivityCreated then requests
 * the list when the ID is stored and the device is online. asyncResponse turns each element of the
 * reply array into a Vehicle, appending to VehicleList, and then sets a new adapter over that
 * list, so list positions match tap positions.
 */
package com.raldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldeno.adapter.VehicleListAdapter;
import com.raldeno.entity.Vehicle;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehiclesFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    View v;
    ListView lv_Vehicles;
    String  CustomerID;
    VehicleListAdapter adapter;
    /**
     * Created once with the fragment, so it keeps its items when the view is rebuilt.
     */
    ArrayList<Vehicle> VehicleList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_vehicles,container,false);
        // An empty string is the default, though the request is only sent when the key exists.
        CustomerID=VTSUtils.getPreference(getActivity()).getString("CustomerID","");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();
    }

    private void initialise(){
        if(VTSUtils.getPreference(getActivity()).contains("CustomerID") && VTSUtils.isOnline(getActivity())){
            // The list lives on the fragment instance and outlives its view. A rebuilt view asks
            // again, so the list is emptied first to keep vehicles from being added twice.
            VehicleList.clear();
            getVehicles();
        }
        lv_Vehicles=(ListView) v.findViewById(R.id.lv_vehicles);
        lv_Vehicles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes VehicleList directly, which is the list the adapter
                // was built from.
                Fragment frag=new VehicleDetailFragment();
                Bundle args=new Bundle();
                args.putString("DeviceID",VehicleList.get(position).getDeviceID());
                args.putString("RunningStatus",VehicleList.get(position).getStatus());
                frag.setArguments(args);
                // Replaces the content of the fragment_vehicles container and adds the change to
                // the back stack, so Back returns to this list.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_vehicles,
                                frag).addToBackStack("back")
                        .commit();
            }
        });

    }

    public void getVehicles(){
        String url=Global.Customer_Vehicle_Load+"customerid="+CustomerID;
        // Prints the full request URL, including the customer ID, to standard output.
        System.out.println("URl::::"+url);
       AsyncRequest getVehicleTask= new AsyncRequest(getActivity(),this);
        getVehicleTask.execute(url);
    }

    @Override
    public void asyncResponse(String response) {
        System.err.println(response);
        // Nothing to show for a failed request (null) or after the screen was left.
        if(response==null || !isAdded()){
            return;
        }
        try{
            JSONArray jsonArray =new JSONArray(response);
            // A missing key in any element throws JSONException, which stops the loop and skips
            // setting the adapter; elements already added stay in VehicleList.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject obj=jsonArray.getJSONObject(i);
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
                String Fuel= obj.getString("fuel");
                String AcStatus=obj.getString("acsts");

                Vehicle vehicleEntity=new Vehicle(AcStatus,Address,DeviceID,Fuel,Latitude,Longitude,Speed,Status,TimeRecorded,VehicleImages,VehicleNo,VehicleType);
                VehicleList.add(vehicleEntity);
            }
             // A new adapter is made for each reply rather than updating the existing one.
             adapter=new VehicleListAdapter(getActivity(), android.support.design.R.layout.select_dialog_singlechoice_material, android.support.design.R.id.action_divider, VehicleList);
            lv_Vehicles.setAdapter(adapter);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
