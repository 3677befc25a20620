/*
 * Shows one device's trip report for a single day. The user picks a date, presses Generate, and
 * the reply's JSON rows fill a list and four summary fields. onActivityCreated reads the
 * "VehicleID" argument and binds the views. The date row opens a CustomDateTimePicker that writes
 * yyyy/MM/dd into txtDate. Generate checks that a date is set and the device is online, clears the
 * old rows, then sends the request. asyncResponse rebuilds DailyReportList, keeps the highest
 * "maxspeed", sums "distance" and "timetaken", then shows the rounded totals and either sets a new
 * adapter or shows a toast when no rows arrived.
 */
package com.evremex.fragment;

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

import com.raldeno.vtsexpert.R;
import com.evremex.adapter.DailyReportListAdapter;
import com.evremex.entity.DailyReport;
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

public class DailyReportFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    View v;
    TextView txtDate;
    LinearLayout llDatePicker;
    Button btnGenerate;
    TextView txtTotalDistance;
    TextView txtTotalFuel;
    TextView txtMaxSpeed;
    TextView txtTotalTime;
    ListView lvDailyReport;
    private String VehicleID;
    /**
     * Shared with adp, so clearing it and calling notifyDataSetChanged empties the visible list at
     * once, before any new adapter is set.
     */
    ArrayList<DailyReport> DailyReportList = new ArrayList<>();
    DailyReportListAdapter adp;


    /**
     * This is a field, not a local; onClick resets it before each new request and asyncResponse
     * before each reply's rows.
     */
    int maxSpeed = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_invite_customer_friends, container, false);


        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialise();
    }

    /**
     * Load Daily Report
     */
    private void getDailyReport() {
        // VehicleID holds the device id from the "VehicleID" argument. The date is the picker's
        // yyyy/MM/dd text.
        String url = Global.Customer_Daily_Report + "deviceid=" + VehicleID + "&" + "Date=" + txtDate.getText().toString();
        System.out.println("URl::::" + url);

        AsyncRequest getDailyReportTask = new AsyncRequest(getActivity(), this);
        getDailyReportTask.execute(url);
    }


    private void initialise() {
        // Set by CustomerReportFragment before its transaction. The value is the device id matched
        // from the chosen vehicle label.
        VehicleID = getArguments().getString("VehicleID");
        // Binding Objects
        lvDailyReport = (ListView) v.findViewById(R.id.ll_total_distance);
        txtTotalDistance = (TextView) v.findViewById(R.id.ll_total_fuel);
        txtTotalFuel = (TextView) v.findViewById(R.id.btn_generate_fuel_app);
        txtMaxSpeed = (TextView) v.findViewById(R.id.ll_total_time);
        txtTotalTime = (TextView) v.findViewById(R.id.fragment_driver_home);
        txtDate = (TextView) v.findViewById(R.id.btn_generate_ac_report);
        llDatePicker = (LinearLayout) v.findViewById(R.id.txt_date_to);
        llDatePicker.setOnClickListener(this);
        btnGenerate = (Button) v.findViewById(R.id.img_speed_label);
        btnGenerate.setOnClickListener(this);


    }

    @Override
    public void asyncResponse(String response) {

        // The totals are locals, so each reply starts from zero, while maxSpeed is a field that is
        // reset below.
        Double TotalDistance = 0.0;

        Double TotalTime = 0.0;
        if (response != null && isAdded()) {
            System.err.println(response);

            try {
                JSONArray jsonArray = new JSONArray(response);
                // The reply replaces the rows and top speed of an earlier one, as when Generate
                // was pressed twice.
                DailyReportList.clear();
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
                maxSpeed = 0;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);


                    String TimeFrom = obj.getString("starttime");
                    String TimeTo = obj.getString("stoptime");
                    String StartAddress = obj.getString("startplace");
                    String StopAddress = obj.getString("stopplace");
                    String TimeTaken = obj.getString("timetaken");
                    String Distance = obj.getString("distance");
                    String MaxSpeed = obj.getString("maxspeed");
                    // Empty speeds are skipped. For rows with "40", "" and "62", maxSpeed ends at
                    // 62. A decimal value such as "45.5" makes parseInt throw
                    // NumberFormatException, which the catch below handles.
                    if (!MaxSpeed.equalsIgnoreCase("")) {
                        if (maxSpeed < Integer.parseInt(MaxSpeed)) {
                            maxSpeed = Integer.parseInt(MaxSpeed);
                            System.err.println(maxSpeed + "");
                        }
                    }

                    if (!Distance.equalsIgnoreCase("")) {
                        // Distances "12.4" and "7.9" add up to 20.3. Math.round turns this into
                        // 20, shown as "20 Km".
                        TotalDistance = TotalDistance + Double.parseDouble(Distance);
                    }

                    if (!TimeTaken.equalsIgnoreCase("")) {
                        // Times taken are summed as decimal numbers: "1.5" plus "0.75" is 2.25,
                        // which rounds to 2 and is shown as "2 Hr".
                        TotalTime = TotalTime + Double.parseDouble(TimeTaken);
                    }


                    DailyReport entity = new DailyReport(Distance, "", MaxSpeed, StartAddress, TimeFrom, StopAddress, TimeTo, TimeTaken);
                    DailyReportList.add(entity);
                }

                txtTotalDistance.setText(Math.round(TotalDistance)+" "+"Km");
                // The fuel total always shows "N/A". Fuel is not taken from the reply.
                txtTotalFuel.setText("N/A");
                txtMaxSpeed.setText(maxSpeed+" "+"Km/Hr");
                txtTotalTime.setText(Math.round(TotalTime)+" "+"Hr");

                // A new adapter is set only when rows arrived. Otherwise the list keeps its
                // earlier adapter, which was already emptied by the clear and notify above.
                if (DailyReportList.size() > 0) {
                    adp = new DailyReportListAdapter(getActivity(), R.layout.design_layout_snackbar_include, R.id.img_label, DailyReportList);
                    lvDailyReport.setAdapter(adp);

                } else {
                    VTSUtils.ShowToast("No Data found !", getActivity());
                }


            } catch (JSONException | NumberFormatException e) {

                // After a parse error, the rows parsed so far stay in DailyReportList, but the
                // totals and the list adapter are not updated.
                e.printStackTrace();
            }

        }
    }

    /**
     * Check Date Selection before Generating Report
     */
    private boolean CheckDateSelection() {

        boolean result = true;
        // txtDate is filled only by the picker, so empty text means no date has been picked yet.
        if (TextUtils.isEmpty(txtDate.getText().toString())) {
            VTSUtils.ShowToast("Please select from date !", getActivity());
            result = false;
        }
        return result;
    }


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


                        // The formatted text is sent unchanged as the Date query value, so this
                        // pattern sets the request's date format. The format uses the default
                        // locale.
                        SimpleDateFormat simpleDateFormat =
                                new SimpleDateFormat("yyyy/MM/dd");
                        String reminderDateTime = simpleDateFormat.format(calendarSelected.getTime());


                        Log.d("create date & time", "**/" + reminderDateTime);
                        etDate.setText(reminderDateTime);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        custom.showDialog();

    }


    @Override
    public void onClick(View v) {

        // The parameter v hides the field v holding the root view, so this compares the clicked
        // view with the Generate button.
        if (v == btnGenerate) {

            if (CheckDateSelection()) {
                if (VTSUtils.isOnline(getActivity())) {
                    // The old rows go at once; asyncResponse resets the rows and maximum again for
                    // each reply.
                    DailyReportList.clear();
                    if (adp != null) {
                        adp.notifyDataSetChanged();
                    }
                    maxSpeed = 0;
                    getDailyReport();
                } else {
                    VTSUtils.ShowToast("No internet connection !", getActivity());
                }
            }


        }

        // A tap on the date row opens the picker, and the chosen date replaces the text in
        // txtDate.
        if (v == llDatePicker) {
            getDate(txtDate);
        }

    }
}
