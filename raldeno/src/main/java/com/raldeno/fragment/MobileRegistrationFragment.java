/*
 * Lists the mobile numbers registered for the logged-in customer and lets the user register a new
 * IMEI and mobile number pair. The customer ID is read from preferences in onCreate, which also
 * starts the load request, while the submit button sends a save request. Both replies arrive in
 * asyncResponse, which shows a toast for any object carrying Msg and appends every other object to
 * the list as a MobileRegistration row.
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
import android.widget.ListView;
import android.widget.Toast;

import com.raldeno.adapter.MobileNumberListAdapter;
import com.raldeno.entity.MobileRegistration;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRegistrationFragment extends Fragment implements View.OnClickListener,AsyncRequest.OnAsyncRequestComplete{
  View v;
  Button btnSubmit;
  ListView listMobileNo;
  EditText etImei,etMobileNo;
  String CustomerID;
  MobileNumberListAdapter adapter;
  ArrayList<MobileRegistration> MobileNoList=new ArrayList<MobileRegistration>();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing preference yields an empty customer ID, which is still sent in the requests.
    CustomerID=VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
    if(VTSUtils.isOnline(getActivity()))
    {   
    	// The list field lives as long as the fragment instance, so a list that already has rows
    	// is not fetched again.
    	if(MobileNoList.size()==0)
    	{
		  getRegisteredMobileNos();
    	}
    	
    }
    else{
		VTSUtils.ShowToast("No Internet Connection !", getActivity());
	    }
      
  }
  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.fragment_mobile_registration, container, false);
		
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
		
	}
	private void getRegisteredMobileNos()
	{
		String url=Global.Customer_MobileNo_Load+"customerid="+CustomerID;
		System.out.println("URl::::"+url);
	    AsyncRequest getMobileNoTask=new AsyncRequest(getActivity(), MobileRegistrationFragment.this);
		getMobileNoTask.execute(url);
	}
	
	private void updateMobileNo()
	{
	  // user input is encoded so it cannot add or alter query parameters
	  String url=Global.Customer_MobileNo_save+"CustomerID="+CustomerID+"&ImeiNo="+Uri.encode(etImei.getText().toString())+"&MobileNo="+Uri.encode(etMobileNo.getText().toString());
	  System.out.println("URl::::"+url);
	   AsyncRequest intertMobileNumber=new AsyncRequest(getActivity(),MobileRegistrationFragment.this);
	   intertMobileNumber.execute(url);
	}
	private boolean CheckMobileNoInfo()
	{
		// The IMEI is checked before the mobile number, so when both are empty only the IMEI field
		// gets focus and a toast.
		boolean tag=false;
		if(TextUtils.isEmpty(etImei.getText().toString())){
			etImei.requestFocus();
			VTSUtils.ShowToast("Please enter Imei !", getActivity());
		}else if(TextUtils.isEmpty(etMobileNo.getText().toString()))
		{
			etMobileNo.requestFocus();
			VTSUtils.ShowToast("Please enter mobile no !", getActivity());
		}else{
			tag=true;
		}
		return tag;
	}
	
	private void FlushText()
	{
		etImei.setText("");
		etMobileNo.setText("");
	}
	private void initialise() {
		listMobileNo=(ListView)v.findViewById(R.id.lv_mobile_registration);
		btnSubmit=(Button)v.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		etImei=(EditText)v.findViewById(R.id.et_imei);
	    etMobileNo=(EditText)v.findViewById(R.id.et_mobileno);
	    
	}
	@Override
	public void asyncResponse(String response) {
		
		if(response!=null && isAdded())
		{
			
			try {
				JSONArray jsonArray=new JSONArray(response);
				
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject obj=jsonArray.getJSONObject(i);
					// Objects with a Msg key are shown as a toast and not added as rows; one reply
					// may mix both kinds.
					if(obj.has("Msg"))
					{
						String Msg=obj.getString("Msg");
						Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
					}else{	
					String ID=obj.getString("ID");
					// This local CustomerID shadows the field, so the customer ID used for later
					// requests is not changed by a reply.
					String CustomerID=obj.getString("CustomerID");
					String Imei=obj.getString("ImeiNo");
					String MobileNo=obj.getString("MobileNo");
					String RegDate=obj.getString("RegDate");
				    String Status=obj.getString("Status");
				    MobileRegistration entity=new MobileRegistration(CustomerID,ID,Imei,MobileNo,RegDate,Status);
					MobileNoList.add(entity);
					// The list view gets an adapter over the whole list, so rows from earlier
					// replies stay shown beside the new ones.
					adapter=new MobileNumberListAdapter(getActivity(),R.layout.mobileno_item_view, R.id.txt_mobile, MobileNoList);
					listMobileNo.setAdapter(adapter);
					}
				}
				
			} catch (JSONException e) {
				// A malformed reply or a row missing a key stops parsing; rows added before it
				// remain in the list.
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		
		// Only the submit button is registered with this listener, in initialise.
		if(v==btnSubmit){
			if(CheckMobileNoInfo())
			{
			 if(VTSUtils.isOnline(getActivity()))
		    {
			   updateMobileNo();
		    }
			else
			{
				VTSUtils.ShowToast("No Internet Connection !", getActivity());
			}
			
			}
		}
	}
	
}
