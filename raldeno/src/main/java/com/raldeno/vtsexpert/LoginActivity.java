/*
 * Signs a customer in by sending the typed or stored credentials, together with the device IMEI,
 * to Customer_Login and then reading the JSON array that comes back. A tap runs signIn, which
 * validates the fields and stores any remembered values through CheckLoginInfo, checks
 * connectivity, and then calls performLogin, which either asks for READ_PHONE_STATE or starts an
 * AsyncRequest. asyncResponse runs on the UI thread and either opens the dashboard or clears the
 * remembered values. A granted permission re-enters signIn, so the request is sent only once the
 * permission exists.
 */
package com.raldeno.vtsexpert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Customer sign-in. The typed username becomes the CustomerID; with "remember me" the username,
 * password and isLoggedIn are kept too, until a sign-in with them is refused, and while isLoggedIn
 * is kept the next start signs in by itself. A signed-in customer goes on to CustomerDashboard.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    private EditText etUsername, etPassword;
    /**
     * This is just the activity itself, kept under one name for the helpers that need a Context or
     * an Activity.
     */
    private Activity loginContext = this;
    private CheckBox ChkRemember;
    private Button btnSignIn;

    public static int Read_Phone_State_RequestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
        setTitle("Sign In");
        initialise();
        // Only the presence of the key is tested, not its value. asyncResponse removes the key
        // when the server refuses the sign-in, which ends the automatic sign-in. A missing
        // username or password falls back to an empty string.
        if (VTSUtils.getPreference(loginContext).contains("isLoggedIn")) {
            if (VTSUtils.isOnline(loginContext)) {
                performLogin(VTSUtils.getPreference(loginContext).getString("username", ""), VTSUtils.getPreference(loginContext).getString("password", ""));
            } else {
                VTSUtils.ShowToast("Internet connection not available", loginContext);
            }
        }
    }

    private void initialise() {
        etUsername = (EditText) findViewById(R.id.et_username);
        etUsername.requestFocus();
        ChkRemember = (CheckBox) findViewById(R.id.chk_remember_me);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnSignIn = (Button) findViewById(R.id.btn_customer_login);
        btnSignIn.setOnClickListener(this);
    }

    /** The IMEI needs READ_PHONE_STATE, asked for at run time from API 23 on. */
    public void performLogin(String username, String password) {
        // Below API 23 the permission is granted at install time, so the request goes straight
        // out. When the grant is still missing, nothing is sent at this point.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, Read_Phone_State_RequestCode);
        } else {
            // Uri.encode escapes the user's values so that an '&' or '=' in them cannot split the
            // query. For example, the password a&b is sent as a%26b, and AsyncRequest.encode then
            // keeps that escape as it is.
            String url = Global.Customer_Login + "username=" + Uri.encode(username) + "&imei=" + getImei() + "&password=" + Uri.encode(password);
            new AsyncRequest(loginContext, this).execute(url);
        }
    }

    private String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, which performLogin checks before calling this.
        return telephonyManager.getDeviceId();
    }

    private void FlushText() {
        etUsername.setText("");
        etPassword.setText("");
    }

    private boolean CheckLoginInfo() {
        boolean result = false;
        if (TextUtils.isEmpty(etUsername.getText().toString())) {
            etUsername.requestFocus();
            VTSUtils.ShowToast("Username should not be empty !", loginContext);
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            etPassword.requestFocus();
            VTSUtils.ShowToast("Password should not be empty !", loginContext);
        } else {
            // The values are stored before the server has answered; asyncResponse removes them
            // again if the sign-in is refused.
            if (ChkRemember.isChecked()) {
                VTSUtils.getPreference(loginContext).edit().putString("username", etUsername.getText().toString()).commit();
                VTSUtils.getPreference(loginContext).edit().putString("password", etPassword.getText().toString()).commit();
                VTSUtils.getPreference(loginContext).edit().putBoolean("isLoggedIn", true).commit();
            }
            result = true;
        }
        return result;
    }

    private void signIn() {
        if (CheckLoginInfo()) {
            if (VTSUtils.isOnline(loginContext)) {
                performLogin(etUsername.getText().toString(), etPassword.getText().toString());
                // CustomerID is written as soon as the request starts, whatever the server replies
                // later.
                VTSUtils.getPreference(loginContext).edit().putString("CustomerID", etUsername.getText().toString()).commit();
            } else {
                VTSUtils.ShowToast("Internet connection not available", loginContext);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnSignIn) {
            signIn();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are left to super. A grant runs signIn again, which reads the fields
        // afresh.
        if (requestCode == Read_Phone_State_RequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                signIn();
            } else {
                VTSUtils.ShowToast("Permission denied! login may not work properly", loginContext);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The last row's "status" decides; "true" opens the dashboard. */
    @Override
    public void asyncResponse(String response) {
        // A null response, which AsyncRequest gives on any IOException, leaves the screen
        // unchanged and shows no message.
        String status = "";
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // The server answers unknown credentials with an empty array, and this clears the
                // remembered login just as a false status does.
                if (jsonArray.length() == 0) {
                    VTSUtils.ShowToast("Invalid Credentials !", loginContext);
                    VTSUtils.getPreference(loginContext).edit().remove("username").remove("password").remove("isLoggedIn").commit();
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A row without "status" throws JSONException, which is caught below, so
                        // the screen stays as it is.
                        status = jsonArray.getJSONObject(i).getString("status");
                    }
                    if (status.equalsIgnoreCase("true")) {
                        startActivity(new Intent(LoginActivity.this, CustomerDashboard.class));
                        VTSUtils.setAnimation(LoginActivity.this);
                        // finish removes the sign-in screen, so pressing Back on the dashboard
                        // does not return here.
                        finish();
                    } else {
                        VTSUtils.ShowToast("Incorrect Username or Password", loginContext);
                        VTSUtils.getPreference(loginContext).edit().remove("username").remove("password").remove("isLoggedIn").commit();
                        FlushText();
                    }
                }
            } catch (JSONException e) {
                Log.e("JSONError", e.getMessage());
            }
        }
    }
}
