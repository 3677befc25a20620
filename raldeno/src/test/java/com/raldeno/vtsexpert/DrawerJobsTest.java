/*
 * Robolectric tests that sign in as demo1 through JobTest's helpers, open one drawer entry by its
 * position, and check what that screen shows or starts. Positions 2 to 6 are subscription,
 * support, share, rate and bug report. Screens that wait on a server reply are checked through
 * await or awaitToast, because their data arrives asynchronously.
 */
package com.raldeno.vtsexpert;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldeno.fragment.SupportFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer drawer's subscription, support, share, rate and bug report jobs. */
public class DrawerJobsTest extends JobTest {

    /**
     * Drawer entries are addressed by index, so reordering the customer drawer changes which
     * screen each test opens.
     */
    private CustomerDashboard open(int position) throws Exception {
        CustomerDashboard home = signIn("demo1", "demo123");
        tapDrawerItem(home, R.id.fragment_customer_navigation_drawer, position);
        return home;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void subscription() throws Exception {
        CustomerDashboard home = open(2);
        ListView list = (ListView) shown(home, R.id.fragment_customer_home).getView().findViewById(R.id.lv_subscription);
        // The adapter is set only once the reply arrives, so its presence marks the data as
        // loaded.
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        Calendar signup = Calendar.getInstance();
        // The expected signup date is 362 days before the day the test runs, so the check does not
        // depend on the calendar date.
        signup.add(Calendar.DAY_OF_MONTH, -362);
        assertEquals("Signup " + new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(signup.getTime()), text(row, R.id.txt_signup));
        assertEquals("INR 4500", text(row, R.id.txt_plan_value));
        assertEquals("Expiry 8/21/2016 12:00:00 AM", text(row, R.id.txt_expiry));
        // back from another screen, the rebuilt list shows the orders again
        tapDrawerItem(home, R.id.fragment_customer_navigation_drawer, 3);
        home.onBackPressed();
        // idle runs the main-thread work that Back queued, so the rebuilt screen exists before it
        // is looked up.
        shadowOf(getMainLooper()).idle();
        ListView again = (ListView) shown(home, R.id.fragment_customer_home).getView().findViewById(R.id.lv_subscription);
        // A missing adapter counts as 0 rows, so an empty list fails this assertion instead of
        // throwing.
        assertEquals(3, again.getAdapter() == null ? 0 : again.getAdapter().getCount());
    }

    @Test
    public void support() throws Exception {
        CustomerDashboard home = open(3);
        View screen = ((SupportFragment) shown(home, R.id.fragment_customer_home)).getView();
        assertEquals(home.getString(R.string.customer_care_no), text(screen, R.id.txt_customer_care_value));
        assertEquals(home.getString(R.string.support_email), text(screen, R.id.txt_support_email__value));
    }

    @Test
    public void share() throws Exception {
        // shareApp starts a chooser, and the actual ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(open(4)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.raldeno.vtsexpert"));
    }

    @Test
    public void rateThisApp() throws Exception {
        Intent market = shadowOf(open(5)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // This is launchMarket's intent, with the package name in the market URL.
        assertEquals("market://details?id=com.raldeno.vtsexpert", market.getDataString());
    }

    /** The bug report screen, once the server's bug types are in its spinner. */
    private View bugReport(CustomerDashboard home) throws Exception {
        View screen = shown(home, R.id.fragment_customer_home).getView();
        Spinner types = (Spinner) screen.findViewById(R.id.sp_report_title);
        await(() -> types.getAdapter() != null);
        assertEquals(5, types.getCount());
        return screen;
    }

    @Test
    public void bugReportIsSent() throws Exception {
        View screen = bugReport(open(6));
        ((Spinner) screen.findViewById(R.id.sp_report_title)).setSelection(4);
        ((EditText) screen.findViewById(R.id.et_bugDescription)).setText("No SMS when the truck left the fence");
        // The confirmation depends on the server's reply, so awaitToast waits for it.
        screen.findViewById(R.id.btn_report_submit).performClick();
        awaitToast("Bug report no. 1 registered. Thank you.");
    }

    @Test
    public void bugReportNeedsTypeAndDescription() throws Exception {
        View screen = bugReport(open(6));
        Button submit = (Button) screen.findViewById(R.id.btn_report_submit);
        // With no type chosen, the type check fires first; after position 1 is chosen, the empty
        // description is reported instead.
        submit.performClick();
        assertEquals("Select a Report !", ShadowToast.getTextOfLatestToast());
        ((Spinner) screen.findViewById(R.id.sp_report_title)).setSelection(1);
        submit.performClick();
        assertEquals("Enter report description !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bugReportAgainAndOffline() throws Exception {
        CustomerDashboard home = open(6);
        bugReport(home);
        // Leaving for support and coming back with Back must fill the spinner again with the same
        // five entries.
        tapDrawerItem(home, R.id.fragment_customer_navigation_drawer, 3);
        home.onBackPressed();
        bugReport(home);
        // Offline, reopening the screen and submitting still gives the missing-type toast.
        offline(home);
        tapDrawerItem(home, R.id.fragment_customer_navigation_drawer, 6);
        shown(home, R.id.fragment_customer_home).getView().findViewById(R.id.btn_report_submit).performClick();
        assertEquals("Select a Report !", ShadowToast.getTextOfLatestToast());
    }
}
