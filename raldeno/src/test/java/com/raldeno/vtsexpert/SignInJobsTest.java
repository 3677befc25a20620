/*
 * Robolectric tests that drive the customer and driver sign-in screens through JobTest's helpers
 * and then check what each step leaves behind: the activity started next, whether the old one
 * finishes, toasts, stored preferences, and the dashboards' drawers and fragments. Each test acts
 * on live activities in the order a user would, so the order of calls inside a test matters. The
 * literals must match what the app shows: credentials, messages, drawer labels, plates and
 * coordinates. The two private helpers read the drawer's bound labels and the start-edge drawer
 * state.
 */
package com.raldeno.vtsexpert;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.raldeno.driver.DriverDashboard;
import com.raldeno.driver.DriverLogin;
import com.raldeno.fragment.BugReportFragment;
import com.raldeno.fragment.CustomerHomeFragment;
import com.raldeno.fragment.DriverHomeFragment;
import com.raldeno.fragment.VehiclesFragment;
import com.raldeno.utility.VTSUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, remember me, the dashboard, sign out and the driver side. */
public class SignInJobsTest extends JobTest {

    @Test
    public void customerSignIn() throws Exception {
        LoginActivity login = typeLogin("demo1", "demo123", false);
        launch(CustomerDashboard.class, awaitStarted(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInErrors() throws Exception {
        LoginActivity login = typeLogin("demo2", "wrong", false);
        awaitToast("Incorrect Username or Password");
        // A refused sign-in must empty both fields, so the next attempt starts from blank inputs.
        assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        // An empty username with a non-empty password gets its own message, separate from the
        // wrong-credentials toast above.
        typeLogin("", "demo456", false);
        awaitToast("Username should not be empty !");
    }

    @Test
    public void rememberMe() throws Exception {
        LoginActivity refused = typeLogin("demo2", "wrong", true);
        awaitToast("Incorrect Username or Password");
        // A refused attempt must not store isLoggedIn, even when the third argument is true.
        assertFalse(VTSUtils.getPreference(refused).contains("isLoggedIn"));
        launch(CustomerDashboard.class, awaitStarted(typeLogin("demo2", "demo456", true)));
        // A fresh login screen with nothing typed must go straight on to the dashboard, because
        // the preferences written by the sign-in above persist within this test.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        launch(CustomerDashboard.class, awaitStarted(next));
    }

    @Test
    public void customerDashboard() throws Exception {
        CustomerDashboard dashboard = signIn("demo2", "demo456");
        assertTrue(shown(dashboard, R.id.container) instanceof CustomerHomeFragment);
        assertNotNull(((Toolbar) dashboard.findViewById(R.id.app_bar)).getNavigationIcon());
        // The labels are listed in adapter order. signOut taps index 8, which is Sign Out, so
        // adding or moving an item changes that index too.
        assertEquals(Arrays.asList("Vehicle", "Reports", "Subscription", "Support", "Share", "Rate this App",
                "Bug Report", "Settings", "Sign Out"), drawerItems(dashboard.findViewById(R.id.fragment_customer_navigation_drawer)));
        // The drawer opens by itself on the first dashboard and again on the second, as long as it
        // has not been closed and reopened by hand. After that, the third dashboard starts with it
        // closed.
        assertTrue(drawerOpen(dashboard));
        CustomerDashboard second = signIn("demo2", "demo456");
        assertTrue(drawerOpen(second));
        ((DrawerLayout) second.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        ((DrawerLayout) second.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Passing false to closeDrawer and openDrawer above skips the animation, so the drawer
        // state is already final before this third sign-in.
        assertFalse(drawerOpen(signIn("demo2", "demo456")));
    }

    @Test
    public void signOut() throws Exception {
        // Signing in with true here means there are stored keys for Sign Out to remove, which the
        // next checks rely on.
        CustomerDashboard dashboard = launch(CustomerDashboard.class, awaitStarted(typeLogin("demo2", "demo456", true)));
        // Index 8 is Sign Out in the label list checked in customerDashboard.
        tapDrawerItem(dashboard, R.id.fragment_customer_navigation_drawer, 8);
        SharedPreferences prefs = VTSUtils.getPreference(dashboard);
        assertFalse(prefs.contains("username") || prefs.contains("password") || prefs.contains("isLoggedIn"));
        // getNextStartedActivity takes the next intent from Robolectric's record of activities
        // started by this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void driverSide() throws Exception {
        awaitStarted(typeLogin("demo2", "demo456", false));
        DriverLogin login = Robolectric.buildActivity(DriverLogin.class).setup().get();
        login.findViewById(R.id.btn_facebook_login).performClick();
        launch(DriverDashboard.class, awaitStarted(login));
        // awaitStarted is called on the same DriverLogin again, so the Gmail button must start a
        // DriverDashboard of its own.
        login.findViewById(R.id.btn_gmail_login).performClick();
        DriverDashboard dashboard = launch(DriverDashboard.class, awaitStarted(login));
        DriverHomeFragment home = (DriverHomeFragment) shown(dashboard, R.id.container);
        CameraPosition camera = ((SupportMapFragment) home.getChildFragmentManager()
                .findFragmentById(R.id.driver_map)).getMap().getCameraPosition();
        // The stub GoogleMap starts at (0, 0) with zoom 2, so these values show that the home
        // fragment moved the camera. Latitude and longitude allow an error of 1e-9, and zoom
        // allows none.
        assertEquals(28.6139, camera.target.latitude, 1e-9);
        assertEquals(77.2090, camera.target.longitude, 1e-9);
        assertEquals(13, camera.zoom, 0);
        // The indexes 0 to 4 tapped below follow this order.
        assertEquals(Arrays.asList("Invite Friends", "Share", "Rate this App", "Bug Report", "Sign Out"),
                drawerItems(dashboard.findViewById(R.id.fragment_navigation_drawer)));
        tapDrawerItem(dashboard, R.id.fragment_navigation_drawer, 0);
        // Invite Friends puts the vehicle list where the map was, so the later look-ups go through
        // R.id.driver_map, not R.id.container.
        assertTrue(shown(dashboard, R.id.driver_map) instanceof VehiclesFragment);
        final ListView list = shown(dashboard, R.id.driver_map).getView().findViewById(R.id.lv_vehicles);
        // Waits until the list has an adapter; reading rows before then would throw on
        // getAdapter().
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        List<String> rows = new ArrayList<>();
        // Each row is built afresh with a null convertView, and its text is read from the TextView
        // under media_actions, so the list need not be laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(android.support.design.R.id.media_actions)).getText().toString());
        }
        assertEquals(Arrays.asList("TN09BX2020", "TN07AK5151", "TN22CQ0404"), rows);
        tapDrawerItem(dashboard, R.id.fragment_navigation_drawer, 1);
        // Share must fire a chooser intent rather than target one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
        tapDrawerItem(dashboard, R.id.fragment_navigation_drawer, 2);
        // Rate this App must open the store page for this package through a market: URI.
        assertEquals("market://details?id=com.raldeno.vtsexpert", shadowOf(dashboard).getNextStartedActivity().getDataString());
        tapDrawerItem(dashboard, R.id.fragment_navigation_drawer, 3);
        assertTrue(shown(dashboard, R.id.driver_map) instanceof BugReportFragment);
        // The dashboard is still running after Bug Report; only Sign Out, tapped next, must finish
        // it.
        assertFalse(dashboard.isFinishing());
        tapDrawerItem(dashboard, R.id.fragment_navigation_drawer, 4);
        assertTrue(dashboard.isFinishing());
    }

    /**
     * Collects every label the drawer's adapter would show by binding each position into a fresh
     * view holder of view type 0, without laying out the RecyclerView. The view passed in must be
     * a RecyclerView with an adapter, and each row must hold a TextView txt_item. An empty adapter
     * gives an empty list.
     */
    private static List<String> drawerItems(View drawer) {
        RecyclerView list = (RecyclerView) drawer;
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            items.add(((TextView) row.itemView.findViewById(R.id.txt_item)).getText().toString());
        }
        return items;
    }

    private static boolean drawerOpen(CustomerDashboard dashboard) {
        // True only when the drawer at the start edge is open; other edges are not checked.
        return ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }
}
