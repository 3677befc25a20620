/*
 * Lets the user pick a date, requests the AC report for that date for the vehicle passed in the
 * fragment arguments, and lists each on/off period with a rounded total of hours. The view is
 * inflated in onCreateView and its widgets are bound in initialise from onActivityCreated, so any
 * click or reply handler needs that to have run first. Generate checks the date and the
 * connection, clears the old rows, then getAcReport sends the request. asyncResponse parses the
 * reply as a JSON array, rebuilds the rows and the total, and either sets a new adapter or shows a
 * toast when no rows came back.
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

import com.raldeno.adapter.AcReportListAdapter;
import com.raldeno.entity.AcReport;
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

/**
 * Shows AC on/off periods for one vehicle on a chosen date, with their summed duration.
 * AcReportList and ConsumptionSum accumulate over a response and are reset when Generate is
 * pressed and again when its reply arrives.
 */
public class AcReportFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    /**
     * Device id read from the arguments under the key VehicleID; it is sent as the DeviceID query
     * parameter.
     */
    private String VehicleID;
    View v;
    TextView etDate, etDate2;
    ListView lvACReport;
    /**
     * Null until a reply with at least one row arrives; clearing only notifies it, because each
     * non-empty reply replaces it with a new adapter.
     */
    AcReportListAdapter adp;
    ArrayList<AcReport> AcReportList = new ArrayList<>();
    LinearLayout llDatePicker, llDatePicker2;
    Button btnGenerate;
    TextView txtTotalConsumtion;
    /**
     * Sum of the timetaken values of the rows parsed so far, in the unit shown as hrs.
     */
    Double ConsumptionSum = 0.0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_ac_report, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialise reads VehicleID from getArguments, so the fragment must be created with an
        // arguments Bundle.
        initialise();

    }

    /**
     * Opens the picker and writes only the date part into the given TextView as yyyy/MM/dd,
     * dropping the hour, minute and second it also passes; month 3, day 5 is written with zero
     * padding as yyyy/03/05.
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
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                        String reminderDateTime = simpleDateFormat.format(calendarSelected
                                .getTime());
                        Log.d("create date & time", "**/" + reminderDateTime);
                        etDate.setText(reminderDateTime);

                    }

                    // Cancelling leaves the TextView's current text as it was.
                    @Override
                    public void onCancel() {

                    }
                });

        custom.showDialog();
    }

    /**
     * Appends DeviceID and the etDate text exactly as shown to the Global base URL, so the server
     * receives the yyyy/MM/dd form written by getDate; the reply comes back through asyncResponse.
     */
    private void getAcReport() {

        String url = Global.Customer_AC_Report + "DeviceID=" + VehicleID + "&date=" + etDate.getText().toString();
        System.out.println("URl::::" + url);

        AsyncRequest getAcReportTask = new AsyncRequest(getActivity(), this);
        getAcReportTask.execute(url);

    }

    private void initialise() {

        VehicleID = getArguments().getString("VehicleID");
        lvACReport = (ListView) v.findViewById(R.id.lv_ac_report);
        etDate = (TextView) v.findViewById(R.id.txt_date);
        txtTotalConsumtion = (TextView) v.findViewById(R.id.txt_total_consumption_value);

        llDatePicker = (LinearLayout) v.findViewById(R.id.ll_date_picker);
        llDatePicker.setOnClickListener(this);

        btnGenerate = (Button) v.findViewById(R.id.btn_generate_ac_report);
        btnGenerate.setOnClickListener(this);

        etDate2 = (TextView) v.findViewById(R.id.txt_date_to);
        llDatePicker2 = (LinearLayout) v.findViewById(R.id.ll_date_picker2);
        llDatePicker2.setOnClickListener(this);
    }

    /**
     * Returns false and shows a toast when no date has been picked; only the first date field is
     * checked.
     */
    private boolean CheckDateSelection() {
        boolean result = true;
        if (TextUtils.isEmpty(etDate.getText().toString())) {
            VTSUtils.ShowToast("Please select  date first !", getActivity());
            result = false;
        }
        return result;

    }


    @Override
    public void asyncResponse(final String response) {

        // A null response, or one that comes after the screen was left, is ignored and leaves the
        // list and total as they were.
        if (response != null && isAdded()) {
            System.err.println(response);

            try {
                JSONArray jsonArray = new JSONArray(response);
                // Only this reply's rows and sum are shown, also when Generate was pressed twice.
                AcReportList.clear();
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
                ConsumptionSum = 0.0;
                // Each element must hold starttime, stoptime and timetaken; a missing key throws
                // JSONException, which ends the loop before the total text and the adapter are
                // updated.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject obj = jsonArray.getJSONObject(i);
                    String Start = obj.getString("starttime");
                    String Stop = obj.getString("stoptime");
                    String Consumtion = obj.getString("timetaken");
                    // An empty timetaken gets the digit 0 appended, so parseDouble reads 0 instead
                    // of throwing; a non-numeric value still throws NumberFormatException, which
                    // is caught below.
                    if (Consumtion.length() < 1) {
                        Consumtion = Consumtion + 0;
                    }

                    // Values 1.5, 2.25 and an empty string add up to 3.75, which Math.round below
                    // shows as 4 hrs.
                    ConsumptionSum = ConsumptionSum + Double.parseDouble(Consumtion);

                    // Each row keeps the raw timetaken text plus hrs, so a row can read 1.5 hrs
                    // while the total is rounded.
                    AcReport entity = new AcReport(Consumtion + " hrs", "Start " + Start, "Stop " + Stop);
                    AcReportList.add(entity);

                }
                txtTotalConsumtion.setText(Math.round(ConsumptionSum) + " hrs");
                // An empty reply keeps any earlier adapter, now showing the cleared list, and the
                // total reads 0 hrs.
                if (AcReportList.size() > 0) {
                    adp = new AcReportListAdapter(getActivity(), R.layout.ac_report_item_view, R.id.txt_ac_start, AcReportList);
                    lvACReport.setAdapter(adp);
                }else{
                    VTSUtils.ShowToast("No Data found !",getActivity());
                }

            } catch (JSONException | NumberFormatException e) {

                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Clicks are told apart by comparing with the stored widget references; this parameter
        // hides the field v that holds the root view.
        if (v == btnGenerate) {

            if (CheckDateSelection()) {

                if (VTSUtils.isOnline(getActivity())) {
                    // Clearing the rows and the sum at once removes the previous report while the
                    // new one loads.
                    AcReportList.clear();
                    if (adp != null) {
                        adp.notifyDataSetChanged();
                    }
                    ConsumptionSum = 0.0;
                    getAcReport();
                } else {
                    VTSUtils.ShowToast("No internet connection !", getActivity());
                }
            }
        } else if (v == llDatePicker) {
            getDate(etDate);
        } else if (v == llDatePicker2) {
            getDate(etDate2);

        }
    }
}
