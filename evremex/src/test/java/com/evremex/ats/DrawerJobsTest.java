/*
 * Robolectric tests that sign in, open a drawer entry and check what the chosen screen shows or
 * starts. Positions 2 to 6 are subscription, support, share, rate and bug report. Screens filled
 * from a server reply are waited on with await or awaitToast before any assert, while validation
 * toasts, which appear at once, are read straight from ShadowToast. Two tests leave a screen and
 * come back to check that lists are not filled twice.
 */
package com.evremex.ats;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evremex.fragment.SupportFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer drawer's subscription, support, share, rate and bug report jobs. */
public class DrawerJobsTest extends JobTest {

    /**
     * Returns the dashboard after the tap, for tests that then read the shown fragment or the
     * started activity.
     */
    private CustomerDashboard open(String user, String password, int position) throws Exception {
        CustomerDashboard home = signIn(user, password);
        tapDrawerItem(home, R.id.nav_drawer, position);
        return home;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void subscription() throws Exception {
        CustomerDashboard home = open("demo2", "demo456", 2);
        ListView list = (ListView) shown(home, R.id.txt_moving).getView();
        // The list gets its adapter only when the server reply arrives, so reading it earlier
        // would find null.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        Calendar due = Calendar.getInstance();
        // The expected expiry is 305 days after today, formatted as yyyy/MM/dd with a US locale,
        // so the check holds on whatever day the test runs.
        due.add(Calendar.DAY_OF_MONTH, 305);
        assertEquals("TN09BX2020", text(row, R.id.txt_vehicle_no));
        assertEquals("Active", text(row, R.id.txt_plan_satus));
        assertEquals("InvoiceID :INV-2001", text(row, R.id.txt_invoice_id));
        assertEquals("Expiry :" + new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(due.getTime()), text(row, R.id.txt_expiry));
        assertEquals("5200", text(row, R.id.txt_plan_value));
        // back from another screen, the list is shown again, each entry once
        tapDrawerItem(home, R.id.nav_drawer, 3);
        // Going to support and back rebuilds the subscription view. A count of 2 rather than 4
        // shows the list was emptied before the reply was added again.
        home.onBackPressed();
        ListView again = (ListView) shown(home, R.id.txt_moving).getView();
        await(() -> again.getAdapter() != null);
        assertEquals(2, again.getAdapter().getCount());
    }

    @Test
    public void subscriptionNoneShowsServerMessage() throws Exception {
        open("demo3", "demo789", 2);
        awaitToast("No Subscription Found");
    }

    @Test
    public void support() throws Exception {
        CustomerDashboard home = open("demo2", "demo456", 3);
        View screen = ((SupportFragment) shown(home, R.id.txt_moving)).getView();
        assertEquals(home.getString(R.string.customer_care_no), text(screen, R.id.txt_customer_care_value));
        assertEquals(home.getString(R.string.support_email), text(screen, R.id.txt_support_email__value));
    }

    @Test
    public void share() throws Exception {
        // The share entry starts a chooser wrapping an ACTION_SEND whose text carries the store
        // link with this package's id.
        Intent chooser = shadowOf(open("demo2", "demo456", 4)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.evremex.ats"));
    }

    @Test
    public void rateThisApp() throws Exception {
        Intent market = shadowOf(open("demo2", "demo456", 5)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Rate opens the market URI for the package directly, with no chooser.
        assertEquals("market://details?id=com.evremex.ats", market.getDataString());
    }

    /** The bug report screen shown, once the server's bug types are in its spinner. */
    private View bugReport(CustomerDashboard home) throws Exception {
        View screen = shown(home, R.id.txt_moving).getView();
        Spinner types = (Spinner) screen.findViewById(R.id.rl_change_pwd_form);
        await(() -> types.getAdapter() != null);
        // The count of five includes the entry at position 0, which the type check below treats as
        // no report chosen.
        assertEquals(5, types.getCount());
        return screen;
    }

    @Test
    public void bugReportIsSent() throws Exception {
        View screen = bugReport(open("demo2", "demo456", 6));
        ((Spinner) screen.findViewById(R.id.rl_change_pwd_form)).setSelection(2);
        ((EditText) screen.findViewById(R.id.et_current_pwd)).setText("Pin shows the old place");
        screen.findViewById(R.id.et_new_pwd).performClick();
        // The server's confirmation comes as a toast after the reply, so it is awaited.
        awaitToast("Bug report no. 1 registered. Thank you.");
    }

    @Test
    public void bugReportNeedsTypeAndDescription() throws Exception {
        View screen = bugReport(open("demo2", "demo456", 6));
        Button submit = (Button) screen.findViewById(R.id.et_new_pwd);
        submit.performClick();
        // The type is checked before the description, so with neither set only the type message
        // shows.
        assertEquals("Select a Report !", ShadowToast.getTextOfLatestToast());
        ((Spinner) screen.findViewById(R.id.rl_change_pwd_form)).setSelection(1);
        submit.performClick();
        assertEquals("Enter report description !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bugReportAgainAndOffline() throws Exception {
        CustomerDashboard home = open("demo2", "demo456", 6);
        bugReport(home);
        // back from another screen, each bug type is listed once
        tapDrawerItem(home, R.id.nav_drawer, 3);
        home.onBackPressed();
        bugReport(home);
        // opened offline, the spinner stays empty and submit asks for a report type
        offline(home);
        tapDrawerItem(home, R.id.nav_drawer, 6);
        View screen = shown(home, R.id.txt_moving).getView();
        ((EditText) screen.findViewById(R.id.et_current_pwd)).setText("Pin shows the old place");
        screen.findViewById(R.id.et_new_pwd).performClick();
        assertEquals("Select a Report !", ShadowToast.getTextOfLatestToast());
    }
}
