/*
 * Signs demo2 in, opens Settings at drawer position 7 and taps its menu buttons, which live in the
 * fragment_customer_home container, while each opened screen is read from the fragment_settings
 * container. Most tests submit new values, wait for the confirmation toast, then go back and
 * reopen the screen so the values are reloaded from the server. Vehicle lists and their values
 * arrive by replies on AsyncTask threads, so the helpers poll the main looper instead of checking
 * once. Two tests also fetch URLs from the server directly to check what it holds.
 */
package com.raldeno.vtsexpert;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens of the customer drawer, run as a user does against the stand-in server. */
public class SettingsJobsTest extends JobTest {

    /** Opens Settings (drawer position 7) on the dashboard. */
    private static CustomerDashboard settings(CustomerDashboard dash) {
        tapDrawerItem(dash, R.id.fragment_customer_navigation_drawer, 7);
        return dash;
    }

    /** The dashboard of a signed-in customer, with Settings open. */
    private static CustomerDashboard settings() throws Exception {
        return settings(signIn("demo2", "demo456"));
    }

    /** Taps a settings button and returns the view of the screen it opens. */
    private static View open(CustomerDashboard dash, int buttonId) {
        // The idle lets the fragment transaction started by the button commit, so shown() finds
        // the screen it put in fragment_settings.
        shown(dash, R.id.fragment_customer_home).getView().findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
        return shown(dash, R.id.fragment_settings).getView();
    }

    /** Back to the settings menu, then the same screen again. */
    private static View reopen(CustomerDashboard dash, int buttonId) {
        // Back pops to the settings menu, so the reopened screen is built anew and loads its
        // values again rather than keeping what was typed.
        dash.onBackPressed();
        return open(dash, buttonId);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Chooses the vehicle at position once the screen shows the value expected in field for it. */
    private static void choose(View screen, int position, int field, String expected) throws Exception {
        Spinner spinner = (Spinner) screen.findViewById(R.id.sp_vehicle_no);
        await(() -> {
            // Setting the position a spinner already has fires no selection callback, so each poll
            // selects the placeholder first and then the vehicle, idling after each, to make the
            // screen load that vehicle's values again.
            for (int i : new int[]{0, position}) {
                spinner.setSelection(i);
                shadowOf(getMainLooper()).idle();
            }
            return expected.equals(text(screen, field));
        });
    }

    /** The numbers the phone list shows. */
    private static List<String> phones(View screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_mobile_registration);
        // Rows are read from the list's laid-out children, so pending looper work runs first to
        // apply any adapter change.
        shadowOf(getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.txt_mobile));
        }
        return shown;
    }

    private static void awaitPhones(View screen, String... numbers) throws Exception {
        List<String> expected = Arrays.asList(numbers);
        // List equality checks the order of the numbers as well as which numbers are shown.
        await(() -> expected.equals(phones(screen)));
    }

    @Test
    public void overSpeed() throws Exception {
        CustomerDashboard dash = settings();
        View screen = open(dash, R.id.btn_over_speed);
        choose(screen, 1, R.id.et_speed_limit, "70");
        type(screen, R.id.et_speed_limit, "85");
        screen.findViewById(R.id.btn_speed_submit).performClick();
        awaitToast("Speed limit of TN09BX2020 set to 85.");
        choose(reopen(dash, R.id.btn_over_speed), 1, R.id.et_speed_limit, "85");
    }

    @Test
    public void alerts() throws Exception {
        CustomerDashboard dash = settings();
        View screen = open(dash, R.id.btn_alerts);
        // The engine field serves as the sign that the vehicle's values have loaded; the other
        // three are read right after, and all four are sent in one submit.
        choose(screen, 1, R.id.et_engine_alert, "9444056789");
        assertEquals("9444056789", text(screen, R.id.et_speed_alert));
        assertEquals("9444011122", text(screen, R.id.et_towing_alert));
        assertEquals("9444011122", text(screen, R.id.et_gfence_alert));
        type(screen, R.id.et_speed_alert, "9800000001");
        type(screen, R.id.et_towing_alert, "9800000002");
        type(screen, R.id.et_gfence_alert, "9800000003");
        type(screen, R.id.et_engine_alert, "9800000004");
        screen.findViewById(R.id.btn_alert_submit).performClick();
        awaitToast("Alert numbers of TN09BX2020 updated.");
        screen = reopen(dash, R.id.btn_alerts);
        choose(screen, 1, R.id.et_engine_alert, "9800000004");
        assertEquals("9800000001", text(screen, R.id.et_speed_alert));
        assertEquals("9800000002", text(screen, R.id.et_towing_alert));
        assertEquals("9800000003", text(screen, R.id.et_gfence_alert));
    }

    @Test
    public void offlineSubmitAsksForVehicle() throws Exception {
        CustomerDashboard dash = settings();
        offline(dash);
        View screen = open(dash, R.id.btn_over_speed);
        type(screen, R.id.et_speed_limit, "85");
        screen.findViewById(R.id.btn_speed_submit).performClick();
        assertEquals("Select a Vehicle !", ShadowToast.getTextOfLatestToast());
        dash.onBackPressed();
        screen = open(dash, R.id.btn_alerts);
        type(screen, R.id.et_speed_alert, "9800000001");
        screen.findViewById(R.id.btn_alert_submit).performClick();
        assertEquals("Select a Vehicle !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertsNeedOneNumber() throws Exception {
        View screen = open(settings(), R.id.btn_alerts);
        // All four alert fields are still empty at submit.
        screen.findViewById(R.id.btn_alert_submit).performClick();
        awaitToast("Atleast one number is required !");
    }

    @Test
    public void mobileRegistration() throws Exception {
        CustomerDashboard dash = settings();
        View screen = open(dash, R.id.btn_mobile_registration);
        awaitPhones(screen, "9444056789", "9444011122");
        type(screen, R.id.et_imei, "356938035643810");
        type(screen, R.id.et_mobileno, "9876543210");
        screen.findViewById(R.id.btn_submit).performClick();
        awaitToast("Mobile number 9876543210 registered.");
        screen = reopen(dash, R.id.btn_mobile_registration);
        awaitPhones(screen, "9444056789", "9444011122", "9876543210");
        ((ListView) screen.findViewById(R.id.lv_mobile_registration)).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(Arrays.asList("9444011122", "9876543210"), phones(screen));
        awaitPhones(reopen(dash, R.id.btn_mobile_registration), "9444011122", "9876543210");
    }

    @Test
    public void profile() throws Exception {
        CustomerDashboard dash = settings();
        View screen = open(dash, R.id.btn_user_profile);
        // The picture is awaited first: the time that takes lets the profile reply fill the text
        // fields read next.
        awaitPicture((ImageView) screen.findViewById(R.id.img_profile));
        assertEquals("Coastal Travels", text(screen, R.id.et_profile_name));
        assertEquals("meena@coastal-travels.example", text(screen, R.id.et_profile_email));
        assertEquals("9444056789", text(screen, R.id.et_profile_mobile_no));
        // The new name contains "&", so it must reach the server and come back unchanged for the
        // reopened screen to match.
        type(screen, R.id.et_profile_name, "Coastal Tours & Travels");
        screen.findViewById(R.id.btn_profile_submit).performClick();
        awaitToast("Profile updated.");
        View again = reopen(dash, R.id.btn_user_profile);
        await(() -> "Coastal Tours & Travels".equals(text(again, R.id.et_profile_name)));
    }

    @Test
    public void changePassword() throws Exception {
        // Remember me is ticked so the credentials are kept in preferences for the automatic
        // sign-in at the end. The current and new password fields get the same value because the
        // screen refuses two differing entries, as the next test shows. "%20" in the password
        // would turn into a space if it were decoded one time too many.
        LoginActivity login = typeLogin("demo2", "demo456", true);
        CustomerDashboard dash = settings(launch(CustomerDashboard.class, awaitStarted(login)));
        View screen = open(dash, R.id.btn_change_password);
        type(screen, R.id.et_current_pwd, "sea%2089");
        type(screen, R.id.et_new_pwd, "sea%2089");
        screen.findViewById(R.id.btn_password_submit).performClick();
        awaitToast("PASSWORD UPDATE SUEEESSFULLY.");
        // This stored value is what the next start signs in with.
        assertEquals("sea%2089", VTSUtils.getPreference(dash).getString("password", ""));
        // the server holds the password as typed
        String signIn = Global.Customer_Login + "username=demo2&password=" + URLEncoder.encode("sea%2089", "UTF-8");
        // The "\A" delimiter makes Scanner return the whole reply body as one token, which must
        // contain "true" in quotes.
        try (Scanner reply = new Scanner(new URL(signIn).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(reply.next().contains("\"true\""));
        }
        // the next start signs in by itself with the stored password, which the server now takes
        launch(CustomerDashboard.class, awaitStarted(Robolectric.buildActivity(LoginActivity.class).setup().get()));
    }

    @Test
    public void changePasswordRefusesTwoDifferentEntries() throws Exception {
        // The second attempt differs from the first entry only in letter case, so the comparison
        // must be case-sensitive.
        View screen = open(settings(), R.id.btn_change_password);
        type(screen, R.id.et_current_pwd, "sea789");
        type(screen, R.id.et_new_pwd, "sea788");
        screen.findViewById(R.id.btn_password_submit).performClick();
        awaitToast("Password and Confirm password doesn't match !");
        // The first toast is cleared, or the next awaitToast would match it at once without the
        // second submit being checked.
        ShadowToast.reset();
        type(screen, R.id.et_new_pwd, "SEA789");
        screen.findViewById(R.id.btn_password_submit).performClick();
        awaitToast("Password and Confirm password doesn't match !");
    }

    @Test
    public void privacyPolicyAndTerms() throws Exception {
        CustomerDashboard dash = settings();
        // Each row holds the dialog title, the page file under Global.BASE that its WebView loads,
        // and the title the served page must carry.
        String[][] pages = {{"Privacy Policy", "Privacy_policy.htm", "Privacy Policy"},
                {"Terms and Condition", "tnc.htm", "Terms and Conditions"}};
        int[] buttons = {R.id.btn_privacy_policy, R.id.btn_terms};
        for (int i = 0; i < buttons.length; i++) {
            shown(dash, R.id.fragment_customer_home).getView().findViewById(buttons[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(pages[i][0], ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
            String url = shadowOf((WebView) dialog.findViewById(android.support.design.R.id.text2)).getLastLoadedUrl();
            assertEquals(Global.BASE + pages[i][1], url);
            try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                assertTrue(page.next().contains("<title>" + pages[i][2] + "</title>"));
            }
            // The dialog is closed before the next button, so the next getLatestDialog returns the
            // dialog that button opened.
            dialog.findViewById(R.id.btn_close).performClick();
        }
    }
}
