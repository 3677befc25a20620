/*
 * Lets a customer view and change the over-speed limit of each vehicle. onCreate reads CustomerID
 * from preferences. When that key exists and the device is online, initialise fires two requests:
 * current limits and the vehicle list. Both requests, and the update sent on Submit, reply to the
 * same asyncResponse, which sorts each JSON object by its keys. A "Msg" key means a toast,
 * "deviceid" means a vehicle, and anything else means an over-speed entry. Picking a vehicle fills
 * the speed field from OverSpeedList. Submit validates the input, maps the vehicle number to its
 * DeviceID and sends the new limit.
 */
package com.raldeno.fragment;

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

import com.raldeno.entity.OverSpeed;
import com.raldeno.entity.Vehicle;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSpeedFragment extends Fragment implements View.OnClickListener,
		AsyncRequest.OnAsyncRequestComplete {

	View v;
	/**
	 * Empty string when the preference is missing; initialise sends requests only when the key
	 * exists.
	 */
	String CustomerID;
	EditText etSpeed;
	/**
	 * Filled only by replies and read by getOverSpeed(String) when a vehicle is picked.
	 */
	ArrayList<OverSpeed> OverSpeedList = new ArrayList<OverSpeed>();
	ArrayList<Vehicle> VehicleList = new ArrayList<Vehicle>();
	/**
	 * Spinner labels: index 0 is the placeholder, so spinner position i (i ≥ 1) is
	 * VehicleList.get(i - 1).
	 */
	ArrayList<String> VehicleNumberList = new ArrayList<String>();
	Spinner spVehicleNumber;
	String DeviceID;
	private Button btnSubmit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomerID = VTSUtils.getPreference(getActivity()).getString(
				"CustomerID", "");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_over_speed, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
	}

	private void initialise() {
		btnSubmit = (Button) v.findViewById(R.id.btn_speed_submit);
		btnSubmit.setOnClickListener(this);
		etSpeed = (EditText) v.findViewById(R.id.et_speed_limit);
		spVehicleNumber = (Spinner) v.findViewById(R.id.sp_vehicle_no);
		// Checking for the key avoids requests built with an empty CustomerID.
		if (VTSUtils.getPreference(getActivity()).contains("CustomerID")) {
			if (VTSUtils.isOnline(getActivity())) {
				getOverSpeed();
				// Vehicles are fetched again into an emptied list, so a view rebuilt from the back
				// stack gets its spinner filled. Over-speed entries are fetched every time and
				// appended, so lookups take the last match.
				VehicleList.clear();
				getVehicles();

			}
		}
		spVehicleNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.err.println(VehicleNumberList.get(position));
				// The placeholder, or a vehicle with no over-speed entry, matches nothing, so the
				// field is cleared to "".
				etSpeed.setText(getOverSpeed(spVehicleNumber.getSelectedItem().toString()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Speed is checked first. It only has to be non-empty, and it is sent exactly as typed.
	 */
	private boolean CheckOverSpeedInfo() {
		boolean isValid = false;
		if (TextUtils.isEmpty(etSpeed.getText().toString())) {
			etSpeed.requestFocus();
			VTSUtils.ShowToast("Please enter speed !", getActivity());
		} else if (spVehicleNumber.getSelectedItem() == null || spVehicleNumber.getSelectedItem().equals("Choose vehicle")) {
			VTSUtils.ShowToast("Select a Vehicle !", getActivity());
		} else {
			isValid = true;
		}
		return isValid;
	}

	public void getVehicles() {
		String url = Global.Customer_Vehicle_Load + "customerid=" + CustomerID;
		System.out.println("URl::::" + url);
		AsyncRequest getVehicleTask = new AsyncRequest(getActivity(),
				OverSpeedFragment.this);
		getVehicleTask.execute(url);
	}

	public void updateSpeedLimit() {
		// Yields "" when no vehicle number matches the label.
		DeviceID = getDeviceID(spVehicleNumber.getSelectedItem().toString());
		// Example: DeviceID "D7" and speed "60" append "DeviceID=D7&OverSpeed=60" to
		// Global.Customer_OverSpeed_Update.
		String url = Global.Customer_OverSpeed_Update + "DeviceID=" + DeviceID
				+ "&OverSpeed=" + etSpeed.getText().toString();
		System.out.println("URl::::" + url);
		AsyncRequest updateSpeedLimitTask = new AsyncRequest(getActivity(),
				OverSpeedFragment.this);
		updateSpeedLimitTask.execute(url);
	}

	public void getOverSpeed() {
		String url = Global.Customer_Current_OverSpeed + "customerid="
				+ CustomerID;
		System.out.println("URl::::" + url);
		AsyncRequest getOverSpeedTask = new AsyncRequest(getActivity(),
				OverSpeedFragment.this);
		getOverSpeedTask.execute(url);
	}
	
	/**
	 * The result is one longer than vehicleList, because the placeholder comes first.
	 */
	private ArrayList<String> getVehicleNos(ArrayList<Vehicle> vehicleList) {
		ArrayList<String> list = new ArrayList<String>();
		list.add("Choose vehicle");
		for (int i = 0; i < vehicleList.size(); i++) {
			list.add(vehicleList.get(i).getVehicleNo());
		}
		return list;
	}
	public String getDeviceID(String VehicleNo)
	{
		String deviceID = "";
		// The loop does not break, so the last case-insensitive match wins; "" is returned when
		// nothing matches.
		for (int i=0;i<VehicleList.size();i++)
		{
			if (VehicleList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo))
			{
				deviceID = VehicleList.get(i).getDeviceID();
			}
		}
		return deviceID;
	}
	public String getOverSpeed(String VehicleNo)
	{
		String overSpeed = "";
		for (int i=0;i<OverSpeedList.size();i++)
		{
			if (OverSpeedList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo))
			{
				overSpeed = OverSpeedList.get(i).getOverSpeed();
			}
		}
		return overSpeed;
	}

	@Override
	public void asyncResponse(String response) {
		// Replies arriving after detach are ignored, since getActivity() would be null.
		if (response != null && isAdded()) {
			try {
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// "Msg" is tested first, so an object that has both "Msg" and "deviceid"
					// counts as a message.
					if (obj.has("Msg")) {
						String Msg = obj.getString("Msg");
						Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT)
								.show();
					} else if (obj.has("deviceid"))
					{
						String DeviceID = obj.getString("deviceid");
						String VehicleNo = obj.getString("vehicleno");
						String VehicleType = obj.getString("vehicletype");
						String TimeRecorded = obj.getString("timerecorded");
						String VehicleImages = obj.getString("vehicleimage");
						String Latitude = obj.getString("latitude");
						String Longitude = obj.getString("longitude");
						String Address = obj.getString("place");
						String Status = obj.getString("status");
						// These values are not kept, but getString throws JSONException when a key
						// is absent, so a vehicle object missing any of them ends parsing.
						obj.getString("speed");
						obj.getString("fuel");
						obj.getString("acsts");
						
						Vehicle vehicleEntity = new Vehicle(Address, DeviceID, Latitude, Longitude, Status, TimeRecorded, VehicleImages, VehicleNo, VehicleType);
						VehicleList.add(vehicleEntity);
						
						// The spinner is rebuilt after every vehicle, which resets its selection
						// to the placeholder; after n vehicles it shows n + 1 labels.
						VehicleNumberList = getVehicleNos(VehicleList);
						// Creating adapter for spinner
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_spinner_item,
								VehicleNumberList);

						// Drop down layout style - list view with radio button
						dataAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						// attaching data adapter to spinner
						spVehicleNumber.setAdapter(dataAdapter);
					} else {
						// Any object with neither "Msg" nor "deviceid" must carry all four keys,
						// or parsing stops here.
						String OsID = obj.getString("OSID");
						String VehicleID = obj.getString("VehicleID");
						String VehicleNo = obj.getString("VehicleNo");
						String overSpeed = obj.getString("OverSpeed");

						OverSpeed entity = new OverSpeed(OsID, overSpeed,
								VehicleID, VehicleNo);

						OverSpeedList.add(entity);
						
					}

				}
			} catch (JSONException e) {
				// A malformed object stops the loop; entries parsed before it stay in their lists.
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled; validation runs before the connectivity check.
		if (v == btnSubmit) {
			if (CheckOverSpeedInfo()) {
				if (VTSUtils.isOnline(getActivity())) {
					updateSpeedLimit();
				} else {
					VTSUtils.ShowToast("No Internet Connection !",getActivity());
				}
			}

		}

	}
}
