/*
 * Shows the driver login screen with two buttons, and a tap on either one opens the driver
 * dashboard and then applies a screen transition through VTSUtils.setAnimation. onCreate has to
 * set the layout before initialise looks the buttons up, because findViewById only finds views in
 * content that has already been set.
 */
package com.evremex.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.raldeno.vtsexpert.R;
import com.evremex.utility.VTSUtils;

public class DriverLogin extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as fields so that onClick can tell which button was tapped by comparing references.
     */
    private Button btnGmailLogin, btnFacebookLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_login);
        initialise();
    }

    private void initialise() {
        btnGmailLogin = (Button) findViewById(R.id.btn_gmail_login);
        btnFacebookLogin = (Button) findViewById(R.id.btn_facebook_login);
        btnGmailLogin.setOnClickListener(this);
        btnFacebookLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches start the same dashboard activity. A click from any other view does
        // nothing.
        if (v == btnGmailLogin) {
            startActivity(new Intent(this, DriverDashboard.class));
            VTSUtils.setAnimation(this);
        } else if (v == btnFacebookLogin) {
            startActivity(new Intent(this, DriverDashboard.class));
            VTSUtils.setAnimation(this);
        }
    }
}
