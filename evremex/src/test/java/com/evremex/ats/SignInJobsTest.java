/*
 * Exercises sign-in, remember me, forgot password, the customer dashboard, sign out and the driver
 * dashboard under Robolectric, using helpers inherited from JobTest. Sign-in tests type
 * credentials into LoginActivity, wait for a toast, dialog or started intent, and launch the next
 * activity from it. Remember me is checked through the stored preferences. The driver test signs
 * in a customer first, then uses both DriverLogin buttons and taps every driver drawer entry in
 * order, ending with sign out. Drawer labels are read by binding each adapter position into a
 * fresh holder.
 */
package com.evremex.ats;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evremex.driver.DriverDashboard;
import com.evremex.driver.DriverLogin;
import com.evremex.fragment.BugReportFragment;
import com.evremex.fragment.CustomerHomeFragment;
import com.evremex.fragment.DriverHomeFragment;
import com.evremex.fragment.VehiclesFragment;
import com.evremex.utility.VTSUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, remember me, forgot password, the dashboard, sign out and the driver side. */
public class SignInJobsTest extends JobTest {

    @Test
    public void customerSignIn() throws Exception {
        // demo1's subscription falls due three days from today, so a dialog appears before any
        // dashboard. Its expected text is today plus three days, formatted as yyyy/MM/dd.
        LoginActivity login = typeLogin("demo1", "demo123", false);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals("Your subscription for KA01AB1234 is due on " + new SimpleDateFormat("yyyy/MM/dd", Locale.US)
                        .format(due.getTime()) + ". Please renew it to keep the service running.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
        // While the dialog is open, no activity has been started. The dashboard starts only after
        // Close is clicked.
        assertNull(shadowOf(login).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        launch(CustomerDashboard.class, awaitStarted(login));
        // The login screen finishes once it has started the dashboard.
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInErrors() throws Exception {
        LoginActivity login = typeLogin("demo2", "wrong", false);
        awaitToast("Incorrect Username or Password");
        // A wrong password clears both the username and password fields.
        assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        typeLogin("", "demo456", false);
        awaitToast("Username should not be empty !");
        // with remember me ticked, a failed sign-in keeps nothing for the next start
        typeLogin("demo2", "wrong", true);
        awaitToast("Incorrect Username or Password");
        // Even with remember me ticked, a failed sign-in leaves no isLoggedIn key.
        assertFalse(VTSUtils.getPreference(login).contains("isLoggedIn"));
        // An unknown user gets a different toast from a known user with a wrong password.
        typeLogin("nobody", "demo456", true);
        awaitToast("Invalid Credentials !");
        assertFalse(VTSUtils.getPreference(login).contains("isLoggedIn"));
    }

    @Test
    public void rememberMe() throws Exception {
        launch(CustomerDashboard.class, awaitStarted(typeLogin("demo2", "demo456", true)));
        // A fresh LoginActivity, with nothing typed, starts the dashboard on its own because of
        // the earlier remembered sign-in.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        launch(CustomerDashboard.class, awaitStarted(next));
    }

    @Test
    public void forgotPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot).performClick();
        ForgotPassword forgot = launch(ForgotPassword.class, awaitStarted(login));
        forgot.findViewById(R.id.btn_reset_pwd).performClick();
        awaitToast("Enter customer id !");
        ((EditText) forgot.findViewById(R.id.et_customer_id)).setText("demo1");
        // System.out is captured because the request is checked from what the app prints. The
        // finally block restores it even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            forgot.findViewById(R.id.btn_reset_pwd).performClick();
            awaitToast("You will get a message with your password shorlty !");
        } finally {
            System.setOut(out);
        }
        // The message argument reports the whole captured output when the check fails.
        assertTrue(printed.toString(), printed.toString().contains("Customer_Forgot_Pwd?customerid=demo1\n"));
    }

    @Test
    public void customerDashboard() throws Exception {
        CustomerDashboard dashboard = signIn("demo2", "demo456");
        assertTrue(shown(dashboard, R.id.txt_moving) instanceof CustomerHomeFragment);
        assertNotNull(((Toolbar) dashboard.findViewById(R.id.app_bar)).getNavigationIcon());
        assertEquals(Arrays.asList("Vehicle", "Reports", "Subscription", "Support", "Share", "Rate this App",
                "Bug Report", "Settings", "Sign Out"), drawerItems(dashboard.findViewById(R.id.nav_drawer)));
        // The drawer starts open after the first sign-in, and again after the second.
        assertTrue(drawerOpen(dashboard));
        CustomerDashboard second = signIn("demo2", "demo456");
        assertTrue(drawerOpen(second));
        ((DrawerLayout) second.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        ((DrawerLayout) second.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // After the drawer is closed and reopened by hand on the second dashboard, the next
        // sign-in starts with it closed.
        assertFalse(drawerOpen(signIn("demo2", "demo456")));
    }

    @Test
    public void signOut() throws Exception {
        CustomerDashboard dashboard = launch(CustomerDashboard.class, awaitStarted(typeLogin("demo2", "demo456", true)));
        // Index 8 is "Sign Out" in the list asserted above. It must remove the three keys a
        // remembered sign-in stores, start LoginActivity and finish the dashboard.
        tapDrawerItem(dashboard, R.id.nav_drawer, 8);
        SharedPreferences prefs = VTSUtils.getPreference(dashboard);
        assertFalse(prefs.contains("username") || prefs.contains("password") || prefs.contains("isLoggedIn"));
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void driverSide() throws Exception {
        // The driver screens are reached after a customer sign-in in the same run.
        awaitStarted(typeLogin("demo2", "demo456", false));
        DriverLogin login = Robolectric.buildActivity(DriverLogin.class).setup().get();
        login.findViewById(R.id.btn_facebook_login).performClick();
        launch(DriverDashboard.class, awaitStarted(login));
        // Both login buttons start the driver dashboard. Only the activity from the second one is
        // kept and checked.
        login.findViewById(R.id.btn_gmail_login).performClick();
        final DriverDashboard dashboard = launch(DriverDashboard.class, awaitStarted(login));
        DriverHomeFragment home = (DriverHomeFragment) shown(dashboard, R.id.lv_monthly_report);
        CameraPosition camera = ((SupportMapFragment) home.getChildFragmentManager()
                .findFragmentById(R.id.lv_monthly_report)).getMap().getCameraPosition();
        // The map camera must be centered at 28.6139, 77.2090. Zoom is compared with delta 0, so
        // it must be exactly 13.
        assertEquals(28.6139, camera.target.latitude, 1e-9);
        assertEquals(77.2090, camera.target.longitude, 1e-9);
        assertEquals(13, camera.zoom, 0);
        assertEquals(Arrays.asList("Invite Friends", "Share", "Rate this App", "Bug Report", "Sign Out"),
                drawerItems(dashboard.findViewById(R.id.nav_drawer)));
        tapDrawerItem(dashboard, R.id.nav_drawer, 0);
        // Entry 0 replaces the content of the same container with the vehicles screen. Its list
        // gets an adapter only once data arrives, hence the wait below.
        final ListView list = shown(dashboard, R.id.lv_monthly_report).getView().findViewById(R.id.lv_vehicles);
        assertTrue(shown(dashboard, R.id.lv_monthly_report) instanceof VehiclesFragment);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter, not from laid-out children, so items that are off screen
        // still count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_vehicle_no)).getText().toString());
        }
        assertEquals(Arrays.asList("TN09BX2020", "TN07AK5151", "TN22CQ0404"), rows);
        tapDrawerItem(dashboard, R.id.nav_drawer, 1);
        // Entry 1 starts a chooser and entry 2 opens the store page. Each started intent is taken
        // from the shadow in turn.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
        tapDrawerItem(dashboard, R.id.nav_drawer, 2);
        assertEquals("market://details?id=com.evremex.ats", shadowOf(dashboard).getNextStartedActivity().getDataString());
        tapDrawerItem(dashboard, R.id.nav_drawer, 3);
        assertTrue(shown(dashboard, R.id.lv_monthly_report) instanceof BugReportFragment);
        // Bug Report keeps the dashboard open, while entry 4, Sign Out, finishes it.
        assertFalse(dashboard.isFinishing());
        tapDrawerItem(dashboard, R.id.nav_drawer, 4);
        assertTrue(dashboard.isFinishing());
    }

    private static List<String> drawerItems(android.view.View drawer) {
        RecyclerView list = (RecyclerView) drawer;
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into a new holder of view type 0 instead of reading laid-out
            // rows. This reads every item even when the drawer is closed, and expects each row to
            // have an info text.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            items.add(((TextView) row.itemView.findViewById(R.id.info)).getText().toString());
        }
        return items;
    }

    private static boolean drawerOpen(CustomerDashboard dashboard) {
        return ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }
}
