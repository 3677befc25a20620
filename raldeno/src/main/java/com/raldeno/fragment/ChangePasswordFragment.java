/*
 * Changes the stored customer's password. onClick validates the two fields, updatePassword sends
 * the saved old password together with the confirmed new one, and asyncResponse shows the server's
 * message, clears the fields and, on the success text, replaces the saved password. The customer
 * id is read in onCreate and the views are bound in onActivityCreated, so both are set before any
 * click reaches onClick.
 */
package com.raldeno.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener,AsyncRequest.OnAsyncRequestComplete {
	
	String CustomerID;
	EditText etNewPassword,etConfirmPassword;
	Button btnSubmit;
	View v;

	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This is "" when no CustomerID is stored, and updatePassword still sends that value as
        // is.
        CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_change_password, container, false);
        

        return v;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);		
		initialise();
	}	
	    
	private void initialise()
	{
		etNewPassword=(EditText)v.findViewById(R.id.et_current_pwd);
		etConfirmPassword=(EditText)v.findViewById(R.id.et_new_pwd);
		btnSubmit=(Button)v.findViewById(R.id.btn_password_submit);
		
		btnSubmit.setOnClickListener(this);
	}
	
	private void updatePassword()
	{
		// The old password is never typed on this screen; it is read from the "password"
		// preference. The confirm field, already checked equal to the new one, supplies the new
		// password, and both are percent-encoded with Uri.encode.
		String url=Global.Customer_Change_Pwd+"CustomerID="+CustomerID+"&OldPassword="+Uri.encode(VTSUtils.getPreference(getActivity()).getString("password", ""))+"&NewPassword="+Uri.encode(etConfirmPassword.getText().toString().trim());
		// the full URL carries both passwords, so only the endpoint is logged
		System.out.println("URl::::"+Global.Customer_Change_Pwd);
		AsyncRequest changePasswordTask = new AsyncRequest(getActivity(), this);
		changePasswordTask.execute(url);
	}
	
	/**
	 * The checks stop at the first failure, which gets the focus and a toast. Emptiness is tested
	 * on the raw text but equality on the trimmed text, so " abc" and "abc " count as a match and
	 * "abc" is sent.
	 */
	private boolean CheckPasswordInfo()//to check the validations of text fields
	{
		boolean result = true;
		if (TextUtils.isEmpty(etNewPassword.getText().toString())) 
		{
			etNewPassword.requestFocus();
			result = false;
			VTSUtils.ShowToast("Please enter New !", getActivity());
			
		} 
		else if(TextUtils.isEmpty(etConfirmPassword.getText().toString()))
		{
			etConfirmPassword.requestFocus();
			result = false;
			VTSUtils.ShowToast("Please confirm password !", getActivity());			
		}
		
		else if (!(etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim()))) 
		{
			etNewPassword.requestFocus();
			result = false;
			VTSUtils.ShowToast("Password and Confirm password doesn't match !",getActivity());			
		} 
		return result;
	}
	
	private void FlushText()
	{
		etNewPassword.setText("");
		etConfirmPassword.setText("");
	}
	
	@Override
	public void asyncResponse(String response) {
		
		if (response != null)
		{
			try {
				JSONArray jsonArray=new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject obj = jsonArray.getJSONObject(i);
					if (obj.has("Msg")) 
					{
						String Msg=obj.getString("Msg");
						// The preference is written only when the message equals this exact text,
						// ignoring case; any other message is only shown.
						if(Msg.equalsIgnoreCase("PASSWORD UPDATE SUEEESSFULLY."))
						{
							// This must run before FlushText, which empties etConfirmPassword; in
							// the reverse order "" would be saved as the password.
							VTSUtils.getPreference(getActivity())
							.edit().putString("password", etConfirmPassword.getText().toString().trim()).apply();	
						}
						
						Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
						// Runs after every message, success or not, so the user retypes both
						// fields before any retry.
						FlushText();
					}
				}
				
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v==btnSubmit)
		{
			if(CheckPasswordInfo()==true)
			{
				if(VTSUtils.isOnline(getActivity())==true)
				{					
					updatePassword();					
				}
				else
				{
					VTSUtils.ShowToast("No Internet Connection !", getActivity());
				}
			}
		}
	}

}
