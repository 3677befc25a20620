/*
 * Drives the customer report form as a user would: sign demo2 in, open drawer position 1, wait
 * until the vehicle spinner holds its placeholder plus three vehicles, then pick vehicle and
 * report type by position and submit. Each report test then picks a day in the date picker dialog,
 * presses that report's generate button and polls the main looper for the list adapter, the totals
 * or the "No Data found !" toast. Several tests hold the app's requests with hold(), click
 * generate twice, then release both, so the row count shows whether a second reply piles onto the
 * first. The second request of each test then checks that new results replace the old ones.
 */
package com.raldeno.vtsexpert;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.raldeno.fragment.AcReportFragment;
import com.raldeno.fragment.DailyReportFragment;
import com.raldeno.fragment.FuelReportFragment;
import com.raldeno.fragment.MapRelayFragment;
import com.raldeno.fragment.MonthlyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reports, from drawer "Reports" of demo2, for vehicle TN09BX2020 (DEV2001). */
public class ReportJobsTest extends JobTest {
    /** A day without trips or AC periods for DEV2001, and today, which has two of each. */
    private static final int EMPTY_DAY = 8, TODAY = 0;

    /**
     * Position 0 of each spinner is a placeholder: submitting with no vehicle toasts for one, and
     * a vehicle with the type still on its placeholder toasts for a type. Vehicle position 2 is
     * TN07AK5151, yet the fragment's VehicleID argument is DEV2002, the id behind the label rather
     * than the label itself.
     */
    @Test
    public void reportChoice() throws Exception {
        CustomerDashboard dashboard = reports();
        View screen = dashboard.findViewById(R.id.fragment_customer_report);
        Spinner vehicles = (Spinner) screen.findViewById(R.id.sp_vehicle_no);
        List<Object> labels = new ArrayList<Object>();
        for (int i = 0; i < vehicles.getCount(); i++) {
            labels.add(vehicles.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("Choose vehicle", "TN09BX2020", "TN07AK5151", "TN22CQ0404"), labels);
        screen.findViewById(R.id.btn_report_submit).performClick();
        awaitToast("Select a Vehicle !");
        select(screen, R.id.sp_vehicle_no, 2);
        screen.findViewById(R.id.btn_report_submit).performClick();
        awaitToast("Select Report Type !");
        assertEquals("DEV2002", choose(dashboard, 2, 1, DailyReportFragment.class).getArguments().getString("VehicleID"));
    }

    @Test
    public void reportChoiceAgain() throws Exception {
        ActivityController<CustomerDashboard> controller = Robolectric.buildActivity(CustomerDashboard.class,
                awaitStarted(typeLogin("demo2", "demo456", false))).setup();
        // Drawer position 1 opens Reports; the tap on position 0 below leaves it for another
        // screen before going back.
        tapDrawerItem(controller.get(), R.id.fragment_customer_navigation_drawer, 1);
        awaitVehicles(controller.get());
        // back from Vehicle before its reply comes, and with the dashboard recreated, the vehicles
        // are there again
        PausedExecutorService requests = hold();
        tapDrawerItem(controller.get(), R.id.fragment_customer_navigation_drawer, 0);
        controller.get().onBackPressed();
        release(requests);
        awaitVehicles(controller.get());
        // recreate destroys and rebuilds the activity, so the new instance must load or restore
        // its vehicle list on its own; the following wait checks for all four entries again.
        controller.recreate();
        awaitVehicles(controller.get());
        // Vehicle position 1 is TN09BX2020 (DEV2001) and type position 1 is the daily report.
        assertEquals("DEV2001", choose(controller.get(), 1, 1, DailyReportFragment.class).getArguments().getString("VehicleID"));
    }

    /**
     * TODAY has two trips for DEV2001, and row 0 is the first, 07:00 to 08:40 over 58.3 Km; the
     * totals read 116 Km, 74 Km/Hr at most and 4 Hr. EMPTY_DAY, eight days back, has none.
     */
    @Test
    public void dailyReport() throws Exception {
        View report = open(1, DailyReportFragment.class).getView();
        PausedExecutorService requests = hold();
        generate(report, TODAY, R.id.btn_generate_daily_report);
        report.findViewById(R.id.btn_generate_daily_report).performClick(); // twice before a reply: rows shown once
        // Both held requests now run in order; exactly 2 rows afterwards means the second reply
        // replaced the first rather than appending to it.
        release(requests);
        View trip = awaitRow(report, R.id.lv_daily_report, 2);
        assertTexts(trip, "74 Km/Hr", "Koyambedu(07:00)", "Mahabalipuram(08:40)", "58.3 Km",
                R.id.txt_speed, R.id.txt_start_time, R.id.txt_stop_time, R.id.txt_distance);
        assertTexts(report, "116 Km", "74 Km/Hr", "4 Hr", R.id.txt_total_distance_value, R.id.txt_speed_value, R.id.txt_total_time_value);
        // The same fragment is reused for a second day, so the list must empty and every total
        // drop to zero instead of keeping the earlier values.
        generate(report, EMPTY_DAY, R.id.btn_generate_daily_report);
        awaitNoData(report, R.id.lv_daily_report);
        assertTexts(report, "0 Km", "0 Km/Hr", "0 Hr", R.id.txt_total_distance_value, R.id.txt_speed_value, R.id.txt_total_time_value);
    }

    /**
     * Report type position 1 on the monthly screen asks for the current month, so every row's date
     * shares today's year and month.
     */
    @Test
    public void monthlyReport() throws Exception {
        View report = open(2, MonthlyFragment.class).getView();
        select(report, R.id.sp_report_type, 1);
        report.findViewById(R.id.btn_generate_monthly_report).performClick();
        ListView list = (ListView) report.findViewById(R.id.lv_monthly_report);
        await(() -> list.getAdapter() != null);
        double sum = 0;
        for (int i = 0; i < list.getCount(); i++) {
            View day = row(list, i);
            // substring(0, 8) of a "yyyy/MM/dd" date keeps "yyyy/MM/", the year, month and
            // trailing slash.
            assertTrue(text(day, R.id.txt_date).startsWith(date(TODAY).substring(0, 8)));
            // The " Km" suffix is stripped to add up the per-day distances; the total is compared
            // with Math.round of that sum, so rows of 116.2 and 30.4 would need "147 Km".
            sum += Double.parseDouble(text(day, R.id.txt_distance).replace(" Km", ""));
        }
        // The last row is today's, showing one decimal (116.2 Km) where the daily report's total
        // shows a whole number.
        assertTexts(row(list, list.getCount() - 1), date(TODAY), "116.2 Km", "74 Km/Hr", R.id.txt_date, R.id.txt_distance, R.id.txt_max_speed);
        assertTexts(report, Math.round(sum) + " Km", "74 Km/Hr", R.id.txt_total_distance_value, R.id.txt_speed_value);

        // TN07AK5151 drove only today: its previous month, asked for after the current one, shows no rows
        View car = choose(reports(), 2, 2, MonthlyFragment.class).getView();
        select(car, R.id.sp_report_type, 1);
        // Held like the daily case: two clicks before any reply must still leave one row for
        // TN07AK5151's single day.
        PausedExecutorService requests = hold();
        car.findViewById(R.id.btn_generate_monthly_report).performClick();
        car.findViewById(R.id.btn_generate_monthly_report).performClick();
        release(requests);
        awaitRow(car, R.id.lv_monthly_report, 1);
        // Position 2 on the same screen asks for the previous month; the toast alone is not
        // enough, the row from the earlier reply must also be gone.
        select(car, R.id.sp_report_type, 2);
        car.findViewById(R.id.btn_generate_monthly_report).performClick();
        awaitNoData(car, R.id.lv_monthly_report);
    }

    /**
     * Same trip data as the daily report, in this screen's own formats: no space in "58.3Km", fuel
     * levels at start and stop of the trip, and totals in "Hrs".
     */
    @Test
    public void fuelReport() throws Exception {
        View report = open(3, FuelReportFragment.class).getView();
        PausedExecutorService requests = hold();
        generate(report, TODAY, R.id.btn_generate_fuel_app);
        report.findViewById(R.id.btn_generate_fuel_app).performClick();
        release(requests);
        View trip = awaitRow(report, R.id.lv_fuel_report, 2);
        assertTexts(trip, "Koyambedu(07:00)", "Mahabalipuram(08:40)", "110 Ltrs", "98 Ltrs", "58.3Km",
                R.id.txt_fuel_start_time, R.id.txt_fuel_stop_time, R.id.txt_fuel_start, R.id.txt_fuel_stop, R.id.txt_distance);
        assertTexts(report, "116 Km", "4 Hrs", R.id.txt_total_distance_value, R.id.txt_total_time_value);
        generate(report, EMPTY_DAY, R.id.btn_generate_fuel_app);
        awaitNoData(report, R.id.lv_fuel_report);
        assertTexts(report, "0 Km", "0 Hrs", R.id.txt_total_distance_value, R.id.txt_total_time_value);
    }

    /**
     * TODAY has two AC periods; the first runs 07:05 to 08:35, 90 minutes, shown as 1.5 hours to
     * two decimals ("1.50 hrs"), and the total across both is 3 hrs.
     */
    @Test
    public void acReport() throws Exception {
        View report = open(4, AcReportFragment.class).getView();
        PausedExecutorService requests = hold();
        generate(report, TODAY, R.id.btn_generate_ac_report);
        report.findViewById(R.id.btn_generate_ac_report).performClick();
        release(requests);
        View period = awaitRow(report, R.id.lv_ac_report, 2);
        assertTexts(period, "Start 07:05", "Stop 08:35", "1.50 hrs", R.id.txt_ac_start, R.id.txt_ac_stop, R.id.txt_consumption_hour_value);
        assertTexts(report, "3 hrs", R.id.txt_total_consumption_value);
        generate(report, EMPTY_DAY, R.id.btn_generate_ac_report);
        awaitNoData(report, R.id.lv_ac_report);
        assertTexts(report, "0 hrs", R.id.txt_total_consumption_value);
    }

    /**
     * Generate without a date first toasts for one; with TODAY the map shows three stop markers
     * and two polylines, each joining one stop to the next.
     */
    @Test
    public void mapReport() throws Exception {
        Fragment relay = open(5, MapRelayFragment.class);
        relay.getView().findViewById(R.id.btn_generate_fuel_app).performClick();
        awaitToast("Please select from date !");
        generate(relay.getView(), TODAY, R.id.btn_generate_fuel_app);
        // The map fragment is nested inside the relay fragment, so it is found through the relay's
        // child fragment manager, not the activity's.
        GoogleMap map = ((SupportMapFragment) relay.getChildFragmentManager().findFragmentById(R.id.map_report_map)).getMap();
        // Lines are drawn only once the reply reaches the main looper, hence the poll rather than
        // a single check.
        await(() -> map.getPolylines().size() == 2);
        List<String> pins = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            pins.add(marker.getTitle());
        }
        // Marker titles are compared exactly as the app writes them, prefix included, and in stop
        // order.
        assertEquals(Arrays.asList("Palce: Koyambedu", "Palce: Velachery", "Palce: Mahabalipuram"), pins);
        LatLng koyambedu = new LatLng(13.0694, 80.1948), velachery = new LatLng(12.9815, 80.2180);
        List<List<LatLng>> lines = new ArrayList<List<LatLng>>();
        for (Polyline line : map.getPolylines()) {
            lines.add(line.getPoints());
        }
        assertEquals(Arrays.asList(Arrays.asList(koyambedu, velachery), Arrays.asList(velachery, new LatLng(12.6208, 80.1945))), lines);

        // a day without a route: the previous route goes
        generate(relay.getView(), EMPTY_DAY, R.id.btn_generate_fuel_app);
        // Both lists must be empty: the old route has to be cleared, not merely left without a new
        // one drawn over it.
        await(() -> map.getPolylines().isEmpty() && map.getMarkers().isEmpty());
    }

    /** Signs demo2 in and opens drawer "Reports", waiting for its vehicles. */
    private CustomerDashboard reports() throws Exception {
        CustomerDashboard dashboard = signIn("demo2", "demo456");
        tapDrawerItem(dashboard, R.id.fragment_customer_navigation_drawer, 1);
        awaitVehicles(dashboard);
        return dashboard;
    }

    /** Waits for demo2's three vehicles after the placeholder. */
    private static void awaitVehicles(CustomerDashboard dashboard) throws Exception {
        Spinner vehicles = (Spinner) dashboard.findViewById(R.id.sp_vehicle_no);
        // Four entries are the placeholder plus demo2's three vehicles; the spinner fills from a
        // server reply, so its count is polled.
        await(() -> vehicles.getCount() == 4);
    }

    /** Opens the report type at this position for TN09BX2020. */
    private Fragment open(int type, Class<? extends Fragment> expected) throws Exception {
        // Vehicle position 1 fixes every report opened this way to TN09BX2020.
        return choose(reports(), 1, type, expected);
    }

    /** Chooses vehicle and report type by position, submits, and returns the report shown. */
    private static Fragment choose(CustomerDashboard dashboard, int vehicle, int type, Class<? extends Fragment> expected) {
        // The report form's root and the container that then shows the chosen report share the id
        // fragment_customer_report; the idle after submit lets the fragment transaction commit so
        // shown() finds the new fragment.
        View screen = dashboard.findViewById(R.id.fragment_customer_report);
        select(screen, R.id.sp_vehicle_no, vehicle);
        select(screen, R.id.sp_report_type, type);
        screen.findViewById(R.id.btn_report_submit).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment report = shown(dashboard, R.id.fragment_customer_report);
        assertEquals(expected, report.getClass());
        return report;
    }

    /**
     * Spinner selection callbacks run from the main looper, so the idle is what lets the screen
     * react to the new position.
     */
    private static void select(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        shadowOf(getMainLooper()).idle();
    }

    /** Picks the day in the report's date picker dialog, as a user does, then presses Generate. */
    private static void generate(View report, int daysAgo, int generateId) {
        report.findViewById(R.id.ll_date_picker).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(date(daysAgo), text(report, R.id.txt_date));
        report.findViewById(generateId).performClick();
    }

    /**
     * Same pattern as the screen's date text: TODAY gives today's date, EMPTY_DAY the date eight
     * days earlier.
     */
    private static String date(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
    }

    /** Waits for the list to show this many rows; returns the first as its adapter draws it. */
    private static View awaitRow(View report, int listId, int rows) throws Exception {
        ListView list = (ListView) report.findViewById(listId);
        // A set adapter is the sign that a reply arrived; the count is checked once right after,
        // so rows from a duplicate reply already handled in that idle would fail it.
        await(() -> list.getAdapter() != null);
        assertEquals(rows, list.getCount());
        return row(list, 0);
    }

    /** Waits for "No Data found !" and asserts that the list shows no rows. */
    private static void awaitNoData(View report, int listId) throws Exception {
        awaitToast("No Data found !");
        assertEquals(0, ((ListView) report.findViewById(listId)).getCount());
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so rows can be checked without
        // the list laying them out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts first, then the ids of the views that show them, in the same order. */
    private static void assertTexts(View root, Object... textsThenIds) {
        // Half the arguments are texts, half ids: ("116 Km", "74 Km/Hr", id1, id2) gives n = 2 and
        // pairs index 0 with 2 and 1 with 3; each id is unboxed from Integer.
        int n = textsThenIds.length / 2;
        for (int i = 0; i < n; i++) {
            assertEquals(textsThenIds[i], text(root, (Integer) textsThenIds[n + i]));
        }
    }
}
