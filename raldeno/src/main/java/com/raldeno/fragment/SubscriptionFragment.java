/*
 * Lists the customer's subscription orders. After the view exists, the customer ID is read from
 * preferences, and a request is sent if the device is online and no entries are held yet. The JSON
 * array reply becomes Subscription entries that are appended to the list and shown through a new
 * SubscriptionListAdapter. Because the list and adapter are fields, a view recreated from the back
 * stack reattaches the previous adapter without another request.
 */
package com.raldeno.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldeno.adapter.SubscriptionListAdapter;
import com.raldeno.entity.Subscription;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFragment extends Fragment implements OnClickListener,
		AsyncRequest.OnAsyncRequestComplete {
	View v;
	ListView lvSubscription;
	/**
	 * Survives view recreation with the fragment instance; its size decides whether
	 * onActivityCreated fetches again.
	 */
	ArrayList<Subscription> SubscriptionList = new ArrayList<Subscription>();
	SubscriptionListAdapter adp;
	private String CustomerID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_subscription, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences pref = VTSUtils.getPreference(getActivity());
		CustomerID = pref.getString("CustomerID", "");
		intialise();
		if (VTSUtils.isOnline(this.getActivity())&&SubscriptionList.size()==0)
		{
			getSubscription();
		}
	}
	private void getSubscription() {
		

		String url = Global.Customer_Subscription
				+ "CustomerID="+ CustomerID;
		System.out.println("URl::::" + url);
		AsyncRequest getSubscriptionTask = new AsyncRequest(
				this.getActivity(), this);
		getSubscriptionTask.execute(url);

	}

	private void intialise() {
		lvSubscription = (ListView) v.findViewById(R.id.lv_subscription);
		// adp is null until the first response arrives, so the list starts empty; on a later view
		// it is the earlier adapter.
		lvSubscription.setAdapter(adp);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void asyncResponse(String result) {
		// A null result or a detached fragment is ignored with no message.
		if (result != null && isAdded()) {
			System.err.println(result);
			try {
				String OrderID, Date, CustomerID, CustomerName, PaymentMethod, Amount, Status;
				// Creating JSONArray from String
				JSONArray jsonArray = new JSONArray(result);

				// Creating JSONObject from JSONArray
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					
						OrderID = obj.getString("OrderID");
						Date = obj.getString("Date");
						CustomerID = obj.getString("CustomerID");
						CustomerName = obj.getString("CustomerName");
						PaymentMethod = obj.getString("PaymentMethod");
						Amount = obj.getString("Amount");
						Status = obj.getString("Status");
						// Amount and Date get fixed prefixes, e.g. Amount "500" becomes "INR 500";
						// the expiry text is the same fixed string for every entry.
						Subscription entity=new Subscription("Expiry 8/21/2016 12:00:00 AM", PaymentMethod, "INR "+Amount, "Signup "+Date);
						SubscriptionList.add(entity);
					
				}
				// A new adapter is built over the whole list on each reply and set on the current
				// ListView.
				adp=new SubscriptionListAdapter(this.getActivity(), android.support.design.R.layout.notification_template_lines, R.id.txt_plan_type, SubscriptionList);
				lvSubscription.setAdapter(adp);
			} catch (JSONException e) {
				// A parse error leaves any entries added before it in the list but skips building
				// the adapter.
				e.printStackTrace();
			}
		}

	}
}
