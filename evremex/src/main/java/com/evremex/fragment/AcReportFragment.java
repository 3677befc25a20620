/*
 * Shows a per-day report for one vehicle. The user picks a date in a dialog and presses Generate,
 * and the screen requests the report for that vehicle and date. It then lists each returned entry
 * with its start, stop and duration, and shows the rounded total of the durations. The vehicle ID
 * comes from the fragment arguments, which initialise reads after the view is inflated, so
 * onCreateView must run before onActivityCreated. AsyncRequest sends the request and passes the
 * reply text to asyncResponse, and both the click handler and the response reset the shared list
 * and total.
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
import com.evremex.adapter.AcReportListAdapter;
import com.evremex.entity.AcReport;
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

public class AcReportFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    /**
     * Root of the inflated layout. initialise looks up every widget through it, so it must be set
     * in onCreateView before onActivityCreated runs.
     */
    View v;

    Button btnGenerate;
    /**
     * Its text is the date sent with the request and the only date CheckDateSelection requires.
     * etDate2 is filled by the second picker.
     */
    TextView etDate;
    TextView etDate2;
    LinearLayout llDatePicker;
    LinearLayout llDatePicker2;

    /**
     * Null until the first non-empty reply. A new adapter is built for each non-empty reply rather
     * than reusing this one.
     */
    AcReportListAdapter adp;
    /**
     * AcReportList and ConsumptionSum hold one response. The Generate click and each response
     * reset both.
     */
    ArrayList<AcReport> AcReportList = new ArrayList<AcReport>();
    Double ConsumptionSum = 0.0;
    ListView lvACReport;
    TextView txtTotalConsumtion;

    /**
     * Read from the "VehicleID" argument and sent as the DeviceID query parameter.
     */
    private String VehicleID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_change_password, container,
                false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();
    }

    /**
     * Opens the date-time dialog and, once the user confirms, writes only the chosen day into the
     * given field as four-digit year, two-digit month and two-digit day separated by slashes. The
     * chosen hour and minute are dropped. Cancelling leaves the field unchanged.
     */
    public void getDate(final TextView etDate) {
        CustomDateTimePicker custom = new CustomDateTimePicker(getActivity(),
                new CustomDateTimePicker.ICustomDateTimeListener() {

                    @Override
                    public void onSet(Dialog dialog, Calendar calendarSelected,
                                      Date dateSelected, int year, String monthFullName,
                                      String monthShortName, int monthNumber, int date,
                                      String weekDayFullName, String weekDayShortName,
                                      int hour24, int hour12, int min, int sec, String AM_PM) {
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

    /**
     * Appends DeviceID and the date to the base URL, with the date text inserted exactly as the
     * field shows it, slashes included. Passing this makes the reply arrive later through
     * asyncResponse.
     */
    private void getAcReport() {

        String url = Global.Customer_AC_Report + "DeviceID=" + VehicleID
                + "&date="+ etDate.getText().toString();
        System.out.println("URl::::" + url);
        AsyncRequest getAcReportTask = new AsyncRequest(getActivity(), this);
        getAcReportTask.execute(url);
    }

    private void initialise() {
        // The fragment must be created with arguments. The value read here is used by every report
        // request.
        VehicleID = getArguments().getString("VehicleID");

        lvACReport = (ListView) v.findViewById(R.id.txt_total_consumption_value);
        etDate = (TextView) v.findViewById(R.id.btn_generate_ac_report);
        txtTotalConsumtion = (TextView) v.findViewById(R.id.ll_speed_alert);

        // Each picker row opens the dialog for its own text field. All clicks go to onClick, which
        // tells the views apart by identity.
        llDatePicker = (LinearLayout) v.findViewById(R.id.txt_date_to);
        llDatePicker.setOnClickListener(this);
        btnGenerate = (Button) v.findViewById(R.id.ll_total_consumption);
        btnGenerate.setOnClickListener(this);

        etDate2 = (TextView) v.findViewById(R.id.ac_report_footer);
        llDatePicker2 = (LinearLayout) v.findViewById(R.id.lv_ac_report);
        llDatePicker2.setOnClickListener(this);
    }

    /**
     * Returns true only when the first date field has text, and shows a toast otherwise. The
     * second date field is not checked.
     */
    private boolean CheckDateSelection() {
        boolean result = false;
        if (TextUtils.isEmpty(etDate.getText().toString())) {
            VTSUtils.ShowToast("Please select  date first !", getActivity());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * A null response, or one after the screen has gone, is ignored. Each entry needs "starttime",
     * "stoptime" and "timetaken". A missing key throws JSONException partway through: entries
     * added before it stay in the list, but the total and the adapter are not updated.
     */
    @Override
    public void asyncResponse(String response) {
        if (response != null && isAdded()) {
            System.err.println(response);
            try {
                JSONArray jsonArray = new JSONArray(response);
                // The reply replaces the rows and total of an earlier one, as when Generate was
                // pressed twice.
                AcReportList.clear();
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
                ConsumptionSum = 0.0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String Start = obj.getString("starttime");
                    String Stop = obj.getString("stoptime");
                    String Consumtion = obj.getString("timetaken");

                    // An empty duration counts as zero
                    if (Consumtion.length() < 1) {
                        // Appending to an empty string gives "0", so parseDouble succeeds and the
                        // row shows "0 hrs". A non-numeric value throws NumberFormatException,
                        // which ends parsing like a missing key.
                        Consumtion = Consumtion + "0";
                    }
                    ConsumptionSum = ConsumptionSum + Double.parseDouble(Consumtion);

                    AcReport entity = new AcReport(Consumtion + " hrs", "Start " + Start, "Stop " + Stop);
                    AcReportList.add(entity);
                }

                // Math.round rounds half up to a whole number. Rows "1.5", "" and "2.25" sum to
                // 3.75 and show "4 hrs", while a sum of 2.5 shows "3 hrs". An empty array shows "0
                // hrs".
                txtTotalConsumtion.setText(Math.round(ConsumptionSum)+" hrs");

                // An empty array leaves the earlier adapter on the list, but that adapter wraps
                // AcReportList, which was cleared and notified above, so the list shows no rows
                // alongside the toast.
                if (AcReportList.size() > 0) {
                    adp = new AcReportListAdapter(getActivity(),
                            R.layout.ac_report_item_view, R.id.txt_ac_start, AcReportList);
                    lvACReport.setAdapter(adp);
                } else {
                    VTSUtils.ShowToast("No Data found !", getActivity());
                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Generate first requires a date and a connection. Only then are the old rows and total
     * cleared and the request sent, so a failed check keeps the earlier report on screen.
     */
    @Override
    public void onClick(View v) {
        if (v == btnGenerate) {
            if (CheckDateSelection()) {

                if (VTSUtils.isOnline(getActivity())) {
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
