/*
 * Shows one vehicle's live details: a map marker at its last position, fuel, speed, network and AC
 * state, plus a switch that sends an ON or OFF command for theft protection. onCreateView resets
 * the reply counter, sets up the map only when Play services are present, and then initialise
 * fires the vehicle and driver detail requests. All replies, including the one to a theft command,
 * arrive in asyncResponse, which tells them apart by their keys. The switch's delayed handler
 * sends a command only after exactly one vehicle detail reply has been parsed, and otherwise puts
 * the switch back.
 */
package com.raldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;
import com.raldeno.widget.DriverInfoDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mGoogleMap stays null when Play services are missing or map setup fails, which is why the radio
 * group and the marker code check it before use.
 */
public class VehicleDetailFragment extends  Fragment implements View.OnClickListener,AsyncRequest.OnAsyncRequestComplete{
    View v;
    GoogleMap mGoogleMap;
    LinearLayout llDiriverInfo;
    SwitchCompat TheftControl;
    String DeviceID;
    ImageView imgAC,imgNetwork;
    String RunningStatus="";

    private TextView txtPetrol,txtSpeed;
    /**
     * Counts parsed vehicle detail replies since the view was created; the theft switch acts only
     * while it equals 1.
     */
    int detailReplies=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_vehicle_detail_new,container,false);

        if(isGooglePlayServicesAvailable()) {
            setupMap();
        }
        // Starts the count afresh for each new view, because the fragment instance and its fields
        // can outlive a destroyed view.
        detailReplies=0;
        initialise();
        return v;
    }



    private void initialise() {
        // Both values must be in the arguments bundle; VehiclesFragment puts them there before
        // showing this fragment.
        DeviceID=getArguments().getString("DeviceID");
        RunningStatus=getArguments().getString("RunningStatus");

        txtPetrol=(TextView) v.findViewById(R.id.txt_petrol_liters);
        txtSpeed=(TextView) v.findViewById(R.id.txt_vehicle_speed);
         imgNetwork=(ImageView) v.findViewById(R.id.img_network);
         llDiriverInfo=(LinearLayout)v.findViewById(R.id.ll_driver);
        imgAC=(ImageView) v.findViewById(R.id.img_ac);
        TheftControl=(SwitchCompat) v.findViewById(R.id.theft_protection_toggle);

        llDiriverInfo.setOnClickListener(this);
        TheftControl.setOnClickListener(this);

        // When offline, no request is sent, detailReplies stays 0, and every later tap on the
        // theft switch is undone.
        if(VTSUtils.isOnline(getActivity())) {
            getVehicleDetail();
            getDriverDetail();
        }
        else{
            VTSUtils.ShowToast("No internet connection !",getActivity());
        }

        RadioGroup rgViews=(RadioGroup) v.findViewById(R.id.rg_views);
        rgViews.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_normal && mGoogleMap!=null){
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }else if(checkedId==R.id.rb_satellite && mGoogleMap!=null){
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
            }
        });
    }


    /**
     * Builds the command URL by plain concatenation; with DeviceID 123 and command ON the query
     * ends in deviceid=123&command=ON.
     */
    public void updateTheftControl(String command){
        //      command = ON, OFF

        String url=Global.Customer_Control_Vehicle_Url+"deviceid="+DeviceID+"&command="+command;
        AsyncRequest updateTheftControl=new AsyncRequest(getActivity(), this);
        updateTheftControl.execute(url);
    }

    /**
     * The reply is recognised in asyncResponse by its LicenceNo key.
     */
    public void getDriverDetail(){
        String url=Global.Customer_Driver_Detail+"deviceid="+DeviceID;
        AsyncRequest driverDetailTask= new AsyncRequest(getActivity(),this);
        driverDetailTask.execute(url);
    }

    /**
     * The reply is recognised in asyncResponse by having neither LicenceNo nor msg, and it is the
     * only kind that raises detailReplies.
     */
    public void getVehicleDetail(){
        String url=Global.Customer_Vehicle_Detail+"deviceid="+DeviceID;
        AsyncRequest vehicleDetailTask= new AsyncRequest(getActivity(),this);
        vehicleDetailTask.execute(url);
    }



    /**
     * Any status other than SUCCESS shows the Play services error dialog with request code 0 and
     * returns false, so setupMap is skipped.
     */
    private boolean isGooglePlayServicesAvailable() {
        boolean isAvailable = false;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status == ConnectionResult.SUCCESS) {
            isAvailable = true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
        }
        return isAvailable;
    }

    private void setupMap() {


        try {
            // The map is a nested fragment in the inflated layout, so it is looked up through the
            // child fragment manager.
            SupportMapFragment map =  ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.vehicle_detail_map));
            mGoogleMap = map.getMap();
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // Hiding Map Tool bar
            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

            // Hiding track location option
            mGoogleMap.setMyLocationEnabled(false);

            // Hiding zoom-in zoom-out control
            mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

            //  Visible Current position tacker
            mGoogleMap.setMyLocationEnabled(true);
            // Padding of 10 on the left and 100 on the top keeps map controls and the camera's
            // centre clear of those edges.
            mGoogleMap.clear();
            mGoogleMap.setPadding(10, 100, 0, 0);
        } catch (Exception e) {
            // Any failure here is only printed, leaving mGoogleMap as getMap returned it, possibly
            // null.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Removes the nested map fragment from the child manager before the view goes; any
            // exception from this is ignored.
            SupportMapFragment f = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.vehicle_detail_map);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(f);
            ft.commit();
        } catch (Exception e) {
        }
        super.onDestroyView();
    }
    public void AddMarker(LatLng latlng, String address) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(address);
        if (RunningStatus.equalsIgnoreCase("S")){
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("ic_tooltip_pin_stopped", 44, 58, getActivity())));
        } else if (RunningStatus.equalsIgnoreCase("M")) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("ic_tootip_pin_moving", 44, 58, getActivity())));
        } else if (RunningStatus.equalsIgnoreCase("I")) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("ic_tooltip_pin_idle", 44, 58, getActivity())));
        } else if (RunningStatus.equalsIgnoreCase("U")) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("ic_tooltip_pin_unreach", 44, 58, getActivity())));
        }
        // Zoom 13 with no tilt, centred on the reported position; the camera animates there, then
        // the new marker's title window opens.
        CameraPosition CAMERA_POSITION_KStation = new CameraPosition.Builder().target(latlng).zoom(13).tilt(0).build();
        markerOptions.position(latlng);
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CAMERA_POSITION_KStation));
        Marker m=mGoogleMap.addMarker(markerOptions);
        m.showInfoWindow();

    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void asyncResponse(String response) {

        System.err.println(response);
        try{
            // A null reply or a fragment no longer attached to its activity is ignored.
            if(response!=null && isAdded()){

                JSONArray jsonArray=new JSONArray(response);

                // Only the first element of the reply array is read.
                JSONObject obj=jsonArray.getJSONObject(0);

                // A LicenceNo key marks a driver reply, whose four fields are stored in
                // preferences, each with its own commit.
                if(obj.has("LicenceNo")) {
                    String DriverName=obj.getString("Name");
                    String LicenceNo=obj.getString("LicenceNo");
                    String Address=obj.getString("Address");
                    String Mobile=obj.getString("Mobile");

                    VTSUtils.getPreference(getActivity()).edit().putString("DriverName", DriverName).commit();
                    VTSUtils.getPreference(getActivity()).edit().putString("LicenceNo",LicenceNo).commit();
                    VTSUtils.getPreference(getActivity()).edit().putString("Address", Address).commit();
                    VTSUtils.getPreference(getActivity()).edit().putString("Mobile",Mobile).commit();
                }
                else if(obj.has("msg")){
                    String Message=obj.getString("msg");
                    VTSUtils.ShowToast(Message,getActivity());
                }
                else {
                    // Every key below is read with getString, so one missing key throws
                    // JSONException and no screen field from this reply is updated.
                    String VehicleImage = obj.getString("vehicleImage");
                    String VehicleNo = obj.getString("VehicleNo");
                    String DeviceID=obj.getString("DeviceID");
                    String Address=obj.getString("Place");
                    String Speed=obj.getString("Speed");
                    String Network= obj.getString("NetWorkImage");
                    String Ignition= obj.getString("IgnitionImage");
                    String Ac=obj.getString("ACImage");
                    String Latitude=obj.getString("Latitude");
                    String Longitude=obj.getString("Longitude");
                    String Petrol= obj.getString("no_of_it");
                    String TheftControlStatus= obj.getString("status");

                    // Status Y leaves the switch unchecked and N checks it; any other value leaves
                    // it as it was.
                    if(TheftControlStatus.equalsIgnoreCase("Y")){
                        TheftControl.setChecked(false);
                    }
                    else if(TheftControlStatus.equalsIgnoreCase("N")){
                        TheftControl.setChecked(true);
                    }

                    // An empty value shows as zero, so "" gives "0 Ltrs" and "35" gives "35 Ltrs".
                    if(Petrol.length()<1){
                        txtPetrol.setText("0"+" "+"Ltrs");
                    }
                    else {
                        txtPetrol.setText(Petrol+" "+"Ltrs");
                    }
                    if(Speed.length()<1){
                        txtSpeed.setText("0 KM/H");
                    }
                    else {
                        txtSpeed.setText(Speed+" "+"KM/H");

                    }
                    // Only the value "nonetwork" shows the empty-signal icon; every other value
                    // shows full signal.
                    if(Network.equalsIgnoreCase("nonetwork")){
                       imgNetwork.setImageResource(R.drawable.ic_network_nill);
                    }
                    else {
                        imgNetwork.setImageResource(R.drawable.ic_network_full);
                    }

                    // An empty latitude, or no map (no Play services), skips the marker.
                    if(!Latitude.equalsIgnoreCase("") && mGoogleMap!=null){
                    // A latitude or longitude that is not a number throws NumberFormatException,
                    // which is caught below, so the AC animation and detailReplies++ are skipped.
                    AddMarker(new LatLng(Double.valueOf(Latitude),Double.valueOf(Longitude)),Address);
                    }
                    if(Ac.equalsIgnoreCase("N/A")){

                    }
                    else{
                        // Only ON starts the fan rotation, after 200 ms; N/A, OFF and other values
                        // leave the icon still.
                        if(Ac.equalsIgnoreCase("ON")){
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    showAcStatus(imgAC);
                                }
                            }, 200);
                        }
                        else if(Ac.equalsIgnoreCase("OFF")){

                        }
                    }
                    // Reached only when every field above parsed, so a second vehicle reply (or
                    // any later reply without LicenceNo or msg) makes the count 2 and the theft
                    // switch stops sending commands.
                    detailReplies++;
                }
            }
        }catch (JSONException | NumberFormatException ex){
            System.err.println(ex.getMessage());
        }

    }

    /**
     * The parameter hides the field v. setFillAfter keeps the end rotation after the animation
     * finishes; startAnimation plays it at once.
     */
    public void showAcStatus(View v) {
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        rotation.setFillAfter(true);
        v.startAnimation(rotation);
    }

    @Override
    public void onClick(View v) {
        // Opens the driver dialog; the title is set after show.
        if(v==llDiriverInfo){
            DriverInfoDialog mDriverInfoDialog=new DriverInfoDialog(getActivity());
            mDriverInfoDialog.show();
            mDriverInfoDialog.setTitle("Driver Info");
        }
        else if(v==TheftControl){
            // isChecked already holds the new state. Checked sends "OFF" and unchecked sends "ON".
            // The checks (screen still shown, online, detailReplies==1) run after the 500 ms delay, not at
            // click time; when they fail no command is sent and the switch flips back.
            if(TheftControl.isChecked()){
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if(isAdded() && VTSUtils.isOnline(getActivity())&& detailReplies==1){
                            updateTheftControl("OFF");
                        }
                        else {
                            TheftControl.setChecked(false);
                        }
                    }
                }, 500);
            }
            else {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if(isAdded() && VTSUtils.isOnline(getActivity())&& detailReplies==1){
                            updateTheftControl("ON");
                        }
                        else {
                            TheftControl.setChecked(true);
                        }
                    }
                }, 500);
            }
        }
    }
}
