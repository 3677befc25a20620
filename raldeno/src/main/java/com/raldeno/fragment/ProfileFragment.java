/*
 * Shows and edits the signed-in customer's profile, using a customer ID read from shared
 * preferences. Once the activity exists, the form's views are bound, and a profile fetch starts if
 * the device is online. The submit button validates the three fields and then sends an update
 * request. Both requests report back through the single asyncResponse callback, which tells the
 * replies apart only by content: elements carrying a "Msg" key raise a toast, and any other
 * element fills the form and the profile image.
 */
package com.raldeno.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;
import com.raldeno.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProfileFragment extends Fragment implements OnClickListener,
		AsyncRequest.OnAsyncRequestComplete {

	/**
	 * Root view kept from onCreateView so that initialise, which runs later in onActivityCreated,
	 * can look up the child views.
	 */
	private View v;
	private Button btnSubmit;
	EditText etUsername, etEmail, etMobileNo;
	CircleImageView imgProfile;
	/**
	 * Set once in onCreate; it is empty when preferences hold no "CustomerID", and it is then
	 * still sent as an empty parameter.
	 */
	String CustomerID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so the ID is ready before initialise can trigger getProfile.
		SharedPreferences pref=VTSUtils.getPreference(getActivity());
		CustomerID=pref.getString("CustomerID", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_profile, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
	}

	private void initialise() {
		btnSubmit = (Button) v.findViewById(R.id.btn_profile_submit);
		btnSubmit.setOnClickListener(this);
		etUsername = (EditText) v.findViewById(R.id.et_profile_name);
		etUsername.requestFocus();
		etEmail = (EditText) v.findViewById(R.id.et_profile_email);
		imgProfile=(CircleImageView) v.findViewById(R.id.img_profile);
		etMobileNo = (EditText) v.findViewById(R.id.et_profile_mobile_no);
		if(VTSUtils.isOnline(this.getActivity()))
		{
			getProfile();
		}

	}

	/**
	 * Checks the fields in the order name, mobile, email and stops at the first empty one,
	 * focusing it and showing its toast; e.g. name "A" with empty mobile and email focuses mobile
	 * only. Only zero length counts as empty, so a field holding just spaces passes.
	 */
	private boolean CheckProfileInfo() {
		boolean valid = false;
		if (TextUtils.isEmpty(etUsername.getText().toString())) {
			etUsername.requestFocus();
			VTSUtils.ShowToast("Please enter name !",this.getActivity());
		} else if (TextUtils.isEmpty(etMobileNo.getText().toString())) {
			etMobileNo.requestFocus();
			VTSUtils.ShowToast("Please enter mobile no !",this.getActivity());
		} else if (TextUtils.isEmpty(etEmail.getText().toString())) {
			etEmail.requestFocus();
			VTSUtils.ShowToast("Please enter email !",this.getActivity());
		} else
			valid = true;
		return valid;
	}

	public void getProfile() {
		String url = Global.Customer_Show_Profile
				+ "Customer_id=" + CustomerID;
		System.out.println("URl::::" + url);
		AsyncRequest getProfile = new AsyncRequest(
				this.getActivity(), this);
		getProfile.execute(url);
	}
	public void updateProfile() {
		// Every value, including the customer ID, is URL-encoded, so a name like "A&B" is sent as
		// "A%26B" rather than starting a new parameter.
		String url = Global.Customer_Update_Profile
				+ "Customer_id=" + encodeParam(CustomerID)+"&Name="+encodeParam(etUsername.getText().toString())+"&mobile="+encodeParam(etMobileNo.getText().toString())+"&email="+encodeParam(etEmail.getText().toString());
		System.out.println("URl::::" + url);
		AsyncRequest updateProfileTask = new AsyncRequest(
				this.getActivity(), this);
		updateProfileTask.execute(url);
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception cannot occur
	 * in practice and is rethrown unchecked to keep callers free of try blocks.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void asyncResponse(String result) {
		// isAdded guards against touching views after the fragment has left its activity; a null
		// result or a detached fragment falls through to the "No response" toast.
		if (result != null && isAdded()) {
			try {
				String Msg = "";
				String CustomerID, Name, ContactPerson, Mobile, Status, Email, Address, Phone, IsGoogleMap, state_id, district_id, pincode,Img;
				// Creating JSONArray from String
				JSONArray jsonArray = new JSONArray(result);

				// Creating JSONObject from JSONArray
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					if (obj.has("Msg")) {
						Msg = obj.getString("Msg");
						Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT)
								.show();
					} else {

						CustomerID = obj.getString("CustomerID");
						Name = obj.getString("Name");
						ContactPerson = obj.getString("ContactPerson");
						Mobile = obj.getString("Mobile");
						Status = obj.getString("Status");
						Email = obj.getString("Email");
						Address = obj.getString("Address");
						Phone = obj.getString("Phone");
						IsGoogleMap = obj.getString("IsGoogleMap");
						state_id = obj.getString("state_id");
						district_id = obj.getString("district_id");
						pincode = obj.getString("pincode");
						Img = obj.getString("img");
						// Only name, email and mobile reach the form; the other parsed values are
						// read but not shown. A missing key makes getString throw, which ends the
						// loop in the catch below.
						etUsername.setText(Name);
						etEmail.setText(Email);
						etMobileNo.setText(Mobile);
						// The placeholder shows while loading, and the error drawable replaces it
						// if the image URL cannot be loaded; an empty image field shows it at once.
						if (TextUtils.isEmpty(Img)) {
							imgProfile.setImageResource(R.drawable.img_profile);
						} else {
							Picasso.with(getActivity()) 
							.load(Img) 
							.error(R.drawable.img_profile) 
							.placeholder(R.drawable.progress_animation)
							.into(imgProfile); 
						}

					}
				}
			} catch (JSONException e) {
				// Parse errors are only logged, so the form keeps whatever it showed before.
				System.err.println(e.getMessage());
			}
		} else {
			VTSUtils
					.ShowToast("No response !",this.getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			// Validation runs before the connectivity check, so an empty field is reported even
			// when the device is offline.
			if (CheckProfileInfo()) {
				if(VTSUtils.isOnline(this.getActivity()))
				{
					updateProfile();
				}
				else
				{
					VTSUtils.ShowToast("No Internet Connection !",this.getActivity());
				}
			}
		}

	}
}
