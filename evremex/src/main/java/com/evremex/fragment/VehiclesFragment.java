/*
 * Fetches the signed-in customer's vehicles from the server and lists them. onCreateView inflates
 * the layout and reads CustomerID from preferences. onActivityCreated calls initialise, which
 * starts an AsyncRequest when an ID is stored and the device is online, and binds the tap handler.
 * The reply comes to asyncResponse on the UI thread, is parsed into VehicleList and is shown
 * through a new VehicleListAdapter. The parser and the tap handler share VehicleList, so a tapped
 * position indexes the same Vehicle that was drawn.
 */
package com.evremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evremex.adapter.VehicleListAdapter;
import com.evremex.entity.Vehicle;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in customer's vehicles. A tap opens VehicleDetailFragment for that row.
 */
public class VehiclesFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    View v;
    ListView lv_Vehicles;
    String CustomerID;
    VehicleListAdapter adapter;
    ArrayList<Vehicle> VehicleList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        // Empty when no ID is stored, but initialise checks contains("CustomerID") first, so the
        // empty value is never sent.
        CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();
    }

    private void initialise() {
        // Offline or signed out, no request starts, and the rebuilt ListView gets no adapter,
        // though the tap handler is still bound.
        if (VTSUtils.getPreference(getActivity()).contains("CustomerID") && VTSUtils.isOnline(getActivity())) {
            // The list outlives a rebuilt view, as on a return from the back stack, and
            // asyncResponse appends, so it is emptied and the new list filled again.
            VehicleList.clear();
            getVehicles();
        }
        // Binding after the request starts still works: AsyncRequest delivers its reply on the UI
        // thread, which is busy with this call until it returns, so lv_Vehicles is set before
        // asyncResponse reads it.
        lv_Vehicles = (ListView) v.findViewById(R.id.lv_vehicles);
        lv_Vehicles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment frag = new VehicleDetailFragment();
                Bundle args = new Bundle();
                // The adapter was built on this same list, so its row positions match
                // VehicleList's indexes.
                args.putString("DeviceID", VehicleList.get(position).getDeviceID());
                args.putString("RunningStatus", VehicleList.get(position).getStatus());
                frag.setArguments(args);
                // The detail screen opens over the list; Back returns to it.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_vehicles, frag).addToBackStack("back")
                        .commit();
            }
        });
    }

    public void getVehicles() {
        String url = Global.Customer_Vehicle_Load + "customerid=" + CustomerID;
        System.out.println("URl::::" + url);
        AsyncRequest getVehicleTask = new AsyncRequest(getActivity(), this);
        getVehicleTask.execute(url);
    }

    @Override
    public void asyncResponse(String response) {
        // Null means the request failed. isAdded skips replies that arrive after the fragment was
        // detached, when getActivity would give no context for the adapter.
        if (response != null && isAdded()) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // A missing key, or a reply that is not a JSON array, throws JSONException and
                // ends parsing. Rows already added stay in VehicleList, but no new adapter is set.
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
                    String AcStatus = obj.getString("acsts");
                    String OdometerReading = obj.getString("CurrentKms");

                    // The full form: VehicleListAdapter shows speed, fuel and the odometer.
                    Vehicle vehicleEntity = new Vehicle(AcStatus, Address, DeviceID, Fuel, Latitude, Longitude, Speed, Status, TimeRecorded, VehicleImages, VehicleNo, VehicleType, OdometerReading);
                    VehicleList.add(vehicleEntity);
                }
                adapter = new VehicleListAdapter(getActivity(), R.layout.vehicle_item_view_new, R.id.txt_vehicle_no, VehicleList);
                lv_Vehicles.setAdapter(adapter);
            } catch (JSONException e) {
                System.err.println(e.getMessage());
            }
        }
    }
}
