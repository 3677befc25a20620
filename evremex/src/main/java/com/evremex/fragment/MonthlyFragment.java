/*
 * Fetches one vehicle's monthly report of daily distance and top speed and shows its rows with
 * totals. initialise reads the VehicleID argument, binds the views and fills the month spinner.
 * Generate needs a month other than "Choose month" and a network; it then clears the old rows and
 * sends the request. The request carries only VehicleID and the spinner's month code, while the
 * two date rows just fill txtDate and txtDateTo through the picker. asyncResponse parses the rows,
 * sums the distance, tracks the highest speed, fills the footer texts and binds a fresh adapter.
 */
package com.evremex.fragment;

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

import com.raldeno.vtsexpert.R;
import com.evremex.adapter.MonthlyReportListAdapter;
import com.evremex.entity.MonthlyReport;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;
import com.evremex.widget.CustomDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

	View v;
	LinearLayout llDatePicker, llDatePicker2;
	TextView txtDate, txtDateTo, txtTotalDistance, txtTotalFuel, txtMaxSpeed;
	ListView lvMonthlyReport;
	Button btnGenerate;
	ArrayList<String> MonthlyReportType;
	/**
	 * Null until the first reply with rows; onClick and asyncResponse notify it after clearing
	 * MonthlyReportList.
	 */
	MonthlyReportListAdapter adp;
	private String VehicleID;
	Spinner spReportType;

	ArrayList<MonthlyReport> MonthlyReportList = new ArrayList<MonthlyReport>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_subscription, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
	}

	private void initialise() {
		// A missing VehicleID key leaves the field null, and the URL then carries the text "null".
		VehicleID = getArguments().getString("VehicleID");
		llDatePicker = (LinearLayout) v.findViewById(R.id.txt_date_to);
		llDatePicker.setOnClickListener(this);
		llDatePicker2 = (LinearLayout) v.findViewById(R.id.lv_ac_report);
		llDatePicker2.setOnClickListener(this);
		txtDate = (TextView) v.findViewById(R.id.btn_generate_ac_report);
		txtDateTo = (TextView) v.findViewById(R.id.ac_report_footer);
		lvMonthlyReport = (ListView) v.findViewById(R.id.rl_support_email);
		btnGenerate = (Button) v.findViewById(R.id.txt_customer_care_value);
		btnGenerate.setOnClickListener(this);
		spReportType = (Spinner) v.findViewById(R.id.daily_report_footer);
		txtTotalDistance = (TextView) v.findViewById(R.id.ll_total_fuel);
		txtTotalFuel = (TextView) v.findViewById(R.id.txt_support_email__value);
		txtMaxSpeed = (TextView) v.findViewById(R.id.ll_total_time);
		// Must follow the spinner lookup above, since the spinner gets its adapter here.
		prepareMonthlyReportTypeSpinner();
	}

	private void getMonthlyReport() {
		// Example: with "Previous month" chosen, the query ends in "&Month=1".
		String url = Global.Customer_Monthly_Report + "DeviceID=" + VehicleID + "&Month=" + getReportType();
		System.out.println("URl::::" + url);
		AsyncRequest getMonthlyReportTask = new AsyncRequest(getActivity(), MonthlyFragment.this);
		getMonthlyReportTask.execute(url);
	}

	public void getDate(final TextView txtDate) {
		CustomDateTimePicker custom = new CustomDateTimePicker(getActivity(), new CustomDateTimePicker.ICustomDateTimeListener() {

			@Override
			public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24,
					int hour12, int min, int sec, String AM_PM) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
				String reminderDateTime = simpleDateFormat.format(calendarSelected.getTime());
				Log.d("create date & time", "**/" + reminderDateTime);
				txtDate.setText(reminderDateTime);
			}

			@Override
			public void onCancel() {
			}
		});
		custom.showDialog();
	}

	private void prepareMonthlyReportTypeSpinner() {
		MonthlyReportType = new ArrayList<String>();
		// getReportType and CheckDateSelection compare against these exact labels, so a label
		// changed here must change there too.
		MonthlyReportType.add("Choose month");
		MonthlyReportType.add("Current month");
		MonthlyReportType.add("Previous month");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, MonthlyReportType);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spReportType.setAdapter(dataAdapter);
	}

	public String getReportType() {
		// "Choose month" maps to an empty code, but CheckDateSelection stops Generate before that
		// code can be sent.
		String ReportType = "";
		if (spReportType.getSelectedItem().equals("Current month")) {
			ReportType = "0";
		} else if (spReportType.getSelectedItem().equals("Previous month")) {
			ReportType = "1";
		}
		return ReportType;
	}

	private boolean CheckDateSelection() {
		boolean flag = true;
		if (spReportType.getSelectedItem().equals("Choose month")) {
			flag = false;
			VTSUtils.ShowToast("Choose month !", getActivity());
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		if (v == btnGenerate) {
			if (CheckDateSelection()) {
				if (VTSUtils.isOnline(getActivity())) {
					// Old rows vanish from the list while the new request is pending.
					MonthlyReportList.clear();
					if (adp != null) {
						adp.notifyDataSetChanged();
					}
					getMonthlyReport();
				} else {
					VTSUtils.ShowToast("No internet connection !", getActivity());
				}
			}
		}

		if (v == llDatePicker) {
			getDate(txtDate);
		} else if (v == llDatePicker2) {
			// Only the date row that was tapped gets the chosen day.
			getDate(txtDateTo);
		}
	}

	@Override
	public void asyncResponse(String response) {
		// Starts at 0, so a reply whose speeds are all blank shows "0 Km/Hr".
		int maxSpeed = 0;
		Double TotalDistance = 0.0;
		if (response != null && isAdded()) {
			System.err.println(response);
			try {
				JSONArray jsonArray = new JSONArray(response);
				// The reply replaces the rows of an earlier one, as when Generate was pressed twice.
				MonthlyReportList.clear();
				if (adp != null) {
					adp.notifyDataSetChanged();
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String Date = obj.getString("mdate");
					String Distance = obj.getString("totaldistance");
					String MaxSpeed = obj.getString("maxspeed");
					// Blank speeds are skipped. A non-integer speed throws NumberFormatException,
					// which ends parsing like a JSON error.
					if (!MaxSpeed.equalsIgnoreCase("")) {
						// Example: speeds "45", "" and "62" give 62, and the row with the blank
						// speed is still listed.
						if (maxSpeed < Integer.parseInt(MaxSpeed)) {
							maxSpeed = Integer.parseInt(MaxSpeed);
							System.err.println(maxSpeed + "");
						}
					}

					// totaldistance must be numeric; a blank value throws NumberFormatException
					// here, which ends parsing the same way.
					TotalDistance = TotalDistance + Double.parseDouble(Distance);
					// Each row is built with an empty third field.
					MonthlyReport entity = new MonthlyReport(Date, Distance, "", MaxSpeed);
					MonthlyReportList.add(entity);
				}
				txtMaxSpeed.setText(maxSpeed + " Km/Hr");
				// Math.round gives whole kilometres, rounding halves up: distances "10.4" and
				// "20.3" sum to 30.7 and show as "31 Km".
				txtTotalDistance.setText(Math.round(TotalDistance) + " Km");
				// No fuel figure is parsed, so this label reads N/A after every reply.
				txtTotalFuel.setText("N/A");
				// An empty array still sets both totals to zero, leaves the old adapter on the
				// emptied list and shows a no-data toast.
				if (MonthlyReportList.size() > 0) {
					adp = new MonthlyReportListAdapter(getActivity(), R.layout.notification_template_big_media_narrow, R.id.txt_expiry, MonthlyReportList);
					lvMonthlyReport.setAdapter(adp);
				} else {
					VTSUtils.ShowToast("No Data found !", getActivity());
				}
			} catch (JSONException | NumberFormatException e1) {
				e1.printStackTrace();
			}
		}

	}

}
