/*
 * Builds LoginActivity and DriverLogin with Robolectric's full setup and checks that every
 * looked-up id resolves to a view of the asserted type; an id missing from the layout gives null,
 * which fails instanceof just as a view of another class does.
 */
package com.evremex.ats;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evremex.driver.DriverLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two launchers open, with every view their code looks up, of the type it casts to. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void loginActivityOpens() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(a.findViewById(R.id.et_username) instanceof EditText);
        assertTrue(a.findViewById(R.id.et_password) instanceof EditText);
        assertTrue(a.findViewById(R.id.chk_remember_me) instanceof CheckBox);
        assertTrue(a.findViewById(R.id.btn_customer_login) instanceof Button);
        assertTrue(a.findViewById(R.id.txt_forgot) instanceof TextView);
        assertTrue(a.findViewById(R.id.app_bar) instanceof Toolbar);
    }

    @Test
    public void driverLoginOpens() {
        // Only the two sign-in buttons are checked on DriverLogin, and no other view of it is
        // looked up.
        Activity a = Robolectric.buildActivity(DriverLogin.class).setup().get();
        assertTrue(a.findViewById(R.id.btn_gmail_login) instanceof Button);
        assertTrue(a.findViewById(R.id.btn_facebook_login) instanceof Button);
    }
}
