/*
 * Shows the driver sign-in screen with two buttons. Tapping either one opens DriverDashboard and
 * then calls VTSUtils.setAnimation on this activity. onCreate inflates the layout before it wires
 * the buttons.
 */
package com.raldeno.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

/**
 * The activity is itself the click listener for both buttons, so onClick tells them apart by
 * comparing the clicked view with the stored fields.
 */
public class DriverLogin extends AppCompatActivity implements View.OnClickListener {

    private Button btnGmailLogin;
    private Button btnFacebookLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_login);

        initialise();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; without it
     * both lookups return null and setOnClickListener throws.
     */
    private void initialise() {
        btnGmailLogin=(Button)findViewById(R.id.btn_gmail_login);
        btnFacebookLogin=(Button)findViewById(R.id.btn_facebook_login);
        btnGmailLogin.setOnClickListener(this);
        btnFacebookLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reference equality works because these are the same Button instances registered in
        // initialise.
        if (v==btnGmailLogin) {
            startActivity(new Intent(DriverLogin.this, DriverDashboard.class));
            VTSUtils.setAnimation(DriverLogin.this);
        }
        else if (v==btnFacebookLogin) {
            // Both branches make the same calls, and a click from any other view matches neither
            // branch and does nothing.
            startActivity(new Intent(DriverLogin.this, DriverDashboard.class));
            VTSUtils.setAnimation(DriverLogin.this);
        }
    }
}
