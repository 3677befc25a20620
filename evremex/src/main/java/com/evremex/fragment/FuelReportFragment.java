/*
 * Lets the user pick a date, requests the trip and fuel report for one vehicle on that day, and
 * lists the returned trips with summed distance and time. onCreateView inflates the layout, and
 * onActivityCreated then calls initialise, which reads "VehicleID" from the fragment arguments and
 * binds views and click handlers. Tapping the date area opens a picker that writes the chosen day
 * into etDate. Tapping Generate checks that a date is set and the device is online, clears earlier
 * results, and sends the request. asyncResponse parses the JSON array into rows, sums distance and
 * time and shows them.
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
import com.evremex.adapter.FuelReportListAdapter;
import com.evremex.entity.FuelReport;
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

public class FuelReportFragment extends Fragment implements
        AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    /**
     * Taken from the fragment arguments and sent as the deviceid query parameter.
     */
    private String VehicleID;

    ListView lvFuelReport;
    TextView txtTotalDistance, txtTotalFuel, txtTotalTime;
    FuelReportListAdapter adp;
    ArrayList<FuelReport> FuelReportList = new ArrayList<FuelReport>();
    TextView etDate;
    Button btnGenerate;
    View v;
    LinearLayout llDatePicker;
    int TotalFuel = 0;
    /**
     * Running sums of the rows' distance and timetaken values; they are shown rounded, with Km and
     * Hrs labels.
     */
    Double TotalTime = 0.0, TotalDistance = 0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_monthly, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so v is already inflated when initialise looks up views.
        initialise();

    }

    /**
     * Returns true only when etDate holds text; otherwise it shows a toast and Generate does
     * nothing.
     */
    private boolean CheckDateSelection() {

        boolean flag = false;

        if (TextUtils.isEmpty(etDate.getText().toString())) {
            VTSUtils.ShowToast("Please select date !", getActivity());
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Only the calendar day is kept, formatted as four-digit year, two-digit month and two-digit
     * day separated by slashes; cancelling leaves etDate unchanged.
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

    private void getFuelReport() {

        // The date goes into the URL exactly as getDate wrote it into etDate.
        String url = Global.Customer_Fuel_Report + "deviceid=" + VehicleID
                + "&Date=" + etDate.getText().toString();

        System.out.println("URl::::" + url);

        AsyncRequest getFuelReportTask = new AsyncRequest(getActivity(), this);
        getFuelReportTask.execute(url);

    }

    private void initialise() {

        // The arguments bundle must carry "VehicleID"; without one, getFuelReport sends an empty
        // or null deviceid.
        VehicleID = getArguments().getString("VehicleID");

        lvFuelReport = (ListView) v.findViewById(R.id.sv_setting);
        etDate = (TextView) v.findViewById(R.id.btn_generate_ac_report);
        btnGenerate = (Button) v.findViewById(R.id.fragment_settings);
        btnGenerate.setOnClickListener(this);
        txtTotalDistance = (TextView) v.findViewById(R.id.ll_total_fuel);
        txtTotalFuel = (TextView) v.findViewById(R.id.btn_generate_fuel_app);
        txtTotalTime = (TextView) v.findViewById(R.id.fragment_driver_home);
        llDatePicker = (LinearLayout) v.findViewById(R.id.txt_date_to);
        llDatePicker.setOnClickListener(this);

    }

    @Override
    public void asyncResponse(String response) {

        // A reply arriving after the fragment is detached is ignored, since the adapter below
        // needs getActivity().
        if ((response != null) && isAdded()) {

            System.err.println(response);

            try {

                JSONArray jsonArray = new JSONArray(response);
                // The reply replaces the rows and totals of an earlier one, as when Generate was
                // pressed twice.
                FuelReportList.clear();
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
                TotalDistance = 0.0;
                TotalTime = 0.0;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    String TimeFrom = obj.getString("starttime");
                    String TimeTo = obj.getString("stoptime");
                    String TimeTaken = obj.getString("timetaken");
                    String StartPlace = obj.getString("startplace");
                    String StopPlace = obj.getString("stopplace");
                    String Distance = obj.getString("distance");
                    String StartFuel = obj.getString("startfuel");
                    String EndFuel = obj.getString("stopfuel");

                    // Empty strings are skipped. A non-numeric value throws NumberFormatException,
                    // which ends parsing like a JSON error.
                    if (!Distance.equalsIgnoreCase("")) {

                        TotalDistance = TotalDistance
                                + Double.parseDouble(Distance);
                    }

                    if (!TimeTaken.equalsIgnoreCase("")) {

                        TotalTime = TotalTime + Double.parseDouble(TimeTaken);
                    }

                    // The third constructor argument is always an empty string here.
                    FuelReport entity = new FuelReport(Distance, EndFuel, "",
                            StartFuel, StartPlace, TimeFrom, StopPlace, TimeTo,
                            TimeTaken);

                    FuelReportList.add(entity);
                }

                // Math.round rounds to the nearest whole number, e.g. distances 12.4 and 3.3 sum
                // to 15.7 and show as "16 Km".
                txtTotalDistance.setText(Math.round(TotalDistance) + " "
                        + "Km");
                txtTotalTime.setText(Math.round(TotalTime) + " "
                        + "Hrs");
                // No fuel total is computed from the rows; the field always shows N/A.
                txtTotalFuel.setText("N/A");

                // A new adapter is built for each non-empty reply; for an empty one, the list was
                // already cleared and notified above.
                if (FuelReportList.size() > 0) {

                    adp = new FuelReportListAdapter(getActivity(),
                            R.layout.notification_media_action, R.id.time,
                            FuelReportList);
                    lvFuelReport.setAdapter(adp);
                } else {

                    VTSUtils.ShowToast("No Data found !", getActivity());
                }

            } catch (JSONException | NumberFormatException e) {
                // On a parse error the total labels keep their earlier text and no new adapter is
                // set.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are routed by comparing the view against the two views registered in initialise.
        if (v == btnGenerate) {

            if (CheckDateSelection()) {
                if (VTSUtils.isOnline(getActivity())) {

                    // Rows and totals are reset before each request, and again by each reply.
                    FuelReportList.clear();
                    if (adp != null) {
                        adp.notifyDataSetChanged();
                    }
                    TotalDistance = 0.0;
                    TotalTime = 0.0;
                    getFuelReport();

                } else {
                    VTSUtils.ShowToast("No internet connection !",
                            getActivity());
                }
            }
        } else if (v == llDatePicker) {

            // Opens the picker, which fills etDate when a date is set.
            getDate(etDate);
        }

    }

}
