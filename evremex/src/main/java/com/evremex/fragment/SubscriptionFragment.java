package com.evremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldeno.vtsexpert.R;
import com.evremex.adapter.SubscriptionListAdapter;
import com.evremex.entity.Subscription;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the customer's subscriptions, fetched for the CustomerID stored in preferences.
 */
public class SubscriptionFragment extends Fragment implements View.OnClickListener,
		AsyncRequest.OnAsyncRequestComplete {
	View v;
	private String CustomerID;
	ListView lvSubscription;
	SubscriptionListAdapter adp;
	ArrayList<Subscription> SubscriptionList=new ArrayList<Subscription>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.menu_item_view, container, false);
		return v;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Empty string if no CustomerID was saved. The request is still sent with it.
		CustomerID=VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
		// Must run before any response arrives, because asyncResponse sets the adapter on
		// lvSubscription.
		intialise();
		if (VTSUtils.isOnline(getActivity())) {
			// The list outlives a rebuilt view, so it is emptied and fetched again for the new
			// list view, without appending the same entries twice.
			SubscriptionList.clear();
			getSubscription();
		}
	}

	private void getSubscription() {
		String url=Global.Customer_Subscription+"CustomerID="+CustomerID;
		System.out.println("URl::::"+url);
		AsyncRequest getSubscriptionTask = new AsyncRequest(getActivity(), this);
		getSubscriptionTask.execute(url);
	}


	private void intialise() {
		lvSubscription=(ListView) v.findViewById(R.id.fragment_vehicles);

	}



	/**
	 * Expects a JSON array. Objects with "InvoiceID" become Subscription entries. Any other object
	 * is read for "Column1", and the last such value is shown as a toast when no entries were
	 * parsed. A null response, or one after the screen has gone, is ignored. A parse error is
	 * logged and keeps the entries added so far.
	 */
	@Override
	public void asyncResponse(String response) {
	String Colum1="";
	if (response != null && isAdded()) {
	System.err.println(response);
	try {
	JSONArray jsonArray = new JSONArray(response);
	for (int i = 0; i < jsonArray.length(); i++) {
	JSONObject obj = jsonArray.getJSONObject(i);
	if (obj.has("InvoiceID")) {
	String InvoiceID=obj.getString("InvoiceID");
	String CustomerID=obj.getString("CustomerID");
	String DateModified=obj.getString("DateModified");
	String Amount=obj.getString("Amount");
	String DueDate=obj.getString("duedate");
	String vechileno=obj.getString("vechileno");
	String PlanStatus=obj.getString("st");
	Subscription entity=new Subscription(Amount, CustomerID, DateModified, DueDate, InvoiceID, PlanStatus,vechileno);
	SubscriptionList.add(entity);
	}
	else
	{
	Colum1=obj.getString("Column1");	
	}
	}
	if(SubscriptionList.size()>0)
	{
	// A new adapter replaces any previous one and holds the same list instance.
	adp=new SubscriptionListAdapter(getActivity(), R.layout.vehicle_item_view_new, com.evremex.ats.R.id.txt_plan_satus, SubscriptionList);
	lvSubscription.setAdapter(adp);
	}	
	else
	VTSUtils.ShowToast(Colum1, getActivity());
	} catch (JSONException e) {
		e.printStackTrace();
	} 
	}
	}

	

}
