/*
 * Shows one vehicle's trips for a chosen day, with totals for distance, time and top speed. The
 * device id arrives as the "VehicleID" argument and is read in initialise, which runs from
 * onActivityCreated. Tapping the date row opens CustomDateTimePicker, which writes the chosen day
 * into txtDate as yyyy/MM/dd. Generate checks that a date is set and the device is online, clears
 * the old rows, then sends an AsyncRequest whose URL carries the device id and that date text.
 * asyncResponse parses the JSON array of trips into DailyReportList, sums the totals and sets a
 * new list adapter.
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

import com.raldeno.adapter.DailyReportListAdapter;
import com.raldeno.entity.DailyReport;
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

public class DailyReportFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    TextView txtMaxSpeed;
    TextView txtTotalDistance;
    TextView txtTotalFuel;
    TextView txtTotalTime;
    TextView txtDate;
    ListView lvDailyReport;
    View v;
    DailyReportListAdapter adp;
    Button btnGenerate;
    private String VehicleID;
    LinearLayout llDatePicker;

    /**
     * Rows of the latest report, cleared both before each request and again when a reply is
     * parsed.
     */
    ArrayList<DailyReport> DailyReportList = new ArrayList<DailyReport>();

    /**
     * Highest speed across the current result. onClick and asyncResponse reset it before it is
     * raised for a new result.
     */
    int maxSpeed=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_daily_report, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();

    }

    private void getDailyReport() {
        // The date goes into the URL exactly as txtDate shows it, in the yyyy/MM/dd form the
        // picker writes.
        String url = Global.Customer_Daily_Report + "deviceid=" + VehicleID + "&Date=" + txtDate.getText().toString();
        System.out.println("URl::::" + url);
        AsyncRequest getDailyReportTask = new AsyncRequest(getActivity(), this);
        getDailyReportTask.execute(url);
    }


    private void initialise() {

        // The fragment must be opened with an arguments bundle holding "VehicleID"; it is read
        // once here, when the view is first set up.
        VehicleID = getArguments().getString("VehicleID");
        lvDailyReport = (ListView) v.findViewById(R.id.lv_daily_report);
        txtTotalDistance = (TextView) v.findViewById(R.id.txt_total_distance_value);
        txtTotalFuel = (TextView) v.findViewById(R.id.txt_total_fuel_value);
        txtMaxSpeed = (TextView) v.findViewById(R.id.txt_speed_value);
        txtTotalTime = (TextView) v.findViewById(R.id.txt_total_time_value);
        txtDate = (TextView) v.findViewById(R.id.txt_date);
        llDatePicker = (LinearLayout) v.findViewById(R.id.ll_date_picker);

        // The date row and the button share one listener, and onClick tells them apart by
        // identity.
        llDatePicker.setOnClickListener(this);
        btnGenerate = (Button) v.findViewById(R.id.btn_generate_daily_report);
        btnGenerate.setOnClickListener(this);

    }

    @Override
    public void asyncResponse(String response) {
        // Totals, DailyReportList and maxSpeed restart with each response, so a reply shows only
        // its own trips, also when Generate was pressed twice.
        Double TotalDistance = 0.0;
        Double TotalFuel = 0.0;
        Double TotalTime = 0.0;

        if (response != null && isAdded()) {
            System.err.println(response);

            try {
                JSONArray jsonArray = new JSONArray(response);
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
                    // maxspeed must be an integer string: a value like "45.5" throws
                    // NumberFormatException, caught below. Example: speeds "40", "62", "55" leave
                    // maxSpeed at 62.
                    if (maxSpeed < Integer.parseInt(MaxSpeed)) {
                        maxSpeed = Integer.parseInt(MaxSpeed);
                        System.err.println("" + maxSpeed);
                    }


                    // distance must parse as a number on every row, unlike timetaken, whose empty
                    // value is skipped below.
                    TotalDistance = TotalDistance + Double.parseDouble(Distance);

                    if (!TimeTaken.equalsIgnoreCase("")) {
                        TotalTime = TotalTime + Double.parseDouble(TimeTaken);
                    }

                    // The second field is given an empty string, and the fuel total is shown as
                    // N/A, since no fuel value is read from the reply.
                    DailyReport entity = new DailyReport(Distance, "", MaxSpeed, StartAddress, TimeFrom, StopAddress, TimeTo, TimeTaken);

                    DailyReportList.add(entity);


                }
                // Math.round rounds half up to a whole number. Example: distances 12.4 and 3.3 sum
                // to 15.7, shown as "16 Km"; time is rounded the same way.
                txtTotalDistance.setText(Math.round(TotalDistance) + " " + "Km");
                txtTotalFuel.setText("N/A");
                txtMaxSpeed.setText(maxSpeed + " Km/Hr");
                txtTotalTime.setText(Math.round(TotalTime) + " " + "Hr");


                // For an empty array the previous adapter stays in place with its rows already
                // cleared, the totals show zeros, and a toast is raised.
                if (DailyReportList.size() > 0) {
                    // A new adapter is built over the list on each non-empty reply.
                    adp = new DailyReportListAdapter(getActivity(), R.layout.daily_report_item_view, R.id.txt_speed, DailyReportList);
                    lvDailyReport.setAdapter(adp);
                } else {
                    VTSUtils.ShowToast("No Data found !", getActivity());
                }


            } catch (JSONException | NumberFormatException e) {
                // A failure partway through leaves the list cleared and the summary fields at
                // their earlier text, because they are set only after the loop.
                e.printStackTrace();
            }
        }


    }

    /**
     * Only emptiness is checked; the picker in getDate decides the format.
     */
    private boolean CheckDateSelection() {
        boolean result = true;
        if (TextUtils.isEmpty(txtDate.getText().toString())) {
            VTSUtils.ShowToast("Please select from date !", getActivity());
            result = false;

        }

        return result;
    }


    /**
     * Only the date part of the chosen calendar is kept, formatted as yyyy/MM/dd, so the picked
     * time is dropped. Cancelling leaves the field unchanged.
     */
    public void getDate(final TextView etDate) {

        final CustomDateTimePicker custom = new CustomDateTimePicker(getActivity(), new CustomDateTimePicker.ICustomDateTimeListener() {

            @Override
            public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24,
                              int hour12, int min, int sec, String AM_PM) {


                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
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
        if (v == btnGenerate) {
            if (CheckDateSelection()) {

                if (VTSUtils.isOnline(getActivity())) {
                    // Clears earlier rows and the max speed at once, so the old report goes while
                    // the new one loads.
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
        // This check is separate from the one above, but a view can match only one of them.
        if (v == llDatePicker) {
            getDate(txtDate);
        }

    }
}
