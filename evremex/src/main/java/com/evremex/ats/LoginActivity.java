/*
 * Signs a customer in through a server request and, once the server accepts, asks for a due-date
 * alert before opening the customer dashboard. A Sign In click checks the two fields, may save the
 * credentials, and calls performLogin; onCreate does the same with saved credentials when the
 * "isLoggedIn" key exists. performLogin sends username, device IMEI and password, but on Android M
 * and later it first asks for READ_PHONE_STATE if that is not granted. The login request and the
 * due-date request both deliver their replies to asyncResponse.
 */
package com.evremex.ats;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;
import com.evremex.widget.DueDateDialog;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete{
    private EditText etUsername, etPassword;
    /**
     * The activity itself, passed wherever a Context or Activity is needed for toasts, preferences
     * and requests.
     */
    private Activity loginContext=this;
    /**
     * Overwritten by each getImei call.
     */
    String imei="";
    private CheckBox ChkRemember;
    private Button btnSignIn ;
    private TextView txtForgotPassword;
    private Toolbar toolbar;

    /**
     * onRequestPermissionsResult matches the literal 100, so changing this value alone means the
     * grant is never handled.
     */
    public static int Read_Phone_State_RequestCode = 100;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_login);
        setupToolBar();
        initialise();
        // Only the presence of the key is checked, not its value; it is written when Remember me
        // is ticked and removed on every failed-login reply.
        if(VTSUtils.getPreference(loginContext).contains("isLoggedIn")){
            if (VTSUtils.isOnline(loginContext)) {
                // Missing saved values fall back to empty strings.
                performLogin(VTSUtils.getPreference(loginContext).getString("username",""), VTSUtils.getPreference(loginContext).getString("password", ""));
            } else {
                VTSUtils.ShowToast("Internet connection not available", LoginActivity.this);
            }
        }
    }

    private void initialise() {
        etUsername=(EditText)findViewById(R.id.et_username);
        etUsername.requestFocus();
        ChkRemember=(CheckBox)findViewById(R.id.chk_remember_me);
        etPassword=(EditText)findViewById(R.id.et_password);
        btnSignIn=(Button)findViewById(R.id.btn_customer_login);
        btnSignIn.setOnClickListener(this);
        txtForgotPassword=(TextView)findViewById(R.id.txt_forgot);
        txtForgotPassword.setOnClickListener(this);

    }

    public void performLogin(String username,String password) {
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            // When the permission is missing, no request is sent here; the login is retried in
            // onRequestPermissionsResult, which reads the text fields rather than the values
            // passed in.
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE,}, Read_Phone_State_RequestCode);
            } else {
                // Username and password are URL-encoded, so "a b" is sent as "a%20b"; the IMEI is
                // appended as returned.
                String url=Global.Customer_Login+"username="+Uri.encode(username)+"&imei="+getImei()+"&password="+Uri.encode(password);
                AsyncRequest loginTask = new AsyncRequest(loginContext, this);
                loginTask.execute(url);
            }
        }
        else {
            String url=Global.Customer_Login+"username="+Uri.encode(username)+"&imei="+getImei()+"&password="+Uri.encode(password);
            AsyncRequest loginTask = new AsyncRequest(loginContext, this);
            loginTask.execute(url);
        }
    }
    public void checkDueDate(String CustomerID) {
        // The ID is appended without encoding; it is the username stored under "CustomerID" at
        // sign-in.
        String url=Global.Get_DueDate_Alert_Url+"customerid="+CustomerID;
        AsyncRequest duesAlert = new AsyncRequest(loginContext, this);
        duesAlert.execute(url);
    }
    private String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device ID needs READ_PHONE_STATE, which performLogin checks first on Android
        // M and later.
        imei = telephonyManager.getDeviceId();
        // String.valueOf lets a null ID be logged as "null".
        Log.d("Imei Num  : ",String.valueOf(imei));
        return imei;
    }
    private void FlushText(){
        etUsername.setText("");
        etPassword.setText("");
    }
    /**
     * Returns true only when both fields hold text; only then are credentials saved.
     */
    private boolean CheckLoginInfo() {
        boolean result=false;
        if(TextUtils.isEmpty(etUsername.getText().toString())){
            etUsername.requestFocus();
            VTSUtils.ShowToast("Username should not be empty !",loginContext);
        }
        else if(TextUtils.isEmpty(etPassword.getText().toString())){
            etPassword.requestFocus();
            VTSUtils.ShowToast("Password should not be empty !",loginContext);
        }

        else {
            // Credentials are saved before the server answers, so a rejected login depends on
            // asyncResponse removing them again.
            if(ChkRemember.isChecked()){
                VTSUtils.getPreference(loginContext).edit().putString("username",etUsername.getText().toString()).commit();
                VTSUtils.getPreference(loginContext).edit().putString("password",etPassword.getText().toString()).commit();
                VTSUtils.getPreference(loginContext).edit().putBoolean("isLoggedIn",true).commit();
            }
            result=true;
        }

        return result;
    }

    private void setupToolBar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Sign In");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like Back, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v) {
        // Views are matched by reference to the ones stored in initialise.
        if(v == btnSignIn)
        {
            if(CheckLoginInfo()){
                if(VTSUtils.isOnline(loginContext)) {
                    performLogin(etUsername.getText().toString(),etPassword.getText().toString());
                    // asyncResponse reads "CustomerID" when the login succeeds, so the username is
                    // stored here before any reply is handled.
                    VTSUtils.getPreference(loginContext).edit().putString("CustomerID",etUsername.getText().toString()).commit();
                }
                else {
                    VTSUtils.ShowToast("Internet connection not available",loginContext);
                }
            }
        }
        else if(v==txtForgotPassword)
        {
            startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
            VTSUtils.setAnimation(LoginActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100: //read phone state.
                // An empty result array, as when the request is interrupted, counts as denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The retry validates the fields again and can save credentials a second time.
                    if(CheckLoginInfo()){
                        if(VTSUtils.isOnline(loginContext)) {
                            performLogin(etUsername.getText().toString(),etPassword.getText().toString());
                            VTSUtils.getPreference(loginContext).edit().putString("CustomerID",etUsername.getText().toString()).commit();
                        }
                        else {
                            VTSUtils.ShowToast("Internet connection not available",loginContext);
                        }
                    }
                } else {
                    VTSUtils.ShowToast("Permission denied! login may not work properly", LoginActivity.this);
                }
                break;

        }
        // Every request code is passed on to super, not only 100.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    // Handles both the login result (has "status") and the due-date alert (has "Column1").
    @Override
    public void asyncResponse(String response) {
        // Stays empty unless a status is read.
        String status="";
        System.out.println("result:::" + response);
        if(response!=null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
               // An empty reply is treated as wrong credentials and clears the saved login, so the
               // next start does not sign in automatically.
               if(jsonArray.length()==0)
               {
                   VTSUtils.ShowToast("Invalid Credentials !",loginContext);
                   VTSUtils.getPreference(loginContext).edit().remove("username").remove("password").remove("isLoggedIn").commit();
               }
               else{
                    JSONObject obj=jsonArray.getJSONObject(0);
                    // Only the first object decides whether this is a login reply or a due-date
                    // reply.
                    if(obj.has("status"))
                    {
                        // Every element must have "status" or getString throws; the last one wins,
                        // so [{"status":"false"},{"status":"true"}] counts as success.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            status = jsonArray.getJSONObject(i).getString("status");
                        }
                        if (status.equalsIgnoreCase("true")) {
                            if(VTSUtils.isOnline(LoginActivity.this)) {
                                // Offline, nothing more happens and the user stays on this screen.
                                checkDueDate(VTSUtils.getPreference(LoginActivity.this).getString("CustomerID",""));
                            }

                        }
                        else
                        {
                            // A rejection clears the saved login keys and empties both fields.
                            VTSUtils.ShowToast("Incorrect Username or Password",loginContext);
                            VTSUtils.getPreference(loginContext).edit().remove("username").remove("password").remove("isLoggedIn").commit();
                            FlushText();
                        }

                    }
                    else
                    {
                        // A first object with neither "status" nor "Column1" throws here and ends
                        // in the catch below.
                        String Message=obj.getString("Column1");
                        // "Y" in any letter case opens the dashboard straight away; any other text
                        // is shown in the dialog.
                        if(Message.equalsIgnoreCase("Y"))
                        {
                            startActivity(new Intent(LoginActivity.this, CustomerDashboard.class));
                            VTSUtils.setAnimation(LoginActivity.this);
                            // Finishing removes the sign-in screen from the back stack.
                            finish();
                        }
                        else
                        {
                            DueDateDialog dialog = new DueDateDialog(LoginActivity.this,Message);
                            // The dashboard opens however the dialog is dismissed.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    startActivity(new Intent(LoginActivity.this, CustomerDashboard.class));
                                    VTSUtils.setAnimation(LoginActivity.this);
                                    finish();
                                }
                            });
                            dialog.show();

                        }
                    }

                }
            } catch (JSONException e) {
                // Parse errors are only logged, so the screen stays as it is.
                Log.e("JSONError", e.getMessage());
            }
        }
    }
}
