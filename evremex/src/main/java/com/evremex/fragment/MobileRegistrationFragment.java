/*
 * Lists the mobile numbers registered for the signed-in customer and registers a new IMEI and
 * mobile number pair. onCreate reads CustomerID from preferences and, when online, sends the list
 * request before the view exists. onActivityCreated then wires the list, the two fields and
 * Submit. Load and save replies both arrive in asyncResponse. There, an object with a Msg key
 * becomes a toast and any other becomes a MobileRegistration row appended to MobileNoList.
 */
package com.evremex.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.raldeno.vtsexpert.R;
import com.evremex.adapter.MobileNumberListAdapter;
import com.evremex.entity.MobileRegistration;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRegistrationFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

	View v;
	EditText etImei, etMobileNo;
	Button btnSubmit;
	String CustomerID;
	MobileNumberListAdapter adapter;
	ListView listMobileNo;
	ArrayList<MobileRegistration> MobileNoList = new ArrayList<MobileRegistration>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An absent preference gives an empty CustomerID, which is sent as an empty customerid
		// value.
		CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
		if (VTSUtils.isOnline(getActivity())) {
			// Loads only while this instance holds no rows.
			if (MobileNoList.size() == 0) {
				getRegisteredMobileNos();
			}
		} else {
			VTSUtils.ShowToast("No Internet Connection !", getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_stop_report, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
	}

	private void getRegisteredMobileNos() {
		// CustomerID goes into the query unencoded.
		String url = Global.Customer_MobileNo_Load + "customerid=" + CustomerID;
		System.out.println("URl::::" + url);
		AsyncRequest getMobileNoTask = new AsyncRequest(getActivity(), MobileRegistrationFragment.this);
		getMobileNoTask.execute(url);
	}

	private void updateMobileNo() {
		// Both field values go into the query string URL-encoded.
		String url = Global.Customer_MobileNo_save + "CustomerID=" + CustomerID + "&ImeiNo=" + Uri.encode(etImei.getText().toString()) + "&MobileNo=" + Uri.encode(etMobileNo.getText().toString());
		System.out.println("URl::::" + url);
		AsyncRequest intertMobileNumber = new AsyncRequest(getActivity(), this);
		intertMobileNumber.execute(url);
	}

	/**
	 * Checks the IMEI before the mobile number, so when both are empty only the IMEI field gets
	 * focus and a toast.
	 */
	private boolean CheckMobileNoInfo() {
		boolean flag = true;
		if (TextUtils.isEmpty(etImei.getText().toString())) {
			etImei.requestFocus();
			flag = false;
			VTSUtils.ShowToast("Please enter Imei !", getActivity());
		} else if (TextUtils.isEmpty(etMobileNo.getText().toString())) {
			etMobileNo.requestFocus();
			flag = false;
			VTSUtils.ShowToast("Please enter mobile no !", getActivity());
		}
		return flag;
	}

	private void FlushText() {
		etImei.setText("");
		etMobileNo.setText("");
	}

	private void initialise() {
		listMobileNo = (ListView) v.findViewById(R.id.img_customer_care);
		btnSubmit = (Button) v.findViewById(R.id.rl_customer_care_no);
		btnSubmit.setOnClickListener(this);
		etImei = (EditText) v.findViewById(R.id.lv_subscription);

		etMobileNo = (EditText) v.findViewById(R.id.rl_support);
		// A view rebuilt from the back stack gets the list already loaded.
		listMobileNo.setAdapter(adapter);
	}

	@Override
	public void asyncResponse(String response) {

		if (response != null && isAdded()) {
			try {
				// A reply that is not a JSON array throws JSONException and is only logged.
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// A save reply that carries Msg only shows it; the list is not reloaded here.
					if (obj.has("Msg")) {
						String Msg = obj.getString("Msg");
						Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
					} else {
						String ID = obj.getString("ID");
						// This local shadows the CustomerID field, which keeps the value read from
						// preferences.
						String CustomerID = obj.getString("CustomerID");
						String Imei = obj.getString("ImeiNo");
						String MobileNo = obj.getString("MobileNo");
						String RegDate = obj.getString("RegDate");
						String Status = obj.getString("Status");

						MobileRegistration entity = new MobileRegistration(CustomerID, ID, Imei, MobileNo, RegDate, Status);
						// Rows are appended to what MobileNoList already holds, and nothing here
						// clears it. The adapter is rebuilt after each row, so a missing key on a
						// later object still leaves the earlier rows shown.
						MobileNoList.add(entity);
						adapter = new MobileNumberListAdapter(getActivity(), R.layout.notification_template_big_media, R.id.end_padder, MobileNoList);
						listMobileNo.setAdapter(adapter);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Submit sends only when both fields are filled and the device is online; the fields keep
		// their text afterwards.
		if (v == btnSubmit) {
			if (CheckMobileNoInfo()) {
				if (VTSUtils.isOnline(getActivity())) {
					updateMobileNo();
				} else {
					VTSUtils.ShowToast("No Internet Connection !", getActivity());
				}
			}
		}
	}

}
