/*
 * Robolectric tests of the fleet screens for demo1, whose four vehicles are in the moving, idle,
 * stopped and unreachable states, in that order. Helpers find a map inside a fragment, assert that
 * it holds one marker drawn with a given pin, and read texts from rows, info windows and dialogs.
 * The list and detail helpers tap through the drawer and wait until the asynchronous replies have
 * filled the views. The tests check the map markers, list rows, detail screen, driver dialog and
 * engine switch, and what remains when requests are held back or the server stops.
 */
package com.raldeno.vtsexpert;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.raldeno.fragment.VehicleDetailFragment;
import com.raldeno.fragment.VehiclesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fleet map, the vehicle list, a vehicle's detail and its engine on/off (demo1: DEV1001..4 are M, I, S, U). */
public class FleetJobsTest extends JobTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(Fragment screen, int id) {
        // getMap returns the map of the SupportMapFragment nested under this id in the screen's
        // child fragment manager.
        return ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(id)).getMap();
    }

    /** The map's one marker, drawn with the pin art of this drawable. */
    private static Marker pinned(GoogleMap map, int drawable) {
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        Bitmap icon = marker.getIcon().getBitmap();
        // Only the centre pixels are compared, because the marker bitmap may be scaled to a
        // different size from the drawable, and whole bitmaps would then not match.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        return marker;
    }

    /** Asserts the texts shown in these views, in order. */
    private static void assertTexts(View root, int[] ids, String... texts) {
        // The loop runs over ids, so texts needs at least as many entries, matched by position.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(root, ids[i]));
        }
    }

    /** The info window of the marker: number, speed, address, fuel, AC. */
    private static void assertInfo(Marker marker, String... texts) {
        // showInfoWindow is called first so that the info window's views exist before they are
        // read.
        marker.showInfoWindow();
        assertTexts(marker.getInfoWindow(), new int[]{R.id.txt_tooltip_vehicle_number, R.id.txt_tooltip_vehicle_speed,
                R.id.txt_tooltip_vehicle_address, R.id.txt_tooltip_vehicle_fuel, R.id.txt_tooltip_vehicle_ac}, texts);
    }

    /** Drawer "Vehicle", once its rows are there. */
    private static ListView vehicles(final CustomerDashboard dashboard) throws Exception {
        tapDrawerItem(dashboard, R.id.fragment_customer_navigation_drawer, 0);
        return listed(dashboard);
    }

    /** The vehicle list shown, once its rows are there. */
    private static ListView listed(CustomerDashboard dashboard) throws Exception {
        assertTrue(shown(dashboard, R.id.fragment_customer_home) instanceof VehiclesFragment);
        final ListView list = (ListView) dashboard.findViewById(R.id.lv_vehicles);
        // Waiting for all four rows, not just for an adapter, makes sure the list holds demo1's
        // full fleet.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return list;
    }

    /** A row as the list shows it (only the first ones fit on the screen). */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so rows beyond the visible ones
        // can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of the list and waits for the detail it opens to load. */
    private static View detail(CustomerDashboard dashboard, ListView list, int position) throws Exception {
        // The row's position is passed as both the position and the id.
        list.performItemClick(row(list, position), position, position);
        shadowOf(getMainLooper()).idle();
        // The detail opens in the fragment_vehicles container, not in the dashboard's own
        // container.
        Fragment detail = shown(dashboard, R.id.fragment_vehicles);
        assertTrue(detail instanceof VehicleDetailFragment);
        final View view = detail.getView();
        // A non-empty speed is the sign that the detail's reply has arrived.
        await(() -> text(view, R.id.txt_vehicle_speed).length() > 0);
        return view;
    }

    @Test
    public void homeMap() throws Exception {
        Fragment screen = shown(signIn("demo1", "demo123"), R.id.container);
        final View home = screen.getView();
        // Waits until the moving count shows 1; each of the four states then holds one vehicle.
        await(() -> text(home, R.id.txt_moving).equals("1"));
        assertEquals("1", text(home, R.id.txt_idle));
        assertEquals("1", text(home, R.id.txt_stopped));
        assertEquals("1", text(home, R.id.txt_unreachable));
        GoogleMap map = map(screen, R.id.customer_map);
        // At first only the moving vehicle is pinned, with the moving_car art.
        Marker moving = pinned(map, R.drawable.moving_car);
        assertEquals(new LatLng(12.9716, 77.5946), moving.getPosition());
        assertInfo(moving, "KA01AB1234", "46 Km/hr", "MG Road, Bengaluru", "38 Ltr", "ON");

        // Tapping a state's count shows only that state's vehicle on the map.
        home.findViewById(R.id.ll_idle).performClick();
        assertInfo(pinned(map, R.drawable.idle_car), "KA05MN4321", "0 Km/hr", "Koramangala, Bengaluru", "21 Ltr", "OFF");
        home.findViewById(R.id.ll_stopped).performClick();
        assertInfo(pinned(map, R.drawable.stopped_car), "KA03CD7788", "0 Km/hr", "Yelahanka Depot, Bengaluru", "120 Ltr", "OFF");
        home.findViewById(R.id.ll_unreachable).performClick();
        // An unreachable vehicle shows N/A for speed, fuel and AC.
        assertInfo(pinned(map, R.drawable.unreachable_car), "KA51ZZ0099", "N/A", "HSR Layout, Bengaluru", "N/A", "N/A");
    }

    @Test
    public void vehicleList() throws Exception {
        CustomerDashboard dashboard = signIn("demo1", "demo123");
        ListView list = vehicles(dashboard);
        final View row = row(list, 0);
        // The expected texts must match exactly, including the two spaces in the speed text.
        assertTexts(row, new int[]{android.support.design.R.id.media_actions, android.support.design.R.id.action_divider,
                        android.support.design.R.id.line1, R.id.txt_vehicle_speed, android.support.design.R.id.chronometer},
                "KA01AB1234", "Truck", "MG Road, Bengaluru", "46  Km/Hr", "38 Ltrs");
        // The fourth vehicle, the unreachable one, shows N/A as its fuel.
        assertEquals("N/A", text(row(list, 3), android.support.design.R.id.chronometer));
        awaitPicture((ImageView) row.findViewById(android.support.design.R.id.cancel_action));
        // One colour per state, in the order moving, idle, stopped and unreachable, matching rows
        // 0 to 3.
        int[] colours = {R.color.text_color_green, R.color.idle_color, R.color.text_red,
                android.support.design.R.color.switch_thumb_normal_material_light};
        for (int i = 0; i < 4; i++) {
            TextView number = (TextView) row(list, i).findViewById(android.support.design.R.id.media_actions);
            assertEquals(dashboard.getResources().getColor(colours[i]), number.getCurrentTextColor());
        }

        View detail = detail(dashboard, list, 2);
        Fragment screen = shown(dashboard, R.id.fragment_vehicles);
        // Row 2 is the stopped vehicle, so its detail map pins it with the stopped tooltip art and
        // uses the address as the marker title.
        assertEquals("Yelahanka Depot, Bengaluru", pinned(map(screen, R.id.vehicle_detail_map), R.drawable.ic_tooltip_pin_stopped).getTitle());
        // After 300 ms the stopped vehicle's AC icon carries no animation, whereas in
        // vehicleDetail the moving vehicle's icon does.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(detail.findViewById(R.id.img_ac).getAnimation());
    }

    @Test
    public void vehicleDetail() throws Exception {
        CustomerDashboard dashboard = signIn("demo1", "demo123");
        View detail = detail(dashboard, vehicles(dashboard), 0);
        GoogleMap map = map(shown(dashboard, R.id.fragment_vehicles), R.id.vehicle_detail_map);
        Marker marker = pinned(map, R.drawable.ic_tootip_pin_moving);
        assertEquals(new LatLng(12.9716, 77.5946), marker.getPosition());
        assertEquals("MG Road, Bengaluru", marker.getTitle());
        assertEquals("38 Ltrs", text(detail, R.id.txt_petrol_liters));
        // The detail writes the speed as KM/H, unlike the list row's Km/Hr.
        assertEquals("46 KM/H", text(detail, R.id.txt_vehicle_speed));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(detail.findViewById(R.id.img_ac).getAnimation());

        // The two radio buttons switch the detail map between satellite and normal.
        detail.findViewById(R.id.rb_satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        detail.findViewById(R.id.rb_normal).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // Tapping the driver row opens a dialog, which is checked through its decor view because
        // it is not part of the fragment's views.
        detail.findViewById(R.id.ll_driver).performClick();
        Dialog driver = ShadowDialog.getLatestDialog();
        assertTexts(driver.getWindow().getDecorView(), new int[]{R.id.txt_title, R.id.txt_driver_name_value,
                        R.id.txt_driver_phone_value, R.id.txt_driver_dl_value, R.id.txt_driver_address_value},
                "Driver Info", "Suresh Kumar", "9900112233", "KA0120110012345", "5 Hosur Road, Bengaluru");
    }

    @Test
    public void engineOnOff() throws Exception {
        CustomerDashboard dashboard = signIn("demo1", "demo123");
        ListView list = vehicles(dashboard);
        SwitchCompat control = (SwitchCompat) detail(dashboard, list, 0).findViewById(R.id.theft_protection_toggle);
        // Checked means the engine is off: the switch starts unchecked, and after the command the
        // toast reports OFF and the switch is checked.
        assertFalse(control.isChecked());
        control.performClick();
        // Waiting 500 ms lets any delayed work from the click run before the toast is awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        awaitToast("Engine of KA01AB1234 turned OFF.");
        assertTrue(control.isChecked());

        // Going Back and reopening the same row shows the switch still checked, so the new state
        // is kept across reopening.
        dashboard.onBackPressed();
        shadowOf(getMainLooper()).idle();
        control = (SwitchCompat) detail(dashboard, list, 0).findViewById(R.id.theft_protection_toggle);
        assertTrue(control.isChecked());

        // offline no command goes, so the switch flips back
        offline(dashboard);
        control.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(control.isChecked());
    }

    @Test
    public void vehicleListAgain() throws Exception {
        // The dashboard is built from the intent the login screen started, so it begins as a real
        // sign-in leaves it.
        ActivityController<CustomerDashboard> controller = Robolectric.buildActivity(CustomerDashboard.class,
                awaitStarted(typeLogin("demo1", "demo123", false))).setup();
        vehicles(controller.get());
        // back from Reports before its reply comes, and with the dashboard recreated, the rows are
        // there again
        PausedExecutorService requests = hold();
        tapDrawerItem(controller.get(), R.id.fragment_customer_navigation_drawer, 1);
        controller.get().onBackPressed();
        release(requests);
        listed(controller.get());
        // recreate destroys and rebuilds the activity, and the list must fill again afterwards.
        controller.recreate();
        listed(controller.get());

        // the server gone, the list stays empty
        server.stop();
        // With the server stopped the vehicle request fails, and the null reply leaves the list
        // without an adapter.
        requests = hold();
        tapDrawerItem(controller.get(), R.id.fragment_customer_navigation_drawer, 0);
        release(requests);
        shadowOf(getMainLooper()).idle();
        assertNull(((ListView) controller.get().findViewById(R.id.lv_vehicles)).getAdapter());
    }
}
