/*
 * Loads the signed-in customer's profile into a form and lets the user submit changes to name,
 * mobile and email. Both the load and the update are GET requests whose replies reach the same
 * asyncResponse. Rows with a "Msg" key show a toast, and any other row fills the form, disables
 * its fields and loads the profile picture. The customer id comes from shared preferences in
 * onCreate, and the views are looked up in onActivityCreated before the first request.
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
import com.evremex.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener,AsyncRequest.OnAsyncRequestComplete{

    private Button btnSubmit;
    private View v;
    EditText etUsername,etEmail,etMobileNo,etContactPerson,etAddress;
    CircleImageView imgProfile;


    String CustomerID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty string when no customer id is stored, and that empty value is still sent in both
        // URLs.
        CustomerID=VTSUtils.getPreference(getActivity()).getString("CustomerID","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //     Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_vehicle_detail_new, container, false);

        return v;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here because initialise needs the view v from onCreateView and the attached
        // activity.
        initialise();
    }

    private void initialise(){
        btnSubmit = (Button) v.findViewById(R.id.et_profile_email);
        btnSubmit.setOnClickListener(this);

        etUsername=(EditText) v.findViewById(R.id.map_container);
        etUsername.requestFocus();
        etEmail=(EditText) v.findViewById(R.id.img_network);
        etContactPerson=(EditText) v.findViewById(R.id.txt_vehicle_speed);
        etAddress=(EditText) v.findViewById(R.id.txt_petrol_liters);
        imgProfile=(CircleImageView) v.findViewById(R.id.txt_offline_address__value);
        etMobileNo=(EditText) v.findViewById(R.id.vehicle_detail_map);

        // When offline, no request is made and the form stays empty and editable.
        if(VTSUtils.isOnline(getActivity()))
        getProfile();
    }

    /**
     * Checks name, mobile and email in that order; the first empty one gets focus and a toast, and
     * the rest are not checked.
     */
    private boolean CheckProfileInfo() {
        boolean flag=false;
        if (TextUtils.isEmpty(etUsername.getText().toString())) {
            etUsername.requestFocus();
            VTSUtils.ShowToast("Please enter name !",getActivity());

        } else  if (TextUtils.isEmpty(etMobileNo.getText().toString())) {
            etMobileNo.requestFocus();
            VTSUtils.ShowToast("Please enter mobile no !",getActivity());

        }  else  if (TextUtils.isEmpty(etEmail.getText().toString())) {
            etEmail.requestFocus();
            VTSUtils.ShowToast("Please enter email !",getActivity());

        } else {
            flag = true;
        }
        return flag;

    }

    public  void getProfile(){
        String url= Global.Customer_Show_Profile+ "Customer_id=" + CustomerID;
        System.out.println("URl::::" + url);

        AsyncRequest getProfile=new AsyncRequest(getActivity(),this);
        getProfile.execute(url);
    }
    public  void  updateProfile(){
        // Each form value goes through Uri.encode so that spaces, ampersands and other reserved
        // characters cannot split the query; the customer id is appended as is.
        String url= Global.Customer_Update_Profile+"Customer_id=" + CustomerID +"&Name="+Uri.encode(etUsername.getText().toString())+"&mobile="
                +Uri.encode(etMobileNo.getText().toString())+"&email="+Uri.encode(etEmail.getText().toString());
        System.out.println("URl::::" + url);

        AsyncRequest updateProfileTask=new AsyncRequest(getActivity(),this);
        updateProfileTask.execute(url);

    }

    @Override
    public void asyncResponse(String response) {

        // A null reply, or one that arrives after the fragment is detached, ends with a "No
        // response !" toast instead of being parsed.
        if (response != null && isAdded()){

            try {
                JSONArray jsonArray = new JSONArray(response);

                for(int i=0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);

                    // A row with a message key is only shown as a toast, even when other keys are
                    // present.
                    if (obj.has("Msg")) {
                        String Msg = obj.getString("Msg");
                        Toast.makeText(getActivity(),Msg,Toast.LENGTH_SHORT).show();
                    }
                    else{

                        // All thirteen values are read before any view changes, so a row missing
                        // any key throws here and leaves the form as it was.
                        String CustomerID=obj.getString("CustomerID");
                        String Name=obj.getString("Name");
                        String ContactPerson=obj.getString("ContactPerson");
                        String Mobile=obj.getString("Mobile");
                        String Status=obj.getString("Status");
                        String Email=obj.getString("Email");
                        String Address=obj.getString("Address");
                        String Phone=obj.getString("Phone");
                        String IsGoogleMap=obj.getString("IsGoogleMap");
                        String state_id=obj.getString("state_id");
                        String district_id=obj.getString("district_id");
                        String pincode=obj.getString("pincode");
                        String Img=obj.getString("img");

                        etUsername.setText(Name);
                        etEmail.setText(Email);
                        etMobileNo.setText(Mobile);
                        // Disabling the fields makes the loaded profile read-only, so a later
                        // submit validates and sends these loaded values.
                        etUsername.setEnabled(false);
                        etEmail.setEnabled(false);
                        etMobileNo.setEnabled(false);
                        etContactPerson.setText(ContactPerson);
                        etContactPerson.setEnabled(false);
                        etAddress.setText(Address);
                        etAddress.setEnabled(false);
                        // Shows the placeholder while the image loads and the error drawable if
                        // loading fails. With no image path it shows the placeholder alone.
                        Picasso.with(getActivity()).load(Img.trim().isEmpty() ? null : Img)
                                .error(R.drawable.mr_ic_media_route_connecting_mono_light)
                                .placeholder(R.drawable.unreachanble_truck)
                                .into(imgProfile);


                    }
                }

            } catch (JSONException e) {
                // A parse failure only logs its message; rows handled before it stay on screen.
                System.err.println(e.getMessage());
            }


        }
        else{
            VTSUtils.ShowToast("No response !",getActivity());}
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            // Validation runs before the connectivity check, so the offline toast appears only for
            // complete input.
            if(CheckProfileInfo())
                if(!VTSUtils.isOnline(getActivity()))
                    VTSUtils.ShowToast("No Internet Connection !",getActivity());
                else
                    updateProfile();

        }

    }
}
