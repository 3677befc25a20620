/*
 * Signs in as demo2, opens the reports screen from the drawer, picks a vehicle and a report type,
 * and checks each report against the server's data: row texts, totals, map pins and routes, and
 * the messages for a missing choice or an empty day. openReports or reportsShown sets the dash and
 * reports fields that submit reads, so one of them must run before submit. submit returns the
 * report fragment in btn_report_submit, and pickDate, generate and generateMap then work that
 * fragment's date dialog, generate button and list or map. Some tests also cover late replies: a
 * later empty reply must replace rows already shown, and a reply that comes after Back is dropped
 * without failing.
 */
package com.evremex.ats;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evremex.fragment.DailyReportFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report jobs, from drawer "Reports" (demo2's DEV2001 drives trips, AC and route today and yesterday). */
public class ReportJobsTest extends JobTest {
    /**
     * Positions in the report-type spinner; position 0 is the prompt, which submit answers with
     * "Select Report Type !".
     */
    private static final int DAILY = 1, MONTHLY = 2, FUEL = 3, AC = 4, REPLAY = 5, IDLE = 6;
    /**
     * Set by openReports, reportChoiceAgain and reportsShown; reports is looked up again on each
     * reportsShown, so after Back or recreate the old view is not reused.
     */
    private CustomerDashboard dash;
    private View reports;

    /** Signs in as demo2 and opens drawer "Reports" until its vehicle spinner has filled. */
    private Spinner openReports() throws Exception {
        dash = signIn("demo2", "demo456");
        // Drawer row 1 is the reports screen.
        tapDrawerItem(dash, R.id.nav_drawer, 1);
        return reportsShown();
    }

    /** The report choice shown, once its vehicle spinner has filled. */
    private Spinner reportsShown() throws Exception {
        // Idling commits the fragment change before the view is looked up in txt_moving.
        shadowOf(getMainLooper()).idle();
        reports = shown(dash, R.id.txt_moving).getView();
        final Spinner vehicles = (Spinner) reports.findViewById(R.id.ll_towing_alert);
        // Entry 0 is the "Choose vehicle" prompt, so a count above one means the vehicles have
        // arrived.
        await(() -> vehicles.getCount() > 1);
        return vehicles;
    }

    /** Chooses the vehicle and report type at these positions, presses submit, and returns the report shown. */
    private Fragment submit(int vehicle, int type) {
        ((Spinner) reports.findViewById(R.id.ll_towing_alert)).setSelection(vehicle);
        ((Spinner) reports.findViewById(R.id.daily_report_footer)).setSelection(type);
        // Idling lets the spinners' selection listeners run before et_new_pwd, the submit control,
        // is pressed.
        shadowOf(getMainLooper()).idle();
        reports.findViewById(R.id.et_new_pwd).performClick();
        shadowOf(getMainLooper()).idle();
        // The chosen report replaces the choice screen in the btn_report_submit container.
        return shown(dash, R.id.btn_report_submit);
    }

    /** Opens the date picker by its button, sets the day this many days back, and confirms. */
    private static void pickDate(View screen, int pickerId, int daysAgo) {
        screen.findViewById(pickerId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so one day back from the first of a
        // month lands on the last day of the month before.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // btn_set confirms the date, and the report screen takes it from the dialog.
        dialog.findViewById(R.id.btn_set).performClick();
    }

    /** Presses generate and waits until the list shows rows. */
    private static ListView generate(View screen, int buttonId, int listId) throws Exception {
        screen.findViewById(buttonId).performClick();
        final ListView list = (ListView) screen.findViewById(listId);
        // The wait ends once an adapter is set, so callers check the row count themselves.
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** The texts of the views with these ids in one list row, as the list's adapter draws it. */
    private static List<String> row(ListView list, int position, int... ids) {
        // A fresh row view is drawn for the position with no view to reuse.
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Presses generate and waits for this many pins on the report's map; returns the map. */
    private GoogleMap generateMap(View screen, int buttonId, int mapId, final int pins) throws Exception {
        screen.findViewById(buttonId).performClick();
        Fragment report = shown(dash, R.id.btn_report_submit);
        // The report's map is a SupportMapFragment nested in the shown report fragment.
        final GoogleMap map = ((SupportMapFragment) report.getChildFragmentManager().findFragmentById(mapId)).getMap();
        // The wait needs the exact number of pins, so a partly drawn map keeps it waiting.
        await(() -> map.getMarkers().size() == pins);
        return map;
    }

    private static List<String> pins(GoogleMap map) {
        List<String> pins = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // Each pin becomes its title and latitude, for example "Koyambedu 13.0694" in the idle
            // report.
            pins.add(m.getTitle() + " " + m.getPosition().latitude);
        }
        return pins;
    }

    @Test
    public void reportChoice() throws Exception {
        Spinner vehicles = openReports();
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < vehicles.getCount(); i++) {
            // The labels combine vehicle number and type, after the prompt at position 0.
            labels.add(vehicles.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("Choose vehicle", "TN09BX2020 [Bus]", "TN07AK5151 [Car]", "TN22CQ0404 [Truck]"), labels);
        // With nothing chosen, submit only toasts "Select a Vehicle !" and opens no report.
        reports.findViewById(R.id.et_new_pwd).performClick();
        assertEquals("Select a Vehicle !", ShadowToast.getTextOfLatestToast());
        // A vehicle with the prompt as report type gives "Select Report Type !".
        submit(2, 0);
        assertEquals("Select Report Type !", ShadowToast.getTextOfLatestToast());
        Fragment report = submit(2, DAILY);
        assertTrue(report instanceof DailyReportFragment);
        // Position 2 is TN07AK5151, whose device id DEV2002 reaches the daily report as its
        // VehicleID argument.
        assertEquals("DEV2002", report.getArguments().getString("VehicleID"));
    }

    /** The choice again after Back from the vehicle list and after the activity is made again; offline it asks for a vehicle. */
    @Test
    public void reportChoiceAgain() throws Exception {
        ActivityController<CustomerDashboard> app = Robolectric.buildActivity(CustomerDashboard.class,
                awaitStarted(typeLogin("demo2", "demo456", false))).setup();
        dash = app.get();
        tapDrawerItem(dash, R.id.nav_drawer, 1);
        reportsShown();
        // After opening the vehicle list and pressing Back, the reports screen returns with its
        // four spinner entries.
        tapDrawerItem(dash, R.id.nav_drawer, 0);
        ListView vehicles = (ListView) shown(dash, R.id.txt_moving).getView().findViewById(R.id.lv_vehicles);
        await(() -> vehicles.getAdapter() != null);
        dash.onBackPressed();
        assertEquals(4, reportsShown().getCount());
        // After recreate the same four entries must load into the new activity's reports screen.
        app.recreate();
        dash = app.get();
        assertEquals(4, reportsShown().getCount());

        // Offline, with no vehicle chosen, submit answers with the same toast as before.
        offline(dash);
        tapDrawerItem(dash, R.id.nav_drawer, 1);
        shown(dash, R.id.txt_moving).getView().findViewById(R.id.et_new_pwd).performClick();
        assertEquals("Select a Vehicle !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyReport() throws Exception {
        openReports();
        View screen = submit(1, DAILY).getView();
        // One day back is yesterday, a day with two trips for DEV2001.
        pickDate(screen, R.id.txt_date_to, 1);
        ListView list = generate(screen, R.id.img_speed_label, R.id.ll_total_distance);
        assertEquals(2, list.getCount());
        // The row gives top speed, start and end places with their times, and distance.
        assertEquals(Arrays.asList("74 Km/Hr", "Koyambedu(07:00)", "Mahabalipuram(08:40)", "58.3 Km"),
                row(list, 0, R.id.img_label, R.id.img_stop_address_label, R.id.img_distance_label, R.id.img_fuel_label));
        assertEquals("116 Km", text(screen, R.id.ll_total_fuel));
        assertEquals("74 Km/Hr", text(screen, R.id.ll_total_time));
        assertEquals("4 Hr", text(screen, R.id.fragment_driver_home));
    }

    @Test
    public void monthlyReport() throws Exception {
        openReports();
        View screen = submit(1, MONTHLY).getView();
        ((Spinner) screen.findViewById(R.id.daily_report_footer)).setSelection(1);
        ListView list = generate(screen, R.id.txt_customer_care_value, R.id.rl_support_email);
        // The pattern gives yyyy/mm/dd, so its first eight characters, "yyyy/mm/", must begin
        // every row's date.
        String today = String.format("%1$tY/%1$tm/%1$td", Calendar.getInstance());
        double total = 0;
        List<String> todays = null;
        for (int i = 0; i < list.getCount(); i++) {
            List<String> day = row(list, i, R.id.btn_generate_ac_report, R.id.img_fuel_label, R.id.txt_expiry);
            assertEquals(today.substring(0, 8), day.get(0).substring(0, 8));
            // Each row's distance is summed; with rows of 116.2 and 58.3 Km the total is 174.5,
            // which Math.round turns into "175 Km".
            total += Double.parseDouble(day.get(1).replace(" Km", ""));
            // todays keeps the row dated today; it stays null if there is none, and the next
            // assert then fails.
            todays = day.get(0).equals(today) ? day : todays;
        }
        assertEquals(Arrays.asList(today, "116.2 Km", "74 Km/Hr"), todays);
        assertEquals(Math.round(total) + " Km", text(screen, R.id.ll_total_fuel));
        assertEquals("74 Km/Hr", text(screen, R.id.ll_total_time));

        // TN07AK5151 drove only today: its previous month, asked for after the current one, shows no rows
        dash.onBackPressed();
        // Idling lets the reports screen come back before submit looks up its spinners.
        shadowOf(getMainLooper()).idle();
        screen = submit(2, MONTHLY).getView();
        ((Spinner) screen.findViewById(R.id.daily_report_footer)).setSelection(1);
        list = generate(screen, R.id.txt_customer_care_value, R.id.rl_support_email);
        assertEquals(1, list.getCount());
        ((Spinner) screen.findViewById(R.id.daily_report_footer)).setSelection(2);
        // reset clears the last toast, so awaitToast waits for a new "No Data found !" and not one
        // already shown.
        ShadowToast.reset();
        screen.findViewById(R.id.txt_customer_care_value).performClick();
        awaitToast("No Data found !");
        // The previous month's empty reply clears the single row shown before.
        assertEquals(0, list.getCount());

        // Generate for the current month and at once for the previous one: only the last reply shows
        ((Spinner) screen.findViewById(R.id.daily_report_footer)).setSelection(1);
        screen.findViewById(R.id.txt_customer_care_value).performClick();
        ((Spinner) screen.findViewById(R.id.daily_report_footer)).setSelection(2);
        ShadowToast.reset();
        screen.findViewById(R.id.txt_customer_care_value).performClick();
        awaitToast("No Data found !");
        // The current month's reply, sent first, must not bring rows back once the empty
        // previous-month reply has been shown.
        assertEquals(0, list.getCount());
        assertEquals("0 Km", text(screen, R.id.ll_total_fuel));

        // Generate, then Back before the reply came: the reply finds no screen and is dropped
        ((Spinner) screen.findViewById(R.id.daily_report_footer)).setSelection(1);
        screen.findViewById(R.id.txt_customer_care_value).performClick();
        dash.onBackPressed();
        // The latch counts down on AsyncTask's serial executor, so await returns only after the
        // report request queued before it has run.
        CountDownLatch replied = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(replied::countDown); // runs once the request before it is done
        replied.await();
        // Idling delivers that reply's main-thread work after the screen is gone, and the test
        // passes as long as nothing throws.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void fuelReport() throws Exception {
        openReports();
        View screen = submit(1, FUEL).getView();
        pickDate(screen, R.id.txt_date_to, 1);
        ListView list = generate(screen, R.id.fragment_settings, R.id.sv_setting);
        assertEquals(2, list.getCount());
        // A fuel row gives start and end places, fuel at start and at end, and distance without a
        // space before Km.
        assertEquals(Arrays.asList("Koyambedu(07:00)", "Mahabalipuram(08:40)", "110 Ltrs", "98 Ltrs", "58.3Km"),
                row(list, 0, R.id.status_bar_latest_event_content, R.id.media_actions, R.id.time, R.id.text2, R.id.img_fuel_label));
        assertEquals("116 Km", text(screen, R.id.ll_total_fuel));
        assertEquals("4 Hrs", text(screen, R.id.fragment_driver_home));
    }

    @Test
    public void acReport() throws Exception {
        openReports();
        View screen = submit(1, AC).getView();
        pickDate(screen, R.id.txt_date_to, 1);
        ListView list = generate(screen, R.id.ll_total_consumption, R.id.txt_total_consumption_value);
        assertEquals(2, list.getCount());
        // The first AC row runs from 07:05 to 08:35, which is 90 minutes, shown as 1.50 hrs.
        assertEquals(Arrays.asList("Start 07:05", "Stop 08:35", "1.50 hrs"),
                row(list, 0, R.id.txt_ac_start, R.id.txt_ac_stop, R.id.txt_consumption_hour_value));
        // The AC total for the two rows is 3 hrs.
        assertEquals("3 hrs", text(screen, R.id.ll_speed_alert));
    }

    /**
     * Daily, fuel and AC reports of a day without data, after a day with, also when generate is pressed for it before
     * the first reply came: "No Data found !", zero totals and no rows.
     */
    @Test
    public void emptyDayGivesNoDataAndZeroTotals() throws Exception {
        openReports();
        // Each row holds the report type, its generate button, its list, and the two total views;
        // the AC report has one total, so ll_speed_alert appears twice.
        int[][] reportsOf = {{DAILY, R.id.img_speed_label, R.id.ll_total_distance, R.id.ll_total_fuel, R.id.fragment_driver_home},
                {FUEL, R.id.fragment_settings, R.id.sv_setting, R.id.ll_total_fuel, R.id.fragment_driver_home},
                {AC, R.id.ll_total_consumption, R.id.txt_total_consumption_value, R.id.ll_speed_alert, R.id.ll_speed_alert}};
        // The zero texts for each report, in the order of reportsOf.
        String[][] zeros = {{"0 Km", "0 Hr"}, {"0 Km", "0 Hrs"}, {"0 hrs", "0 hrs"}};
        for (int i = 0; i < reportsOf.length; i++) {
            final View screen = submit(1, reportsOf[i][0]).getView();
            pickDate(screen, R.id.txt_date_to, 1);
            ListView list = generate(screen, reportsOf[i][1], reportsOf[i][2]);
            assertEquals(2, list.getCount());
            // In the quick pass, generate is pressed for the day with data and at once for the
            // empty day, so the empty reply must end up shown even though a reply with rows was
            // also requested.
            for (boolean quick : new boolean[] {false, true}) {
                if (quick) {
                    pickDate(screen, R.id.txt_date_to, 1);
                    screen.findViewById(reportsOf[i][1]).performClick();
                }
                // One hundred days back is a day with no data.
                pickDate(screen, R.id.txt_date_to, 100);
                ShadowToast.reset();
                screen.findViewById(reportsOf[i][1]).performClick();
                awaitToast("No Data found !");
                assertEquals(0, list.getCount());
                assertEquals(zeros[i][0], text(screen, reportsOf[i][3]));
                assertEquals(zeros[i][1], text(screen, reportsOf[i][4]));
            }
            // Back returns to the reports choice, so submit can pick the next report type.
            dash.onBackPressed();
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void routeReplay() throws Exception {
        openReports();
        View screen = submit(1, REPLAY).getView();
        screen.findViewById(R.id.btn_generate_replay).performClick();
        // Without a from date, generate only toasts.
        assertEquals("Please select from date !", ShadowToast.getTextOfLatestToast());
        pickDate(screen, R.id.ll_date_picker, 1);
        // Yesterday's route gives three pins, Koyambedu, Velachery and Mahabalipuram in order.
        GoogleMap map = generateMap(screen, R.id.btn_generate_replay, R.id.map_report_map, 3);
        assertEquals(Arrays.asList("Palce: Koyambedu 13.0694", "Palce: Velachery 12.9815", "Palce: Mahabalipuram 12.6208"),
                pins(map));
        List<String> lines = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            // Each line is written as its first point's latitude, ">", and its second's, so the
            // two lines join the pins in sequence.
            lines.add(line.getPoints().get(0).latitude + ">" + line.getPoints().get(1).latitude);
        }
        assertEquals(Arrays.asList("13.0694>12.9815", "12.9815>12.6208"), lines);
        pickDate(screen, R.id.ll_date_picker, 5); // a day without a route: the map empties
        screen.findViewById(R.id.btn_generate_replay).performClick();
        // The wait needs both pins and lines gone, since a new day must clear the old route
        // entirely.
        await(() -> map.getMarkers().isEmpty() && map.getPolylines().isEmpty());
    }

    @Test
    public void idleReport() throws Exception {
        openReports();
        View screen = submit(1, IDLE).getView();
        pickDate(screen, R.id.txt_date_to, 1);
        // The idle report's pins carry plain place names as titles.
        GoogleMap map = generateMap(screen, R.id.btn_mobile_registration, R.id.btn_user_profile, 3);
        assertEquals(Arrays.asList("Koyambedu 13.0694", "Velachery 12.9815", "Mahabalipuram 12.6208"), pins(map));
        pickDate(screen, R.id.txt_date_to, 5); // a day without idle points: the map empties
        screen.findViewById(R.id.btn_mobile_registration).performClick();
        // Five days back has no idle points, so the earlier pins must be removed.
        await(() -> map.getMarkers().isEmpty());
    }
}
