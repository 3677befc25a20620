/*
 * Drives the customer dashboard's Settings screens end to end under Robolectric, signed in as one
 * demo account, and in two tests also reads the server directly over HTTP to check what it holds.
 * The helpers form a small navigation layer. open taps drawer entry 7 and then a Settings button.
 * tap clicks inside the screen shown in one container and returns the screen then shown in
 * another. reopen goes Back and taps the same button again, and rebuilt passes through Change
 * Password and back so the same screen inflates a new view. Each test must set dash through
 * sign-in before calling any helper, because every helper reads that field.
 */
package com.evremex.ats;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens under the customer drawer's Settings, as demo2 runs them. */
public class SettingsJobsTest extends JobTest {
    /**
     * The dashboard under test. Each test assigns it first; the helpers read it, so calling one
     * before that assignment dereferences null.
     */
    private CustomerDashboard dash;

    /** Taps the button of the Settings screen shown; returns the screen it opens. */
    private View tap(int button) {
        // Idling the main looper after the click lets the transactions and callbacks it posted run
        // before the new screen is looked up.
        shown(dash, R.id.txt_moving).getView().findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // The result is looked up in a different container from the one clicked. When no fragment
        // is shown there, null is returned; privacyPolicyAndTerms ignores the result because its
        // buttons open dialogs.
        Fragment screen = shown(dash, R.id.ll_driver);
        return screen == null ? null : screen.getView();
    }

    /** Opens Settings from the drawer and taps the button. */
    private View open(int button) {
        // Index 7 is the eighth drawer entry, which customerDashboard in the sign-in tests asserts
        // reads "Settings".
        tapDrawerItem(dash, R.id.nav_drawer, 7);
        return tap(button);
    }

    /** Back to Settings and the same button again: a new visit of the screen. */
    private View reopen(int button) {
        // Back pops the opened screen. Idling lets that pop finish before tap looks for the
        // Settings screen again.
        dash.onBackPressed();
        shadowOf(getMainLooper()).idle();
        return tap(button);
    }

    /** Change Password over the screen shown, then Back: the same screen with a new view. */
    private View rebuilt() {
        // rg_views is the Change Password button used in changePassword. Returning from it gives
        // the earlier screen a freshly built view, so checks made after rebuilt show what the
        // screen loads again, not what the old view still held.
        tap(R.id.rg_views);
        dash.onBackPressed();
        shadowOf(getMainLooper()).idle();
        return shown(dash, R.id.ll_driver).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of these views, joined by "|". */
    private static String texts(View screen, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            // The separator goes before every text but the first. Texts "a", "" and "b" join to
            // "a||b", so an empty field still takes its slot, which the alerts test relies on.
            all.append(all.length() > 0 ? "|" : "").append(text(screen, id));
        }
        return all.toString();
    }

    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Picks the vehicle, picking it again while the screen still loads, until the field shows value. */
    private static void choose(View screen, String vehicle, int field, String value) throws Exception {
        Spinner spinner = (Spinner) screen.findViewById(R.id.ll_towing_alert);
        await(() -> {
            // Selecting 0 first makes every pass a real change. Setting a spinner to the position
            // it already holds fires no new selection, so without this step a repeated pick would
            // not reload the screen.
            spinner.setSelection(0);
            shadowOf(getMainLooper()).idle();
            // The search starts at 1, so position 0 is never matched. A vehicle listed twice ends
            // on its last match. An absent vehicle leaves the selection at 0, and the wait keeps
            // retrying.
            for (int i = 1; i < spinner.getCount(); i++) {
                if (vehicle.equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                }
            }
            shadowOf(getMainLooper()).idle();
            // Success is judged by the field, not the spinner. For example, in overSpeed, picking
            // TN09BX2020 must make the speed field read "70".
            return value.equals(text(screen, field));
        });
    }

    /** The registration rows as shown, each "mobile|imei". */
    private static String rows(View screen) {
        // Only the list's laid-out children are read, not every adapter item. List.toString gives
        // the bracketed form, for example "[9444056789|490154203237518,
        // 9444011122|490154203237519]".
        ListView list = (ListView) screen.findViewById(R.id.img_customer_care);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i), R.id.end_padder, R.id.ll_renew));
        }
        return rows.toString();
    }

    @Test
    public void overSpeed() throws Exception {
        dash = signIn("demo2", "demo456");
        View screen = open(R.id.theft_protection_toggle);
        // The sequence reads 70, saves 55, then checks that a new visit shows 55 for the same
        // vehicle. The rebuilt view is checked with a second vehicle, whose limit reads 90.
        choose(screen, "TN09BX2020", R.id.img_offline_address, "70");
        type(screen, R.id.img_offline_address, "55");
        screen.findViewById(R.id.txt_offline_address_title).performClick();
        awaitToast("Speed limit of TN09BX2020 set to 55.");
        choose(reopen(R.id.theft_protection_toggle), "TN09BX2020", R.id.img_offline_address, "55");
        choose(rebuilt(), "TN07AK5151", R.id.img_offline_address, "90");
    }

    @Test
    public void offlineSubmitAsksForVehicle() throws Exception {
        dash = signIn("demo2", "demo456");
        // With offline applied before the screen opens, submitting with no vehicle chosen must
        // toast at once. The latest toast is read without waiting.
        offline(dash);
        View screen = open(R.id.theft_protection_toggle);
        type(screen, R.id.img_offline_address, "55");
        screen.findViewById(R.id.txt_offline_address_title).performClick();
        assertEquals("Select a Vehicle !", ShadowToast.getTextOfLatestToast());
        screen = reopen(R.id.txt_theft_protection_title);
        type(screen, R.id.ll_geofence_alert, "9000000001");
        // Resetting drops the earlier identical toast, so the text read next can only come from
        // this second submit.
        ShadowToast.reset();
        screen.findViewById(R.id.et_bugDescription).performClick();
        assertEquals("Select a Vehicle !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alerts() throws Exception {
        dash = signIn("demo2", "demo456");
        // The four number fields, in the order texts joins them. Index 3 is never typed into
        // before the first save and reads 9444056789 both before and after it.
        int[] numbers = {R.id.ll_geofence_alert, R.id.ll_engine_alert, R.id.btn_alert_submit, R.id.sp_report_title};
        View screen = open(R.id.txt_theft_protection_title);
        choose(screen, "TN09BX2020", numbers[0], "9444056789");
        assertEquals("9444056789|9444011122|9444011122|9444056789", texts(screen, numbers));
        type(screen, numbers[0], "9000000001");
        // An emptied field is saved as empty. The reread gives
        // "9000000001||9000000003|9444056789", where the double bar marks the cleared slot.
        type(screen, numbers[1], "");
        type(screen, numbers[2], "9000000003");
        screen.findViewById(R.id.et_bugDescription).performClick();
        awaitToast("Alert numbers of TN09BX2020 updated.");
        screen = reopen(R.id.txt_theft_protection_title);
        choose(screen, "TN09BX2020", numbers[0], "9000000001");
        assertEquals("9000000001||9000000003|9444056789", texts(screen, numbers));
        // Clearing all four fields must be refused. The rebuilt screen still shows the first
        // number saved earlier, so the refused submit stored nothing.
        for (int id : numbers) {
            type(screen, id, "");
        }
        screen.findViewById(R.id.et_bugDescription).performClick();
        awaitToast("Atleast one number is required !");
        choose(rebuilt(), "TN09BX2020", numbers[0], "9000000001");
    }

    @Test
    public void mobileRegistration() throws Exception {
        dash = signIn("demo2", "demo456");
        View screen = open(R.id.ll_bottom_menu);
        // rows reads only laid-out children, so it is polled until the list has both data and
        // layout.
        await(() -> rows(screen).equals("[9444056789|490154203237518, 9444011122|490154203237519]"));
        type(screen, R.id.lv_subscription, "490154203237520");
        type(screen, R.id.rl_support, "9444033344");
        screen.findViewById(R.id.rl_customer_care_no).performClick();
        awaitToast("Mobile number 9444033344 registered.");
        View again = reopen(R.id.ll_bottom_menu);
        await(() -> rows(again).endsWith(", 9444033344|490154203237520]"));
        ((ListView) again.findViewById(R.id.img_customer_care)).getChildAt(0).findViewById(R.id.txt_plan_type).performClick();
        // After the click inside row 0, that row is gone and the rest keep their order. The same
        // list on a fresh visit and after rebuilt shows the change was stored, not just hidden in
        // one view.
        String left = "[9444011122|490154203237519, 9444033344|490154203237520]";
        await(() -> rows(again).equals(left));
        View last = reopen(R.id.ll_bottom_menu);
        await(() -> rows(last).equals(left));
        View back = rebuilt();
        await(() -> rows(back).equals(left));
    }

    @Test
    public void profile() throws Exception {
        dash = signIn("demo2", "demo456");
        View screen = open(R.id.rl_map_view);
        awaitPicture((ImageView) screen.findViewById(R.id.txt_offline_address__value));
        assertEquals("Coastal Travels|meena@coastal-travels.example|9444056789|Meena Iyer|22 Beach Road, Chennai",
                texts(screen, R.id.map_container, R.id.img_network, R.id.vehicle_detail_map, R.id.txt_vehicle_speed,
                        R.id.txt_petrol_liters));
        // Submitting the loaded values unchanged must still report success.
        screen.findViewById(R.id.et_profile_email).performClick();
        awaitToast("Profile updated.");
    }

    @Test
    public void changePassword() throws Exception {
        // Signing in through the form with the third argument true stores the credentials. The
        // preference check and the restart at the end of this test need them.
        LoginActivity login = typeLogin("demo2", "demo456", true);
        dash = launch(CustomerDashboard.class, awaitStarted(login));
        View screen = open(R.id.rg_views);
        type(screen, R.id.fragment_customer_home, "secret9");
        type(screen, R.id.ll_top_menu, "secret8");
        screen.findViewById(R.id.ll_moving).performClick();
        awaitToast("Password and Confirm password doesn't match !");
        // Values that differ only in case must also be refused. The toast was reset and is read
        // immediately, so it has to appear during the click.
        type(screen, R.id.ll_top_menu, "Secret9");
        ShadowToast.reset();
        screen.findViewById(R.id.ll_moving).performClick();
        assertEquals("Password and Confirm password doesn't match !", ShadowToast.getTextOfLatestToast());
        // "%20" checks that the text reaches the server literally and is not decoded to a space.
        // URLEncoder turns it into "secret%25209", so a successful sign-in proves the server
        // stored "secret%209".
        type(screen, R.id.fragment_customer_home, "secret%209");
        type(screen, R.id.ll_top_menu, "secret%209");
        screen.findViewById(R.id.ll_moving).performClick();
        awaitToast("PASSWORD UPDATE SUEEESSFULLY.");
        assertEquals("secret%209", VTSUtils.getPreference(dash).getString("password", ""));
        // the server holds the password as typed
        String signIn = Global.Customer_Login + "username=demo2&password=" + URLEncoder.encode("secret%209", "UTF-8");
        // "\\A" matches only at the start of the input, so next() returns the whole reply as one
        // token.
        try (Scanner reply = new Scanner(new URL(signIn).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(reply.next().contains("\"true\""));
        }
        // the app, started again, signs in with the stored password, which the server now takes
        awaitStarted(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    @Test
    public void privacyPolicyAndTerms() throws Exception {
        dash = signIn("demo2", "demo456");
        // Each pair is a dialog title and a page name appended to Global.BASE. The fetched page
        // must contain an h3 that begins with that title.
        String[][] pages = {{"Privacy Policy", "Privacy_policy.htm"}, {"Terms and Condition", "tnc.htm"}};
        int[] buttons = {R.id.rl_footer_new, R.id.rl_drive_theft};
        // Settings is opened once. Each pass dismisses its dialog, so the next pass taps on
        // Settings again and reads the newly created latest dialog.
        tapDrawerItem(dash, R.id.nav_drawer, 7);
        for (int i = 0; i < 2; i++) {
            tap(buttons[i]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(pages[i][0], shadowOf(dialog).getTitle().toString());
            String url = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
            assertEquals(Global.BASE + pages[i][1], url);
            InputStream page = new URL(url).openStream();
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h3>" + pages[i][0]));
            page.close();
            dialog.dismiss();
        }
    }

    @Test
    public void documents() throws Exception {
        dash = signIn("demo2", "demo456");
        View screen = open(R.id.rb_normal);
        // The four fields are compared only after the first one shows its expected value, which
        // means the vehicle's data has loaded.
        choose(screen, "TN09BX2020", R.id.map_report_header, "2027/05/31");
        assertEquals("2027/05/31|2027/09/30|2027/02/28|2026/12/31", texts(screen, R.id.map_report_header,
                R.id.rl_mobile_registration_form, R.id.et_mobileno, R.id.lv_mobile_registration));
        // with the documents loaded, choosing another vehicle toasts nothing for the rows that are not its own
        ShadowToast.reset();
        choose(screen, "TN07AK5151", R.id.map_report_header, "2026/10/15");
        // The count is taken since the reset, so any toast from switching vehicles fails the test.
        assertEquals(0, ShadowToast.shownToastCount());
        choose(rebuilt(), "TN09BX2020", R.id.map_report_header, "2027/05/31");
    }

    @Test
    public void engineProfile() throws Exception {
        dash = signIn("demo2", "demo456");
        View screen = open(R.id.rb_satellite);
        choose(screen, "TN09BX2020", R.id.ll_total_fuel_consumption, "88740");
        assertEquals("88740|90000|85000|89000|87000|90000|88000|89500", texts(screen, R.id.ll_total_fuel_consumption,
                R.id.txt_total_fuel_consumption_value, R.id.ll_speed_limit, R.id.et_speed_limit, R.id.btn_speed_submit,
                R.id.img_profile, R.id.et_profile_name, R.id.et_profile_mobile_no));
        // a vehicle without a profile: blank fields, open for input again
        choose(screen, "TN22CQ0404", R.id.ll_total_fuel_consumption, "");
        // The field must stay enabled for a vehicle with no stored profile, so values can be
        // entered for it.
        assertTrue(screen.findViewById(R.id.ll_total_fuel_consumption).isEnabled());
        choose(rebuilt(), "TN07AK5151", R.id.ll_total_fuel_consumption, "41200");
    }
}
