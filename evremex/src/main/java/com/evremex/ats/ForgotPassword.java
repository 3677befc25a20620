/*
 * Screen where a user enters a customer id and asks the server to send them their password. A tap
 * on the reset button goes through onClick, which first requires a non-empty id via
 * CheckLoginInfo, then requires a network connection. resetPassword then builds the request URL
 * and hands it to AsyncRequest, whose result comes back through asyncResponse. Only a non-null
 * response produces a confirmation toast; a null one shows nothing.
 */
package com.evremex.ats;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener,AsyncRequest.OnAsyncRequestComplete{
    String CustomerID;
    EditText etCustomerID;
    Button btnResetPassword;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setupToolBar();
        initialise();
    }

    private void initialise() {
        etCustomerID=(EditText)findViewById(R.id.et_customer_id);
        btnResetPassword=(Button)findViewById(R.id.btn_reset_pwd);
        // Loads the saved id with an empty default. resetPassword overwrites it with the typed
        // text before any request is sent.
        CustomerID=VTSUtils.getPreference(ForgotPassword.this).getString("CustomerID","");
        btnResetPassword.setOnClickListener(this);
    }
    private void setupToolBar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected turns into back navigation.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Forgot Password");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; after going back, the item still passes to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void resetPassword()
    {
        CustomerID=etCustomerID.getText().toString();
        // Uri.encode escapes reserved characters, so an id of "A 1" is sent as "A%201".
        String url= Global.Customer_Forgot_Pwd+"customerid="+Uri.encode(CustomerID);
        System.out.println("URl::::"+url);
        // The activity is passed both as the context and as the callback that receives
        // asyncResponse.
        AsyncRequest resetPasswordTask = new AsyncRequest(ForgotPassword.this,this);
        resetPasswordTask.execute(url);
    }
    private boolean CheckLoginInfo() {
        boolean result=false;
        // Only a completely empty field fails this check; an id made of spaces passes.
        if(TextUtils.isEmpty(etCustomerID.getText().toString())){
            etCustomerID.requestFocus();
            VTSUtils.ShowToast("Enter customer id !",ForgotPassword.this);
        }
        else {
            result=true;
        }
        return result;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
    @Override
    public void asyncResponse(String response) {
        if(response!=null)
            VTSUtils.ShowToast("You will get a message with your password shorlty !",ForgotPassword.this);
    }



    @Override
    public void onClick(View v) {
        // Compares by identity, since this listener is registered only on the reset button.
        if(v==btnResetPassword)
        {
            if(CheckLoginInfo()){
                if(VTSUtils.isOnline(ForgotPassword.this))
                {
                    resetPassword();
                }
                else
                {
                    VTSUtils.ShowToast("No internet connection !",ForgotPassword.this);
                }
            }
        }
    }
}
