/*
 * Shows a customer's vehicle document dates (insurance, permit, fitness, pollution) as read-only
 * fields picked by vehicle from a spinner. onCreate reads the stored customer ID. Once the view
 * exists, initialise sends two requests when a customer ID is stored and the device is online.
 * Both replies come back to asyncResponse, which sorts each JSON object by its keys into the
 * vehicle list (which feeds the spinner) or the document list. Picking a vehicle then looks up its
 * document in that list and copies the dates into the four fields.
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
import android.widget.Toast;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.Document;
import com.evremex.entity.Vehicle;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentsFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

	private View v;
	private String DeviceID;
	/**
	 * Filled by asyncResponse from objects that carry "vehicleimage"; getDeviceID searches it by
	 * vehicle number.
	 */
	ArrayList<Vehicle> VehicleList = new ArrayList<Vehicle>();
	/**
	 * Replaced after each parsed vehicle, it holds the "Choose vehicle" placeholder first and then
	 * the vehicle numbers in the order they arrived.
	 */
	ArrayList<String> VehicleNumberList = new ArrayList<String>();
	/**
	 * Filled from objects that carry "Insurancedate"; it is searched by vehicle number without
	 * regard to case.
	 */
	ArrayList<Document> DocumentList = new ArrayList<Document>();
	Spinner spVehicleNumber;
	EditText etInsuranceDate,etPermitDate,etFitnessDate,etPollutionDate;
	Button btnSubmit;
	/**
	 * Holds an empty string when the preference is absent, but initialise sends no request in that
	 * case.
	 */
	String CustomerID;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here, before any view exists, so that the URLs built by getVehicles and
		// getDocumentList already contain it.
		CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
	}

	// inflate layout
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		v = inflater.inflate(R.layout.fragment_invite_driver_friends, container, false);
		return v;
	}

	// call initialise method
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initialise looks up widgets in v, so it can only run after onCreateView has set v.
		initialise();
	}


	// initialise field
	private void initialise() {
		btnSubmit= (Button)v.findViewById(R.id.monthly_report_header);
		etInsuranceDate=(EditText)v.findViewById(R.id.map_report_header);
		etPermitDate=(EditText)v.findViewById(R.id.rl_mobile_registration_form);
		etFitnessDate=(EditText)v.findViewById(R.id.et_mobileno);
		etPollutionDate=(EditText)v.findViewById(R.id.lv_mobile_registration);
		spVehicleNumber=(Spinner)v.findViewById(R.id.ll_towing_alert);
		// The date fields only display values, and the selection listener disables them again
		// after filling them.
		etPermitDate.setEnabled(false);
		etInsuranceDate.setEnabled(false);
		etFitnessDate.setEnabled(false);
		etPollutionDate.setEnabled(false);

		if(VTSUtils.getPreference(getActivity()).contains("CustomerID")){
			// When offline, nothing is requested and the spinner gets no adapter.
			if (VTSUtils.isOnline(getActivity())) {
				// The lists outlive a rebuilt view, so they are emptied and loaded again: the new
				// spinner gets its vehicles and no document is listed twice.
				VehicleList.clear();
				DocumentList.clear();
				// Both replies go to the same callback and may arrive in either order;
				// asyncResponse tells them apart by the keys in each object, not by which request
				// was sent.
				getVehicles();
				getDocumentList();
			}
		}
		spVehicleNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The placeholder comes from the same literal that getVehicleNos adds, so this
				// reference comparison matches it, and choosing it leaves the fields as they were.
				if (spVehicleNumber.getSelectedItem() != "Choose vehicle") {
					// This check ensures that the getSelectedVehicleDocuments calls below find a
					// document instead of returning null.
					if (checkVehicleNoExists(spVehicleNumber.getSelectedItem().toString())) {
						// A date is copied only when it is not null; a null date leaves the field
						// showing whatever it held before.
						if (getSelectedVehicleDocuments(spVehicleNumber.getSelectedItem().toString()).getInsuranceDate() != null) {
							etInsuranceDate.setText(getSelectedVehicleDocuments(spVehicleNumber.getSelectedItem().toString()).getInsuranceDate());
						}
						if (getSelectedVehicleDocuments(spVehicleNumber.getSelectedItem().toString()).getPermitDate() != null) {
							etPermitDate.setText(getSelectedVehicleDocuments(spVehicleNumber.getSelectedItem().toString()).getPermitDate());
						}
						if (getSelectedVehicleDocuments(spVehicleNumber.getSelectedItem().toString()).getFitnessDate() != null) {
							etFitnessDate.setText(getSelectedVehicleDocuments(spVehicleNumber.getSelectedItem().toString()).getFitnessDate());
						}
						if (getSelectedVehicleDocuments(spVehicleNumber.getSelectedItem().toString()).getPollutionDate() != null) {
							etPollutionDate.setText(getSelectedVehicleDocuments(spVehicleNumber.getSelectedItem().toString()).getPollutionDate());
						}
						etInsuranceDate.setEnabled(false);
						etPermitDate.setEnabled(false);
						etPollutionDate.setEnabled(false);
						etFitnessDate.setEnabled(false);
					} else {
						// A vehicle with no document clears all four fields and shows a toast.
						etInsuranceDate.setText("");
						etPermitDate.setText("");
						etPollutionDate.setText("");
						etFitnessDate.setText("");
						VTSUtils.ShowToast("No Record Found !", getActivity());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}


	public void getVehicles() {
		// The customer ID is appended to the prefix from Global; for example, CustomerID "42"
		// gives a URL ending in "customerid=42".
		String url = Global.Customer_Vehicle_Load + "customerid="
				+ CustomerID;
		System.out.println("URl::::" + url);
		// Passing this fragment as the listener routes the reply to asyncResponse.
		final AsyncRequest getVehicleTask = new AsyncRequest(getActivity(), DocumentsFragment.this);
		getVehicleTask.execute(url);
	}

	public void getDocumentList() {
		String url = Global.Customer_Show_Documents_Url + "customerid="
				+ CustomerID;
		System.out.println("URl::::" + url);
		final AsyncRequest getDocumentListTask = new AsyncRequest(getActivity(), DocumentsFragment.this);
		getDocumentListTask.execute(url);
	}


	/**
	 * Scans the list without regard to case and stops at the first match; an empty list gives
	 * false.
	 */
	public boolean checkVehicleNoExists(String VehicleNo){
		boolean exist=false;
		for(int i=0;i<DocumentList.size();i++){
			if(DocumentList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo)){
				exist=true;
				break;
			}
		}
		return exist;
	}

	/**
	 * The loop has no break, so the last matching vehicle wins; with no match the result is an
	 * empty string.
	 */
	public  String getDeviceID(String VehicleNo){
		String deviceid="";
		for(int i=0;i<VehicleList.size();i++){
			if(VehicleList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo)){
				deviceid=VehicleList.get(i).getDeviceID();
				System.err.println("DeviceID::::"+deviceid);
			}
		}
		return deviceid;
	}

	/**
	 * Returns the last matching document, or null for the placeholder or when nothing matches.
	 */
	public Document getSelectedVehicleDocuments(String VehicleNo){
		Document entity=null;
		if(VehicleNo!="Choose vehicle") {
			for (int i = 0; i < DocumentList.size(); i++) {
				if (DocumentList.get(i).getVehicleNo().equalsIgnoreCase(VehicleNo)) {
					entity = DocumentList.get(i);
					System.err.println("Document::::" + VehicleNo);
				}
			}
		}
		return entity;
	}

	public void onClick(View v) {

	}


	/**
	 * The placeholder always sits at index 0, so the vehicle at list index i appears at spinner
	 * position i+1; for example, two vehicles give three entries.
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
		// A null reply or a detached fragment returns early, since the toast and the adapter both
		// need the activity.
		if (response == null || !isAdded()) return;
		try {
			// The reply must be a JSON array; any other text goes to the catch block, and nothing
			// is added.
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// Keys are tested in order: "Msg" first, then "vehicleimage" for a vehicle, then
				// "Insurancedate" for a document; any other object shows a toast for that object.
				if (obj.has("Msg")) {
					String Msg = obj.getString("Msg");
					Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
				} else if (obj.has("vehicleimage")) {
					// A missing key makes getString throw, which ends parsing of the rest of the
					// array, while objects already added stay in the lists.
					String DeviceID = obj.getString("deviceid");
					String VehicleNo = obj.getString("vehicleno");
					String VehicleType = obj.getString("vehicletype");
					String TimeRecorded = obj.getString("timerecorded");
					String VehicleImages = obj.getString("vehicleimage");
					String Latitude = obj.getString("latitude");
					String Longitude = obj.getString("longitude");
					String Address = obj.getString("place");
					String Status = obj.getString("status");
					// these fields must be present even though their values are not used
					obj.getString("speed");
					obj.getString("fuel");
					obj.getString("acsts");
					Vehicle vehicleEntity = new Vehicle(Address, DeviceID, Latitude, Longitude, Status, TimeRecorded, VehicleImages, VehicleNo, VehicleType);
					VehicleList.add(vehicleEntity);
					// The list and adapter are rebuilt after every vehicle, so the spinner always
					// lists every vehicle parsed so far.
					VehicleNumberList = getVehicleNos(VehicleList);
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, VehicleNumberList);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spVehicleNumber.setAdapter(dataAdapter);
				} else if (obj.has("Insurancedate")) {
					// Document keys use a different capitalisation from the vehicle keys, for
					// example "DeviceID" instead of "deviceid".
					String DeviceID = obj.getString("DeviceID");
					String VehicleNo = obj.getString("VehicleNo");
					String InsuranceDate = obj.getString("Insurancedate");
					String PermitDate = obj.getString("Permitdate");
					String FitnessDate = obj.getString("Fitnessdate");
					String PollutionDate = obj.getString("Pollutiondate");
					// The constructor takes its arguments in the order device, fitness, insurance,
					// permit, pollution, vehicle number, which is not the order they are read in.
					Document mDocument = new Document(DeviceID, FitnessDate, InsuranceDate, PermitDate, PollutionDate, VehicleNo);
					DocumentList.add(mDocument);
				} else {
					VTSUtils.ShowToast("No Document Found !", getActivity());
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed, and partly filled lists stay as they are.
			e.printStackTrace();
		}
	}
}
