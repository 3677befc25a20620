/*
 * Shows a monthly report for one vehicle: daily rows plus total distance and top speed. The
 * vehicle id comes from the fragment arguments. The spinner's choice becomes the Month parameter
 * of a request sent through AsyncRequest. When Generate passes validation and the device is
 * online, the shared MonthlyReportList is emptied and a request is sent. asyncResponse later
 * refills that list from the JSON reply, computes the totals and binds a fresh adapter. Two date
 * rows open a picker that writes the chosen day into their text views.
 */
package com.raldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldeno.adapter.MonthlyReportListAdapter;
import com.raldeno.entity.MonthlyReport;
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

public class MonthlyFragment extends Fragment implements
		View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

	LinearLayout llDatePicker, llDatePicker2;
	private String VehicleID;
	/**
	 * Shared by onClick, which empties it, and asyncResponse, which fills it. The adapter is built
	 * over this same list object, so each change must be followed by notifyDataSetChanged.
	 */
	ArrayList<MonthlyReport> MonthlyReportList = new ArrayList<MonthlyReport>();
	/**
	 * Root view kept from onCreateView so initialise can look up child views later, once
	 * onActivityCreated runs.
	 */
	View v;
	ListView lvMonthlyReport;
	MonthlyReportListAdapter adp;
	Button btnGenerate;
	Spinner spReportType;
	TextView txtDate, txtDateTo, txtTotalDistance, txtTotalFuel, txtMaxSpeed;
	ArrayList<String> MonthlyReportType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		v = inflater.inflate(R.layout.fragment_monthly, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
	}

	private void initialise() {
		// The fragment must be created with an arguments Bundle holding "VehicleID"; without a
		// Bundle, getArguments() returns null and this line throws.
		VehicleID = getArguments().getString("VehicleID");
		llDatePicker = (LinearLayout) v.findViewById(R.id.ll_date_picker);
		llDatePicker.setOnClickListener(MonthlyFragment.this);
		llDatePicker2 = (LinearLayout) v.findViewById(R.id.ll_date_picker2);
		llDatePicker2.setOnClickListener(MonthlyFragment.this);
		txtDate = (TextView) v.findViewById(R.id.txt_date);
		txtDateTo = (TextView) v.findViewById(R.id.txt_date_to);
		lvMonthlyReport = (ListView) v.findViewById(R.id.lv_monthly_report);
		btnGenerate = (Button) v.findViewById(R.id.btn_generate_monthly_report);
		btnGenerate.setOnClickListener(MonthlyFragment.this);
		spReportType = (Spinner) v.findViewById(R.id.sp_report_type);
		txtTotalDistance = (TextView) v.findViewById(R.id.txt_total_distance_value);
		txtTotalFuel = (TextView) v.findViewById(R.id.txt_total_fuel_consumption_value);
		txtMaxSpeed = (TextView) v.findViewById(R.id.txt_speed_value);
		prepareMonthlyReportTypeSpinner();
	}

	private void getMonthlyReport() {
		// Example: VehicleID "17" with "Current month" selected appends "DeviceID=17&Month=0" to
		// the base address in Global.Customer_Monthly_Report.
		String url = Global.Customer_Monthly_Report + "DeviceID=" + VehicleID
				+ "&Month=" + getReportType();
		System.out.println("URl::::" + url);
		// Passes this fragment as the OnAsyncRequestComplete listener, so the reply is handled by
		// asyncResponse below.
		AsyncRequest getMonthlyReportTask = new AsyncRequest(getActivity(),
				MonthlyFragment.this);
		getMonthlyReportTask.execute(url);
	}

	/**
	 * The parameter shadows the txtDate field, so one method serves both the from and to rows.
	 */
	public void getDate(final TextView txtDate) {

		CustomDateTimePicker custom = new CustomDateTimePicker(getActivity(),
				new CustomDateTimePicker.ICustomDateTimeListener() {

					@Override
					public void onSet(Dialog dialog, Calendar calendarSelected,
							Date dateSelected, int year,
							String monthFullName, String monthShortName,
							int monthNumber, int date, String weekDayFullName,
							String weekDayShortName, int hour24, int hour12,
							int min, int sec, String AM_PM) {
						// The pattern gives a four-digit year, then two-digit month and day,
						// separated by slashes.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy/MM/dd");
						String reminderDateTime = simpleDateFormat
								.format(calendarSelected.getTime());
						Log.d("create date & time", "**/" + reminderDateTime);
						txtDate.setText(reminderDateTime);
					}

					// Cancelling leaves the target text unchanged.
					@Override
					public void onCancel() {

					}

				});

		custom.showDialog();
	}

	private void prepareMonthlyReportTypeSpinner() {

		MonthlyReportType = new ArrayList<String>();
		// These labels are matched literally in getReportType and CheckDateSelection, so renaming
		// one here means changing it there too. Index 0 is the placeholder that validation
		// rejects.
		MonthlyReportType.add("Choose month");
		MonthlyReportType.add("Current month");
		MonthlyReportType.add("Previous month");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				MonthlyReportType);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spReportType.setAdapter(dataAdapter);

	}
	/**
	 * Maps "Current month" to "0" and "Previous month" to "1"; any other label gives "". It is
	 * reached only after CheckDateSelection has passed, so the placeholder's "" is never sent.
	 */
	public String getReportType()
	{
		String ReportType = "";
		if (spReportType.getSelectedItem().equals("Current month"))
		{
			ReportType = "0";
			
		} else if (spReportType.getSelectedItem().equals("Previous month")) {
			ReportType = "1";
		}
		return ReportType;
	}
	/**
	 * Returns false and shows a toast while the placeholder is selected.
	 */
	private boolean CheckDateSelection() {
		boolean isValid = true;
		if (spReportType.getSelectedItem().equals("Choose month")) {
			VTSUtils.ShowToast("Choose month !", getActivity());
			isValid = false;
		}
		return isValid;
	}

	@Override
	public void onClick(View v) {
		if (v == btnGenerate) {
			if (CheckDateSelection()) {
				// When offline, nothing is sent and the current rows stay on screen.
				if (VTSUtils.isOnline(getActivity())) {
					// Cleared at once, so the old rows go while the new report loads.
					MonthlyReportList.clear();
					if (adp != null) {
						adp.notifyDataSetChanged();
					}
					getMonthlyReport();
				} else {
					VTSUtils.ShowToast("No internet connection !",
							getActivity());
				}
			}

		}
		// This is a separate chain from the Generate check; each clicked view matches at most one
		// branch.
		if (v == llDatePicker) {
			getDate(txtDate);

		} else if (v == llDatePicker2) {
			getDate(txtDateTo);
		}
	}

	@Override
	public void asyncResponse(String response) {
		// Both totals start at zero, so an empty reply shows 0 Km/Hr and 0 Km.
		int maxSpeed = 0;
		Double TotalDistance = 0.0;
		// The reply can arrive after the fragment has been detached; isAdded() skips it then,
		// since getActivity() would be null.
		if (response != null && isAdded()) {
			System.err.println(response);
			try {
				JSONArray jsonArray = new JSONArray(response);
				// Only this reply's rows are shown, also when Generate was pressed twice.
				MonthlyReportList.clear();
				if (adp != null) {
					adp.notifyDataSetChanged();
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					
					String Date = obj.getString("mdate");
					String Distance = obj.getString("totaldistance");
					String MaxSpeed = obj.getString("maxspeed");
					// Example: rows with maxspeed "45", "62" and "58" leave maxSpeed at 62. A
					// non-integer value throws NumberFormatException, which the catch below
					// handles.
					if (maxSpeed < Integer.parseInt(MaxSpeed))
					{
						maxSpeed = Integer.parseInt(MaxSpeed);
						System.err.println(""+maxSpeed);
					}
					// Example: distances "10.4" and "12.3" sum to 22.7, which Math.round below
					// shows as "23 Km".
					TotalDistance = TotalDistance+Double.parseDouble(Distance);
					MonthlyReport entity =  new MonthlyReport(Date, Distance, "", MaxSpeed);
					MonthlyReportList.add(entity);
				}
				
				txtMaxSpeed.setText(maxSpeed+" Km/Hr");
				txtTotalDistance.setText(Math.round(TotalDistance)+" Km");
				txtTotalFuel.setText("N/A");
				// On an empty reply the old adapter is kept, but the list it shows was already
				// cleared and notified, so no stale rows remain.
				if (MonthlyReportList.size()>0)
				{
				// A new adapter is made for every reply that has rows, replacing the one held in
				// adp.
				adp = new MonthlyReportListAdapter(getActivity(),
						R.layout.monthly_report_item_view, R.id.txt_max_speed,
						MonthlyReportList);
				lvMonthlyReport.setAdapter(adp);
				} else {
					VTSUtils.ShowToast("No Data found !",getActivity());
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}

		}

	}

}
