/*
 * Shows a one-day fuel report for one vehicle: the user picks a date, presses Generate, and the
 * fragment requests the report rows for the vehicle ID passed in its arguments. AsyncRequest is
 * given the fragment as its listener, so asyncResponse parses the reply into FuelReport rows, sums
 * distance and travel time into the totals labels and fills the list. The views are looked up in
 * initialise, which runs from onActivityCreated after onCreateView has inflated the layout, so
 * clicks and replies depend on that order.
 */
package com.raldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeno.adapter.FuelReportListAdapter;
import com.raldeno.entity.FuelReport;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;
import com.raldeno.widget.CustomDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuelReportFragment extends Fragment implements View.OnClickListener,AsyncRequest.OnAsyncRequestComplete{
   View v;
   Button btnGenerate;
   ListView lvFuelReport;
   TextView etDate;
   private String  VehicleID;
   TextView txtTotalFuel,txtTotalTime,txtTotalDistance;
   LinearLayout llDatePicker;
   FuelReportListAdapter adp;
   /**
    * Holds the rows shown in the list; the adapter wraps this same list, which is why clearing it
    * and notifying the adapter empties the view.
    */
   ArrayList<FuelReport> FuelReportList=new ArrayList<FuelReport>();
   int TotalFuel=0;
   Double TotalTime=(double) 0;
   Double TotalDistance=(double) 0;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.fragment_fuel_report,container,false);
		return v;
	}
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
	}
    /**
     * Returns false and shows a toast when no date has been picked, so no request is sent with an
     * empty Date parameter.
     */
    private boolean CheckDateSelection()
    {
    	boolean tag=true;
    	if(TextUtils.isEmpty(etDate.getText().toString()))
    	{
    		VTSUtils.ShowToast("Please select date !", getActivity());
    		tag=false;
    	}
		return tag;
    	
    }
    /**
	 * used to open CustomDateTimePicker Dialog for
	 * setting the report date
	 */
	public void getDate(final TextView etDate) {
		CustomDateTimePicker custom = new CustomDateTimePicker(getActivity(),
				new CustomDateTimePicker.ICustomDateTimeListener() {
					@Override
					public void onSet(Dialog dialog, Calendar calendarSelected,
							Date dateSelected, int year, String monthFullName,
							String monthShortName, int monthNumber, int date,
							String weekDayFullName, String weekDayShortName,
							int hour24, int hour12, int min, int sec,
							String AM_PM) {

						// The picked calendar becomes a four-digit year, two-digit month and
						// two-digit day separated by slashes; the time fields passed to onSet are
						// ignored, and this text is later sent as the Date parameter.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy/MM/dd");
						String reminderDateTime = simpleDateFormat
								.format(calendarSelected.getTime());
						Log.d("create date & time", "**/" + reminderDateTime);
						etDate.setText(reminderDateTime);
					}

					@Override
					public void onCancel() {
					}
				});
		custom.showDialog();
	}
    
    private void getFuelReport()
    {
    	// The query is the Global report prefix followed by deviceid and Date, taking the date
    	// text exactly as the picker wrote it.
    	String url=Global.Customer_Fuel_Report+"deviceid="+VehicleID+"&Date="+etDate.getText().toString();
    	System.out.println("URl::::"+url);
    	AsyncRequest getFuelReportTask=new AsyncRequest(getActivity(),FuelReportFragment.this);
    	getFuelReportTask.execute(url);
    }
	private void initialise() {
		// The fragment must be created with arguments carrying "VehicleID"; without any arguments
		// getArguments returns null and this line throws.
		VehicleID=getArguments().getString("VehicleID");
		
		lvFuelReport=(ListView)v.findViewById(R.id.lv_fuel_report);
	    etDate=(TextView)v.findViewById(R.id.txt_date);
	    btnGenerate=(Button)v.findViewById(R.id.btn_generate_fuel_app);
	    btnGenerate.setOnClickListener(this);
	    txtTotalDistance=(TextView)v.findViewById(R.id.txt_total_distance_value);
	   txtTotalFuel=(TextView)v.findViewById(R.id.txt_total_fuel_value);
	   txtTotalTime=(TextView)v.findViewById(R.id.txt_total_time_value);
	   llDatePicker=(LinearLayout)v.findViewById(R.id.ll_date_picker);
	   llDatePicker.setOnClickListener(this);
	}
	@Override
	public void asyncResponse(String response) {
		
		// A null reply, or one that arrives after the fragment has been detached and getActivity
		// would be null, is ignored.
		if(response!=null && isAdded())
		{
			System.err.println(response);
			try {
				JSONArray jsonArray=new JSONArray(response);
				// Only this reply's rows and totals are shown, also when Generate was pressed twice.
				FuelReportList.clear();
				if (adp != null) {
					adp.notifyDataSetChanged();
				}
				TotalDistance=(double) 0;
				TotalTime=(double) 0;
				
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject obj=jsonArray.getJSONObject(i);
					
					String TimeFrom=obj.getString("starttime");
					String TimeTo=obj.getString("stoptime");
					String TimeTaken=obj.getString("timetaken");
				    String StartPlace=obj.getString("startplace");
				    String StopPlace=obj.getString("stopplace");
				    String Distance=obj.getString("distance");
				    String StartFuel=obj.getString("startfuel");
				    String EndFuel=obj.getString("stopfuel");
				    // distance and timetaken are summed as numbers, from zero for each response.
				    TotalDistance=TotalDistance+Double.parseDouble(Distance);
					TotalTime=TotalTime+Double.parseDouble(TimeTaken);
				    // Each row keeps the server strings unchanged; only the totals use the parsed
				    // numbers.
				    FuelReport entity=new FuelReport(Distance, EndFuel, "", StartFuel, StartPlace, TimeFrom, StopPlace, TimeTo, TimeTaken);
					FuelReportList.add(entity);
				}
				// Totals are rounded to whole numbers for display: rows with distance 2.4 and 3.3
				// sum to 5.7 and show as "6 Km"; time is rounded the same way with "Hrs".
				txtTotalDistance.setText(Math.round(TotalDistance)+" "+"Km");
				txtTotalTime.setText(Math.round(TotalTime)+" "+"Hrs");
				// Fuel is not summed from the rows; this label always reads N/A.
				txtTotalFuel.setText("N/A");
				
				// A new adapter is made only when rows arrived; on an empty reply the list stays
				// cleared and a toast says no data was found.
				if(FuelReportList.size()>0){
					adp=new FuelReportListAdapter(getActivity(),R.layout.fuel_report_item_view, R.id.txt_fuel_start, FuelReportList);
					lvFuelReport.setAdapter(adp);
				}else{
					VTSUtils.ShowToast("No Data found !", getActivity());
				}
				
			} catch (JSONException | NumberFormatException e) {
				// A reply that is not a JSON array, lacks a key, or has a non-numeric distance or
				// timetaken stops the loop: rows parsed before it stay in the list, but the totals
				// labels and adapter are not updated.
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the view with the stored button and date-picker
		// layout.
		if(v==btnGenerate){
			if(CheckDateSelection())
			{
				if(VTSUtils.isOnline(getActivity()))
				{
					// Clearing at once removes the previous report while the new one loads.
					FuelReportList.clear();
					if (adp != null) {
						adp.notifyDataSetChanged();
					}
					// totals are recomputed for each new report
					TotalDistance=(double) 0;
					TotalTime=(double) 0;
				  getFuelReport();
				}else{
					VTSUtils.ShowToast("No internet connection !", getActivity());
				}
			}
		}else if(v==llDatePicker){
			getDate(etDate);
		}
	}
	
}
