/*
 * Drives the customer dashboard through Robolectric as a signed-in user and checks what the fleet
 * screens show against what the server started in JobTest serves: the home map's status counts and
 * pins, the vehicle list rows, the detail screen with its map, driver dialog and engine toggle,
 * and the refreshes driven by alarms. Every test goes through typeLogin, then finds fragments with
 * shown and waits with await, which idles the main looper while requests finish on background
 * threads. The private helpers build on one another: open calls vehicles, which taps the drawer
 * and calls vehicleList, and switchEngine ends with aSecondLater. serverEngine changes the bus's
 * state on the server, and tick fires the matching scheduled alarm so the app can pick that change
 * up.
 */
package com.evremex.ats;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evremex.receiver.SyncReceiver;
import com.evremex.receiver.VehicleDetailsReceiver;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;
import com.evremex.widget.DueDateDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The fleet map, the vehicle list, a vehicle's detail, engine on/off and the refresh alarms. */
public class FleetJobsTest extends JobTest {
    // The pins' colours: moving, idle, stopped, unreachable.
    private static final int MOVING = 0xff2e7d32, IDLE = 0xffef6c00, STOPPED = 0xffc62828, UNREACHABLE = 0xff616161;

    @Test
    public void homeMap() throws Exception {
        // demo1's sign-in brings up a DueDateDialog, which the test closes with its close button
        // before taking the dashboard intent the login screen started.
        LoginActivity login = typeLogin("demo1", "demo123", false);
        await(() -> ShadowDialog.getLatestDialog() instanceof DueDateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        CustomerDashboard dash = launch(CustomerDashboard.class, awaitStarted(login));
        // The dashboard's home fragment sits in the txt_moving container, and its view holds the
        // counts, the filter taps and the map.
        Fragment home = shown(dash, R.id.txt_moving);
        View v = home.getView();
        // The counts of moving (ll_stopped), idle, stopped and unreachable vehicles.
        await(() -> "1".equals(text(v, R.id.ll_stopped)));
        // Only the first count is awaited, and the other three are read right after it, each
        // expected to be 1.
        assertEquals("1", text(v, R.id.ll_unreachable));
        assertEquals("1", text(v, R.id.customer_map));
        assertEquals("1", text(v, R.id.rl_version_info));
        // The map is a SupportMapFragment nested in the home fragment under image_container, so it
        // is found through the home fragment's child fragment manager.
        GoogleMap map = map(home, R.id.image_container);
        // pin fails unless the map holds exactly one marker, so the home map starts with just
        // KA01AB1234's group shown.
        View tip = pin(map, "KA01AB1234", MOVING); // the first vehicle's group
        assertEquals("46 Km/hr", text(tip, R.id.txt_tooltip_vehicle_speed));
        assertEquals("MG Road, Bengaluru", text(tip, R.id.txt_tooltip_vehicle_address));
        assertEquals("38 Ltr", text(tip, R.id.txt_tooltip_vehicle_fuel));
        assertEquals("ON", text(tip, R.id.txt_tooltip_vehicle_ac));

        // Each tap on a count leaves one pin, that status's vehicle, and the taps here walk idle,
        // stopped and unreachable, then back to moving.
        v.findViewById(R.id.txt_stopped).performClick(); // the idle count
        pin(map, "KA05MN4321", IDLE);
        v.findViewById(R.id.txt_unreachable).performClick();
        pin(map, "KA03CD7788", STOPPED);
        v.findViewById(R.id.drawer_list).performClick();
        tip = pin(map, "KA51ZZ0099", UNREACHABLE);
        // An unreachable vehicle's tooltip shows N/A for speed and fuel instead of figures.
        assertEquals("N/A", text(tip, R.id.txt_tooltip_vehicle_speed));
        assertEquals("N/A", text(tip, R.id.txt_tooltip_vehicle_fuel));
        v.findViewById(R.id.txt_idle).performClick();
        pin(map, "KA01AB1234", MOVING);

        // txt_tagline toggles the map type, so a second tap brings back the normal map.
        v.findViewById(R.id.txt_tagline).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        v.findViewById(R.id.txt_tagline).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void vehicleList() throws Exception {
        // demo2's list is reached through drawer row 0, and getView draws a row straight from the
        // adapter, whether or not the ListView has laid it out.
        ListView list = vehicles(signIn("demo2", "demo456"));
        View bus = list.getAdapter().getView(0, null, list);
        assertEquals("TN09BX2020", text(bus, R.id.txt_vehicle_no));
        assertEquals("Bus", text(bus, R.id.txt_vehicle_type));
        assertEquals("Nungambakkam, Chennai", text(bus, R.id.txt_vehicle_location));
        assertEquals("38  Km/Hr", text(bus, R.id.txt_mobile));
        assertEquals("96 Ltrs", text(bus, R.id.txt_vehicle_fuel));
        assertEquals("88740 Kms", text(bus, R.id.txt_vehicle_odometer_reading));
        // The status icon is loaded by Picasso, so the test waits for a bitmap to land in it
        // rather than reading it at once.
        awaitPicture((ImageView) bus.findViewById(R.id.img_vehicle_status));
        View truck = list.getAdapter().getView(2, null, list);
        // Row 2, the truck, shows N/A in place of speed and fuel.
        assertEquals("N/A", text(truck, R.id.txt_mobile));
        assertEquals("N/A", text(truck, R.id.txt_vehicle_fuel));
    }

    /** The list after Back from the reports and after the activity is made again: the vehicles show again. */
    @Test
    public void vehicleListAgain() throws Exception {
        // The controller is kept instead of using launch, so the test can recreate the activity
        // later.
        ActivityController<CustomerDashboard> app = Robolectric.buildActivity(CustomerDashboard.class,
                awaitStarted(typeLogin("demo2", "demo456", false))).setup();
        vehicles(app.get());
        // Drawer row 1 opens the reports screen, whose vehicle spinner counts more than one entry
        // only after its list has loaded.
        tapDrawerItem(app.get(), R.id.nav_drawer, 1);
        Spinner reports = (Spinner) shown(app.get(), R.id.txt_moving).getView().findViewById(R.id.ll_towing_alert);
        await(() -> reports.getCount() > 1);
        // Back from the reports returns to the vehicle list, which must still hold demo2's three
        // vehicles.
        app.get().onBackPressed();
        assertEquals(3, vehicleList(app.get()).getCount());
        // recreate destroys and rebuilds the activity, and the list shown afterwards must again
        // have three rows.
        app.recreate();
        assertEquals(3, vehicleList(app.get()).getCount());
    }

    @Test
    public void vehicleDetail() throws Exception {
        CustomerDashboard dash = signIn("demo2", "demo456");
        View v = open(dash, 0);
        // The detail has loaded once btn_delete shows the bus's fuel figure, the same 96 Ltrs as
        // in its list row.
        await(() -> "96 Ltrs".equals(text(v, R.id.btn_delete)));
        assertEquals("38 KM/H", text(v, R.id.txt_mobile));
        // The detail's map is nested in the fragment in fl_vehicles under img_item, and its first
        // marker is the bus.
        GoogleMap map = map(shown(dash, R.id.fl_vehicles), R.id.img_item);
        Marker marker = map.getMarkers().get(0);
        assertEquals(13.0604, marker.getPosition().latitude, 1e-9);
        assertEquals(80.2496, marker.getPosition().longitude, 1e-9);
        assertEquals("Nungambakkam, Chennai", marker.getTitle());
        assertEquals(MOVING, marker.getIcon().getBitmap().getPixel(20, 20));
        // One second of looper time lets the delayed AC animation start on the subtitle view.
        aSecondLater();
        assertNotNull(v.findViewById(R.id.subtitle).getAnimation());

        ((RadioButton) v.findViewById(R.id.art)).setChecked(true);
        // Checking the art radio switches the map to satellite and default_control_frame back to
        // normal, then the txt_tagline tap switches it to satellite again, so both controls act on
        // the same map.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        ((RadioButton) v.findViewById(R.id.default_control_frame)).setChecked(true);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        v.findViewById(R.id.txt_tagline).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        // The test waits for the DriverName preference before tapping ll_distance, and the dialog
        // opened by that tap then shows the driver's name, phone, licence and address.
        await(() -> VTSUtils.getPreference(dash).contains("DriverName"));
        v.findViewById(R.id.ll_distance).performClick();
        View driver = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Driver Info", text(driver, R.id.txt_title));
        assertEquals("Karthik Raja", text(driver, R.id.txt_driver_name_value));
        assertEquals("9884012345", text(driver, R.id.txt_driver_phone_value));
        assertEquals("TN0920080054321", text(driver, R.id.txt_driver_dl_value));
        assertEquals("12 T Nagar, Chennai", text(driver, R.id.txt_driver_address_value));
    }

    @Test
    public void engineOnOff() throws Exception {
        CustomerDashboard dash = signIn("demo2", "demo456");
        View v = open(dash, 0);
        await(() -> "38 KM/H".equals(text(v, R.id.txt_mobile)));
        ToggleButton engine = (ToggleButton) v.findViewById(R.id.media_route_list);
        // An unchecked toggle is the running engine, so a tap asks to turn it off.
        assertFalse(engine.isChecked());
        engine.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to turn off  engine ?", shadowOf(dialog).getTitle());
        // Cancelling leaves the toggle unchecked even after the one-second delay has passed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        aSecondLater();
        assertFalse(engine.isChecked());

        switchEngine(engine);
        awaitToast("Engine of TN09BX2020 turned OFF.");
        // Exactly one toast has been shown, so the cancelled attempt above produced none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(engine.isChecked());

        // After Back and reopening row 0, the detail reloads from the server with speed 0 and the
        // toggle checked, so the OFF state comes from the server and not from the old view.
        dash.onBackPressed();
        View again = open(dash, 0);
        await(() -> "0 KM/H".equals(text(again, R.id.txt_mobile)));
        ToggleButton engineAgain = (ToggleButton) again.findViewById(R.id.media_route_list);
        assertTrue(engineAgain.isChecked());
        // Offline the command can't go out: the control flips back
        offline(dash);
        switchEngine(engineAgain);
        // Offline, the confirmed switch leaves the toggle checked, as it was before the tap.
        assertTrue(engineAgain.isChecked());
    }

    @Test
    public void refresh() throws Exception {
        // The controller is kept so the end of the test can cycle the activity through its
        // lifecycle.
        ActivityController<CustomerDashboard> app = Robolectric.buildActivity(CustomerDashboard.class,
                awaitStarted(typeLogin("demo2", "demo456", false))).setup();
        View home = shown(app.get(), R.id.txt_moving).getView();
        await(() -> "1".equals(text(home, R.id.ll_stopped))); // one moving
        // Turning DEV2001 off on the server changes nothing on screen until the sync alarm fires,
        // and then one moving vehicle becomes a second stopped one.
        serverEngine("OFF");
        tick(SyncReceiver.class);
        await(() -> "2".equals(text(home, R.id.customer_map))); // two stopped
        assertEquals("0", text(home, R.id.ll_stopped));

        // The bus's detail starts checked because its engine is now off on the server.
        ToggleButton engine = (ToggleButton) open(app.get(), 0).findViewById(R.id.media_route_list);
        await(engine::isChecked);
        serverEngine("ON");
        // The VehicleDetailsReceiver alarm refreshes the open detail, which unchecks the toggle
        // once the server reports ON.
        tick(VehicleDetailsReceiver.class);
        await(() -> !engine.isChecked());
        switchEngine(engine);
        awaitToast("Engine of TN09BX2020 turned OFF.");

        // After pause, stop, restart, start and resume, tick still finds the detail alarm, and the
        // toggle still follows the server, so the refresh survives the cycle.
        app.pause().stop().restart().start().resume();
        serverEngine("ON");
        tick(VehicleDetailsReceiver.class);
        await(() -> !engine.isChecked());
    }

    private static String text(View parent, int id) {
        // The cast throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(Fragment fragment, int id) {
        // The id must be that of a map fragment nested in the given fragment; a null lookup fails
        // with NullPointerException on getMap.
        return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(id)).getMap();
    }

    /** The map's one pin: its vehicle number and colour; returns its info window. */
    private static View pin(GoogleMap map, String vehicleNo, int colour) {
        List<Marker> markers = map.getMarkers();
        // Exactly one marker is required, so the helper can only check a map that one status
        // filter has narrowed to one vehicle.
        assertEquals(1, markers.size());
        assertEquals(colour, markers.get(0).getIcon().getBitmap().getPixel(30, 37));
        // The info window is shown first so that getInfoWindow has the tooltip view to return.
        markers.get(0).showInfoWindow();
        View tip = markers.get(0).getInfoWindow();
        assertEquals(vehicleNo, text(tip, R.id.txt_tooltip_vehicle_number));
        return tip;
    }

    /** Drawer "Vehicle": the list, once loaded. */
    private static ListView vehicles(CustomerDashboard dash) throws Exception {
        // Drawer row 0 is the vehicle list.
        tapDrawerItem(dash, R.id.nav_drawer, 0);
        return vehicleList(dash);
    }

    /** The vehicle list shown, once loaded. */
    private static ListView vehicleList(CustomerDashboard dash) throws Exception {
        // Idling first commits the fragment change started by the drawer tap before shown looks it
        // up.
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) shown(dash, R.id.txt_moving).getView().findViewById(R.id.lv_vehicles);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps a row of the vehicle list; returns the detail screen. */
    private static View open(CustomerDashboard dash, int row) throws Exception {
        ListView list = vehicles(dash);
        // The tapped row view is drawn fresh from the adapter, and row serves as both position and
        // id for the list's click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Idling lets the detail fragment replace the list in fl_vehicles before it is looked up.
        shadowOf(getMainLooper()).idle();
        return shown(dash, R.id.fl_vehicles).getView();
    }

    /** Lets the app's short delays (the engine command's, the AC animation's) pass. */
    private static void aSecondLater() {
        // idleFor moves the main looper's clock on by one second and runs every message that falls
        // due within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Flips the engine control and confirms; the command goes out after its delay. */
    private static void switchEngine(ToggleButton engine) {
        engine.performClick();
        // Confirming with the positive button sends the command, which goes out only after the
        // delay that aSecondLater then lets pass.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        aSecondLater();
    }

    /** The bus's engine is switched on the server meanwhile, as by another phone. */
    private static void serverEngine(String command) throws Exception {
        // Opening and closing the stream makes a plain GET to the control URL for DEV2001, the bus
        // TN09BX2020, and a failed request throws, failing the test.
        new URL(Global.Customer_Control_Vehicle_Url + "deviceid=DEV2001&command=" + command).openStream().close();
    }

    /** The alarm that reaches this receiver goes off. */
    private static void tick(Class<?> receiver) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Only the first alarm whose PendingIntent targets the receiver class is fired, and the
        // loop stops there.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.fireAlarm(alarm);
                return;
            }
        }
        // Reaching this point means no scheduled alarm targets the receiver, for example if the
        // app cancelled it.
        fail("no alarm for " + receiver.getSimpleName());
    }
}
