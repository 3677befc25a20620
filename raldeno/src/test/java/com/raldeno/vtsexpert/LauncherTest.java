/*
 * Builds each launcher activity through Robolectric's full setup and checks that every view id
 * listed resolves to a view of the expected class, so a layout that drops or retypes a view fails
 * here.
 */
package com.raldeno.vtsexpert;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raldeno.driver.DriverLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The two launchers open with every view their code looks up. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The failure message is the id's resource entry name, so it names the view; isInstance is
     * false for a null lookup too, so a missing view and a wrong view type fail the same way.
     */
    private static void assertView(Activity activity, int id, Class<?> type) {
        assertTrue(activity.getResources().getResourceEntryName(id), type.isInstance(activity.findViewById(id)));
    }

    @Test
    public void loginActivityOpens() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertView(login, R.id.app_bar, Toolbar.class);
        assertView(login, R.id.et_username, EditText.class);
        assertView(login, R.id.et_password, EditText.class);
        assertView(login, R.id.chk_remember_me, CheckBox.class);
        assertView(login, R.id.btn_customer_login, Button.class);
    }

    @Test
    public void driverLoginOpens() {
        Activity driver = Robolectric.buildActivity(DriverLogin.class).setup().get();
        assertView(driver, R.id.btn_gmail_login, Button.class);
        assertView(driver, R.id.btn_facebook_login, Button.class);
    }
}
