/*
 * Shows a customer's vehicles on a Google map, grouped by status (idle, stopped, moving,
 * unreachable), and reloads them on a repeating alarm while the fragment is resumed. onCreateView
 * sets up the map, reads the customer ID from preferences, starts the first load and builds the
 * receiver that triggers later reloads. Each load goes through getVehicles to AsyncRequest, which
 * calls asyncResponse with the body; that parses it into VehicleList and the four status lists,
 * pins one category on the map and writes the counts. The status lists and MapData are shared
 * state: category taps in onClick redraw from the lists of the last load, and the info window
 * reads vehicles back from MapData. onResume registers the receiver and starts the alarm, and
 * onPause undoes both, so they stay paired.
 */
package com.evremex.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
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
import com.evremex.entity.Vehicle;
import com.evremex.network.AsyncRequest;
import com.evremex.receiver.SyncReceiver;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the vehicle JSON through asyncResponse as the AsyncRequest listener, and handles taps
 * on the category rows and the map type button as their click listener.
 */
public class CustomerHomeFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    View v;
    String CustomerID;

    /**
     * Repeat interval in milliseconds passed to setInexactRepeating on releases after KITKAT.
     */
    public static int TIMER_INTERVAL = 1200;
    private PendingIntent pendingIntent;
    BroadcastReceiver myReceiver;
    /**
     * Repeat interval in milliseconds passed to setInexactRepeating on KITKAT and earlier.
     */
    public static int TIMER_INTERVAL_API19 = 70000;
    private AlarmManager manager;

    ScheduledExecutorService service;
    ScheduledFuture<?> future;

    GoogleMap mGoogleMap;
    LatLng latlng;
    AsyncRequest getVehicleTask;

    Button btnMapType;
    /**
     * VehicleList holds every vehicle from the last response, in response order; each vehicle
     * whose status is I, S, M or U (any case) is also placed in exactly one of the four lists
     * below.
     */
    ArrayList<Vehicle> VehicleList = new ArrayList<>();
    ArrayList<Vehicle> IdleVehicles = new ArrayList<>();
    ArrayList<Vehicle> StoppedVehicles = new ArrayList<>();
    ArrayList<Vehicle> MovingVehicles = new ArrayList<>();
    ArrayList<Vehicle> UnreachanbleVehicles = new ArrayList<>();

    /**
     * Links each marker on the map to the vehicle it stands for; it is rebuilt on every
     * dropVehiclePin call and read by the info window adapter.
     */
    HashMap<Marker, Vehicle> MapData = new HashMap<Marker, Vehicle>();

    TextView txtIdle, txtStopped, txtMoving, txtUnreachable;
    LinearLayout llIdle, llMoving, llStopped, llUnreachable;

    public static CustomerHomeFragment newInstance() {
        CustomerHomeFragment fragment = new CustomerHomeFragment();
        return fragment;
    }

    public CustomerHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_daily_report, container, false);

        // Without Play services mGoogleMap stays null, and dropVehiclePin then returns at once, so
        // loads still fill the lists and counters but draw no pins.
        if (isGooglePlayServicesAvailable()) {

            setupMap();
        }

        // An empty ID, which is also the default when no preference is stored, blocks every load,
        // both here and in the receiver.
        CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
        initialise();

        // initialise must run before any load, because asyncResponse writes the counts into the
        // text views it looks up.
        if (VTSUtils.isOnline(getActivity()) && !CustomerID.equalsIgnoreCase("")) {
            getVehicles();
        }

        // Created once per view with request code 1; startAlarm schedules this same PendingIntent
        // and cancelAlarm cancels it, so both must refer to this instance.
        Intent alarmIntent = new Intent(getActivity(), SyncReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(getActivity(), 1, alarmIntent, 0);

        // Reloads when an intent with the dashboard action arrives; onResume registers it for that
        // action only.
        myReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.err.println("On Receive Called:::::::::::::::");
                if (isGooglePlayServicesAvailable()) {

                    // The action is checked again here so that only the dashboard action clears
                    // the lists and starts a new request.
                    if (intent.getAction().equals("com.evremex.ats.CustomerDashboard")) {

                        System.err.println("Synchronised at ::" + Calendar.getInstance().getTime());

                        // The lists are emptied before the new request is sent, so a category
                        // tapped while it is in flight draws an empty set.
                        if (VehicleList.size() > 0) {
                            VehicleList.clear();
                        }
                        if (MovingVehicles.size() > 0) {
                            MovingVehicles.clear();
                        }
                        if (IdleVehicles.size() > 0) {
                            IdleVehicles.clear();
                        }
                        if (StoppedVehicles.size() > 0) {
                            StoppedVehicles.clear();
                        }
                        if (UnreachanbleVehicles.size() > 0) {
                            UnreachanbleVehicles.clear();
                        }

                        if (VTSUtils.isOnline(getActivity()) && !CustomerID.equalsIgnoreCase("")) {
                            getVehicles();
                        }

                    }
                }

            }
        };
        return v;
    }

    /**
     * Empties all five lists so the next parse starts from zero; asyncResponse calls it only when
     * VehicleList is non-empty.
     */
    public void resetData() {

        if (VehicleList.size() > 0) {
            VehicleList.clear();
        }
        if (IdleVehicles.size() > 0) {
            IdleVehicles.clear();
        }
        if (StoppedVehicles.size() > 0) {
            StoppedVehicles.clear();
        }
        if (MovingVehicles.size() > 0) {
            MovingVehicles.clear();
        }
        if (UnreachanbleVehicles.size() > 0) {
            UnreachanbleVehicles.clear();
        }

    }

    /**
     * Returns true only when the status is SUCCESS; any other status shows the platform error
     * dialog with request code 0. It is checked before each draw, so every failed check shows
     * another dialog.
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

    @Override
    public void onDestroyView() {

        // Removes the child map fragment when the view is torn down; any exception from the lookup
        // or the transaction is ignored, so super.onDestroyView always runs.
        try {
            SupportMapFragment fragment = (SupportMapFragment) (getChildFragmentManager().findFragmentById(R.id.image_container));
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
        } catch (Exception e) {

        }

        super.onDestroyView();

    }

    /**
     * Binds the three count labels, the four category rows and the map type button, and routes all
     * of their clicks to onClick, which tells them apart by reference.
     */
    private void initialise() {

        txtIdle = (TextView) v.findViewById(R.id.ll_unreachable);
        txtStopped = (TextView) v.findViewById(R.id.customer_map);
        txtMoving = (TextView) v.findViewById(R.id.ll_stopped);
        txtUnreachable = (TextView) v.findViewById(R.id.rl_version_info);

        llMoving = (LinearLayout) v.findViewById(R.id.txt_idle);
        llIdle = (LinearLayout) v.findViewById(R.id.txt_stopped);
        llStopped = (LinearLayout) v.findViewById(R.id.txt_unreachable);
        llUnreachable = (LinearLayout) v.findViewById(R.id.drawer_list);

        btnMapType = (Button) v.findViewById(R.id.txt_tagline);

        btnMapType.setOnClickListener(this);
        llMoving.setOnClickListener(this);
        llIdle.setOnClickListener(this);
        llStopped.setOnClickListener(this);
        llUnreachable.setOnClickListener(this);
    }

    private void setupMap() {
        try {

            // Takes the map from the child SupportMapFragment in the inflated layout; if this
            // throws, the stack trace is printed and the remaining settings are skipped.
            mGoogleMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.image_container)).getMap();
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
            mGoogleMap.getUiSettings().isMyLocationButtonEnabled();
            mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

            if (mGoogleMap != null) {
                mGoogleMap.clear();
            }
            // Padding is left 10, top 100, right 0, bottom 0, which pushes the map's controls and
            // camera centre down, below whatever sits over the top of the map.
            mGoogleMap.setPadding(10, 100, 0, 0);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * The query is the configured base URL followed by customerid= and the stored ID; the result
     * comes back through asyncResponse. Each call builds a new AsyncRequest, and getVehicleTask
     * keeps only the latest one.
     */
    public void getVehicles() {
        String url = Global.Customer_Vehicle_Load + "customerid=" + CustomerID;
        System.out.println("URl::::" + url);
        getVehicleTask = new AsyncRequest(getActivity(), this);
        getVehicleTask.execute(url);
    }

    /**
     * Clears every marker on the map, then adds one pin per vehicle in the given list. An empty
     * list leaves the map blank and the camera where it was. Without a map it does nothing.
     */
    public void dropVehiclePin(ArrayList<Vehicle> VehicleList, String pin) {
        if (mGoogleMap == null) {
            return;
        }
        mGoogleMap.clear();
        MapData.clear();
        // One MarkerOptions object is reused for every pin; position and icon are reset on each
        // pass before addMarker reads them.
        MarkerOptions markerOptions = new MarkerOptions();
        customizeToolTip(mGoogleMap);
        for (int i = 0; i < VehicleList.size(); i++) {

            // Latitude and longitude are stored as strings; a non-numeric value throws
            // NumberFormatException, which asyncResponse catches on the load path but onClick does
            // not.
            LatLng point = new LatLng(Double.valueOf(VehicleList.get(i).getLattitude()), Double.valueOf(VehicleList.get(i).getLongitude()));
            markerOptions.position(point);

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons(pin, 60, 75, getActivity())));
            // The camera is aimed at each vehicle in turn at zoom 7 with no tilt, so its final
            // target is the last vehicle in the list.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(VehicleList.get(i).getLattitude()), Double.valueOf(VehicleList.get(i).getLongitude()))).zoom(7).tilt(0).build(); // Creates a CameraPosition from the builder
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // The marker returned by addMarker becomes the key in MapData, which is how the info
            // window later finds the vehicle behind a tapped pin.
            Marker marker = mGoogleMap.addMarker(markerOptions);
            MapData.put(marker, VehicleList.get(i));
        }

    }

    /**
     * Installs an adapter that builds the info window body from the vehicle found in MapData for
     * the tapped marker.
     */
    public void customizeToolTip(GoogleMap mGoogleMap) {
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here keeps the default window frame, and the map then asks
                // getInfoContents for the body.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = null;

                // The status picks one of four tooltip layouts; a status outside M, I, S and U
                // returns a null view, which leaves the map to show its default contents.
                Vehicle vehicleModel = MapData.get(marker);

                if (vehicleModel.getStatus().equalsIgnoreCase("M")) {
                    v = getActivity().getLayoutInflater().inflate(com.evremex.ats.R.layout.tooltip_moving, null);
                    TextView txtVehicleNo = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_number);
                    TextView txtVehicleSpeed = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_speed);
                    TextView txtVehicleAddr = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_address);
                    TextView txtVehicleFuel = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_fuel);
                    TextView txtVehicleAc = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_ac);

                    txtVehicleNo.setText(vehicleModel.getVehicleNo());
                    txtVehicleAddr.setText(vehicleModel.getAddress());

                    // Speed N/A is shown unchanged; any other value gets a unit, for example 45
                    // becomes "45 Km/hr".
                    if (vehicleModel.getSpeed().equalsIgnoreCase("N/A")) {
                        txtVehicleSpeed.setText(vehicleModel.getSpeed());
                    } else {
                        txtVehicleSpeed.setText(vehicleModel.getSpeed() + " Km/hr");
                    }

                    // Fuel follows the same rule, for example 12 becomes "12 Ltr", while N/A stays
                    // as it is.
                    if (vehicleModel.getFuel().equalsIgnoreCase("N/A")) {
                        txtVehicleFuel.setText(vehicleModel.getFuel());
                    } else {
                        txtVehicleFuel.setText(vehicleModel.getFuel() + " Ltr");
                    }

                    txtVehicleAc.setText(vehicleModel.getAcStatus());

                } else if (vehicleModel.getStatus().equalsIgnoreCase("I")) {
                    v = getActivity().getLayoutInflater().inflate(com.evremex.ats.R.layout.tooltip_idle, null);
                    TextView txtVehicleNo = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_number);
                    TextView txtVehicleSpeed = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_speed);
                    TextView txtVehicleAddr = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_address);
                    TextView txtVehicleFuel = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_fuel);
                    TextView txtVehicleAc = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_ac);

                    txtVehicleNo.setText(vehicleModel.getVehicleNo());
                    txtVehicleAddr.setText(vehicleModel.getAddress());

                    if (vehicleModel.getSpeed().equalsIgnoreCase("N/A")) {
                        txtVehicleSpeed.setText(vehicleModel.getSpeed());
                    } else {
                        txtVehicleSpeed.setText(vehicleModel.getSpeed() + " Km/hr");
                    }

                    if (vehicleModel.getFuel().equalsIgnoreCase("N/A")) {
                        txtVehicleFuel.setText(vehicleModel.getFuel());
                    } else {
                        txtVehicleFuel.setText(vehicleModel.getFuel() + " Ltr");
                    }

                    txtVehicleAc.setText(vehicleModel.getAcStatus());

                } else if (vehicleModel.getStatus().equalsIgnoreCase("S")) {

                    v = getActivity().getLayoutInflater().inflate(com.evremex.ats.R.layout.tooltip_stopped, null);
                    TextView txtVehicleNo = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_number);
                    TextView txtVehicleSpeed = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_speed);
                    TextView txtVehicleAddr = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_address);
                    TextView txtVehicleFuel = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_fuel);
                    TextView txtVehicleAc = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_ac);

                    txtVehicleNo.setText(vehicleModel.getVehicleNo());
                    txtVehicleAddr.setText(vehicleModel.getAddress());

                    if (vehicleModel.getSpeed().equalsIgnoreCase("N/A")) {
                        txtVehicleSpeed.setText(vehicleModel.getSpeed());
                    } else {
                        txtVehicleSpeed.setText(vehicleModel.getSpeed() + " Km/hr");
                    }

                    if (vehicleModel.getFuel().equalsIgnoreCase("N/A")) {
                        txtVehicleFuel.setText(vehicleModel.getFuel());
                    } else {
                        txtVehicleFuel.setText(vehicleModel.getFuel() + " Ltr");
                    }

                    txtVehicleAc.setText(vehicleModel.getAcStatus());

                } else if (vehicleModel.getStatus().equalsIgnoreCase("U")) {

                    v = getActivity().getLayoutInflater().inflate(com.evremex.ats.R.layout.tooltip_unreachable, null);
                    TextView txtVehicleNo = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_number);
                    TextView txtVehicleSpeed = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_speed);
                    TextView txtVehicleAddr = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_address);
                    TextView txtVehicleFuel = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_fuel);
                    TextView txtVehicleAc = (TextView) v.findViewById(com.evremex.ats.R.id.txt_tooltip_vehicle_ac);

                    txtVehicleNo.setText(vehicleModel.getVehicleNo());
                    txtVehicleAddr.setText(vehicleModel.getAddress());

                    if (vehicleModel.getSpeed().equalsIgnoreCase("N/A")) {
                        txtVehicleSpeed.setText(vehicleModel.getSpeed());
                    } else {
                        txtVehicleSpeed.setText(vehicleModel.getSpeed() + " Km/hr");
                    }

                    if (vehicleModel.getFuel().equalsIgnoreCase("N/A")) {
                        txtVehicleFuel.setText(vehicleModel.getFuel());
                    } else {
                        txtVehicleFuel.setText(vehicleModel.getFuel() + " Ltr");
                    }

                    txtVehicleAc.setText(vehicleModel.getAcStatus());

                }
                // Every branch fills the same five fields with the same formatting; only the
                // inflated layout differs.
                return v;
            }
        });

    }

    /**
     * Category taps redraw from the lists of the last load. Before the first load the lists are
     * empty, so a tap only clears the map.
     */
    @Override
    public void onClick(View v) {

        // The click source is matched by reference against the views bound in initialise.
        if (v == llIdle) {

            if (isGooglePlayServicesAvailable()) {
                dropVehiclePin(IdleVehicles, "idle_car");
            }
        } else if (v == llStopped) {

            if (isGooglePlayServicesAvailable()) {
                dropVehiclePin(StoppedVehicles, "stopped_car");
            }
        } else if (v == llMoving) {

            if (isGooglePlayServicesAvailable()) {
                dropVehiclePin(MovingVehicles, "moving_car");
            }
        } else if (v == llUnreachable) {

            if (isGooglePlayServicesAvailable()) {
                dropVehiclePin(UnreachanbleVehicles, "unreachable_car");
            }
        } else if (v == btnMapType && mGoogleMap != null) {

            // Toggles between normal and satellite; any other map type goes back to normal.
            if (mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else {
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }

        }
    }

    /**
     * Parses the response, sorts vehicles by status, pins the category of the first vehicle, and
     * then writes the four counts.
     */
    @Override
    public void asyncResponse(String response) {

        // Old results are cleared before the null check. A null response, or one after the
        // fragment has left its activity, therefore leaves the lists empty without touching the
        // counters or the map.
        if (VehicleList.size() > 0) {
            resetData();
        }

        if (response != null && isAdded()) {
            try {
                // The body must be a JSON array of vehicle objects; a parse error skips both the
                // pins and the counts.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Vehicle vehicleEntity;
                    JSONObject obj = jsonArray.getJSONObject(i);

                    // getString throws JSONException for a missing key, so one incomplete object
                    // stops the loop there. The vehicles already added stay in the lists, and the
                    // counts are left unchanged.
                    String DeviceID = obj.getString("deviceid");
                    String VehicleNo = obj.getString("vehicleno");
                    String VehicleType = obj.getString("vehicletype");
                    String TimeRecorded = obj.getString("timerecorded");
                    String VehicleImages = obj.getString("vehicleimage");
                    String Latitude = obj.getString("latitude");
                    String Longitude = obj.getString("longitude");
                    String Address = obj.getString("place");
                    String Status = obj.getString("status");
                    String Speed = obj.getString("speed");
                    String Fuel = obj.getString("fuel");
                    String AcStatus = obj.getString("acsts");
                    String OdometerReading = obj.getString("CurrentKms");

                    // The constructor takes its arguments in this fixed order, which differs from
                    // the order the fields are read above.
                    vehicleEntity = new Vehicle(AcStatus, Address, DeviceID, Fuel, Latitude, Longitude, Speed, Status, TimeRecorded, VehicleImages, VehicleNo, VehicleType, OdometerReading);

                    VehicleList.add(vehicleEntity);

                    // A status outside I, S, M and U is kept only in VehicleList, so it adds to
                    // none of the four counts.
                    if (Status.equalsIgnoreCase("I")) {
                        IdleVehicles.add(vehicleEntity);
                    } else if (Status.equalsIgnoreCase("S")) {
                        StoppedVehicles.add(vehicleEntity);
                    } else if (Status.equalsIgnoreCase("M")) {
                        MovingVehicles.add(vehicleEntity);
                    } else if (Status.equalsIgnoreCase("U")) {
                        UnreachanbleVehicles.add(vehicleEntity);
                    }
                }

                // Only one category is drawn after a load, chosen by the first vehicle's status.
                // For example, a response [M, S, M] pins the two moving vehicles and shows counts
                // idle 0, stopped 1, moving 2, unreachable 0.
                if (VehicleList.size() > 0) {
                    if (isGooglePlayServicesAvailable()) {
                        // If the first vehicle's status matches none of the four, no pins are
                        // drawn and the map keeps its previous markers.
                        if (VehicleList.get(0).getStatus().equalsIgnoreCase("S")) {
                            dropVehiclePin(StoppedVehicles, "stopped_car");
                        } else if (VehicleList.get(0).getStatus().equalsIgnoreCase("U")) {
                            dropVehiclePin(UnreachanbleVehicles, "unreachable_car");
                        } else if (VehicleList.get(0).getStatus().equalsIgnoreCase("M")) {
                            dropVehiclePin(MovingVehicles, "moving_car");
                        } else if (VehicleList.get(0).getStatus().equalsIgnoreCase("I")) {
                            dropVehiclePin(IdleVehicles, "idle_car");
                        }
                    }
                }

                System.out.println("VehicleList:::" + VehicleList.size());
                // Counts are written after the pins are drawn; an empty array still sets all four
                // labels to 0.
                txtIdle.setText("" + IdleVehicles.size());
                System.out.println("IdleList:::" + IdleVehicles.size());
                txtStopped.setText("" + StoppedVehicles.size());
                System.out.println("StoppedList:::" + StoppedVehicles.size());
                txtMoving.setText("" + MovingVehicles.size());
                System.out.println("MovingList:::" + MovingVehicles.size());
                txtUnreachable.setText("" + UnreachanbleVehicles.size());

            } catch (JSONException | NumberFormatException e) {
                // Both parse and number errors end up here, after the lists have been partly
                // filled.
                e.printStackTrace();
            }
        }
    }

    /**
     * onCreateView has already created myReceiver and pendingIntent by the time the fragment
     * resumes, and both are used here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so reload broadcasts are handled only while
        // the fragment is resumed.
        getActivity().registerReceiver(myReceiver, new IntentFilter("com.evremex.ats.CustomerDashboard"));
        startAlarm();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReceiver);
        cancelAlarm();
    }

    /**
     * Schedules the repeating broadcast to SyncReceiver, with the first firing at the current
     * time. It does this only when no alarm is held, so a second call before cancelAlarm has no
     * effect.
     */
    public void startAlarm() {

        if (manager == null) {

            manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // The interval depends on the release: 70000 ms on KITKAT and earlier, 1200 ms on
            // later ones.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        TIMER_INTERVAL_API19, pendingIntent);
                System.err.println("Alart Set::::" + System.currentTimeMillis());
            } else {

                manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        TIMER_INTERVAL, pendingIntent);
                System.err.println("Alart Set::::" + System.currentTimeMillis());
            }
        }

    }

    // CALL TO Cancel Service for synchronizing data

    public void cancelAlarm() {
        // Setting manager back to null lets the next startAlarm, from onResume, schedule the alarm
        // again.
        if (manager != null) {
            manager.cancel(pendingIntent);
            manager = null;
            System.err.println("Alrm Canceled");
        }
    }

}
