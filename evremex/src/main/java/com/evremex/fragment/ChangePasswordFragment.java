/*
 * Changes the customer's password. A click on the submit button checks the two fields and, when
 * online, sends one request that carries the stored password as the old one and the confirmed
 * field as the new one. The reply's "Msg" rows are shown as toasts. A success message makes the
 * confirmed value the new stored password, so the next change sends it as the old one.
 */
package com.evremex.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldeno.vtsexpert.R;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    View v;
    Button btnSubmit;
    EditText etNewPassword, etConfirmPassword;
    String CustomerID ;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With no stored customer this is "", and that empty value goes into the request.
        CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_customer_report, container,false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        initialise();
    }

    private void initialise() {

        etNewPassword = (EditText)v.findViewById(R.id.fragment_customer_home);
        etConfirmPassword = (EditText)v.findViewById(R.id.ll_top_menu);
        btnSubmit = (Button)v.findViewById(R.id.ll_moving);

        btnSubmit.setOnClickListener(this);
    }

    private void updatePassword() {

        // The old password is never typed; it is read from the stored "password" preference. The
        // new one comes from the confirm field, which CheckPasswordInfo has already matched to the
        // first field after trimming. Both are URL-encoded, so characters such as '&' or '=' stay
        // inside their value.
        String url = Global.Customer_Change_Pwd + "CustomerID=" + CustomerID + "&" +
                "OldPassword=" +Uri.encode(VTSUtils.getPreference(getActivity()).getString("password",""))  + "&" +
                 "NewPassword=" +Uri.encode(etConfirmPassword.getText().toString().trim()) ;
        // Only the base address is printed, not the full URL with the passwords.
        System.out.println("URl::::"+Global.Customer_Change_Pwd);
        AsyncRequest changePasswordTask = new AsyncRequest(getActivity(), this);
        changePasswordTask.execute(url);
    }

    // The first field holds the new password, the second its confirmation.
    private boolean CheckPasswordInfo() {
        boolean valid = false;

        // Emptiness is tested on the raw text, but the match below compares trimmed text, so " a"
        // and "a " count as equal and "a" is sent.
        if(TextUtils.isEmpty(etNewPassword.getText().toString()))
        {
            etNewPassword.requestFocus();
            VTSUtils.ShowToast("Please enter New !", getActivity());
        }
        else if(TextUtils.isEmpty(etConfirmPassword.getText().toString()))
        {
            etConfirmPassword.requestFocus();
            VTSUtils.ShowToast("Please confirm password !", getActivity());
        }
        else if(!etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim()))
        {
            etNewPassword.requestFocus();
            VTSUtils.ShowToast("Password and Confirm password doesn't match !", getActivity());
        }
        else
        {
            valid = true;
        }

        return valid;
    }

    private void FlushText() {
        etNewPassword.setText("");
        etConfirmPassword.setText("");
    }

    @Override
    public void asyncResponse(String response) {

        if(response != null) {

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Rows without "Msg" are skipped.
                    if (obj.has("Msg")) {
                        String Msg = obj.getString("Msg");
                        // Only this exact server text, in any letter case, counts as success. Any
                        // other message is shown but leaves the stored password unchanged.
                        if(Msg.equalsIgnoreCase("PASSWORD UPDATE SUEEESSFULLY.")) {
                            // This must run before FlushText, which empties the field this value
                            // is read from.
                            VTSUtils.getPreference(getActivity()).edit().putString("password", etConfirmPassword.getText().toString().trim()).apply();
                        }
                        Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
                        // Both fields are cleared after every message, whether it reports success
                        // or not.
                        FlushText();
                    }
                }
            }
            catch (JSONException e) {
                // A malformed reply only prints a stack trace. Rows before the bad one have
                // already been handled.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        if(v == btnSubmit)
        {
            if(CheckPasswordInfo())
            {
                if(VTSUtils.isOnline(getActivity())) {
                    updatePassword();
                }
                else {
                    VTSUtils.ShowToast("No Internet Connection !", getActivity());
                }
            }
        }
    }
}
