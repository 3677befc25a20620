/*
 * Shows live details for one device. On view creation it sets up the embedded map, reads DeviceID
 * and RunningStatus from the arguments, binds the widgets, and, when online, requests vehicle and
 * driver detail. While the fragment is resumed, a repeating alarm targets VehicleDetailsReceiver,
 * and a receiver registered for the action "com.evremex.ats.VehicleDetailFragment" fetches vehicle
 * detail again. Every reply, including command replies, arrives in asyncResponse, which tells them
 * apart by their keys. It then updates fuel, speed, the map marker, the AC animation and the
 * theft-control toggle. The toggle asks for confirmation and sends ON or OFF through
 * updateTheftControl, but only after at least one vehicle-detail reply for the current view.
 */
package com.evremex.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.evremex.network.AsyncRequest;
import com.evremex.receiver.VehicleDetailsReceiver;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;
import com.evremex.widget.DriverInfoDialog;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDetailFragment extends Fragment implements
View.OnClickListener, AsyncRequest.OnAsyncRequestComplete{

	View v;
	ImageView imgAC;
	String DeviceID;
	Button btnMapType;
	/**
	 * Overwritten from the arguments in initialise; AddMarker picks the marker icon from it.
	 */
	String RunningStatus="";
	ImageView imgNetwork;
	/**
	 * Non-null exactly while this fragment has its alarm scheduled, so it doubles as the scheduled
	 * flag for startAlarm and cancelAlarm.
	 */
	private AlarmManager manager;
	SwitchCompat TheftControl;
	/**
	 * Counts vehicle-detail replies handled since the view was created. Commands are sent only
	 * once it is at least 1.
	 */
	int detailReplies=0;
	ToggleButton TheftControlToggle;
	/**
	 * Repeat interval in milliseconds for setRepeating on releases above KITKAT.
	 */
	public static int TIMER_INTERVAL = 800;
	/**
	 * Repeat interval in milliseconds for setInexactRepeating on KITKAT and below.
	 */
	public static int TIMER_INTERVAL_API19 = 25000;
	private TextView txtPetrol;
	private TextView txtSpeed;
	GoogleMap mGoogleMap; 
	/**
	 * Built in initialise; startAlarm schedules it and cancelAlarm cancels this same
	 * PendingIntent.
	 */
	private PendingIntent pendingIntentVehicleDetail;
	LinearLayout llDiriverInfo;
	/**
	 * Created in initialise, registered in onResume and unregistered in onPause.
	 */
	BroadcastReceiver myVehicleDetailReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.mr_media_route_chooser_dialog, container, false);
		// The map is set up before initialise, so mGoogleMap is already assigned, or still null
		// after a failure, when detail requests go out; the listeners and asyncResponse check it
		// for null.
		if (isGooglePlayServicesAvailable()) {
			setupMap();
		}
		// Reset with every new view, so the detailReplies>=1 check counts replies for this view only.
		detailReplies=0;
		initialise();
		return v;
	}

	/**
	 * Needs an arguments bundle holding "DeviceID" and "RunningStatus". It also needs the view
	 * inflated, because it looks up the widgets in v.
	 */
	private void initialise() {
		DeviceID=getArguments().getString("DeviceID");
		RunningStatus=getArguments().getString("RunningStatus");
		txtPetrol=(TextView) v.findViewById(R.id.btn_delete);
		txtSpeed=(TextView) v.findViewById(R.id.txt_mobile);
		llDiriverInfo=(LinearLayout) v.findViewById(R.id.ll_distance);
		imgAC = (ImageView) v.findViewById(R.id.subtitle);
		btnMapType=(Button) v.findViewById(R.id.txt_tagline);
		btnMapType.setOnClickListener(this);
		TheftControlToggle=(ToggleButton) v.findViewById(R.id.media_route_list);
		llDiriverInfo.setOnClickListener(this);
		TheftControlToggle.setOnClickListener(this);

		// Offline, neither request is sent and only a toast is shown, so detailReplies stays 0 and
		// theft-control commands stay blocked until a later refresh succeeds.
		if(VTSUtils.isOnline(getActivity()))
		{
			getVehicleDetail();
			getDriverDetail();
		}
		else
			VTSUtils.ShowToast("No internet connection !", getActivity());	

		RadioGroup rgViews  = (RadioGroup)v.findViewById(R.id.media_route_control_frame);
		// Only the two known ids change the map type, and only when a map exists; any other
		// checked id is ignored.
		rgViews.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.default_control_frame && mGoogleMap != null) {
					mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				} else if (checkedId == R.id.art && mGoogleMap != null) {
					mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				} 
			}
		});
		Intent alarmIntent = new Intent(getActivity(), VehicleDetailsReceiver.class);
		// Explicit broadcast to VehicleDetailsReceiver with request code 1 and no flags.
		pendingIntentVehicleDetail = PendingIntent.getBroadcast(getActivity(), 1, alarmIntent, 0);
		myVehicleDetailReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each broadcast first re-checks Play services, which shows the error dialog again
				// when it is unavailable, and then refreshes only when online.
				if(isGooglePlayServicesAvailable())
				{
					if(intent.getAction().equals("com.evremex.ats.VehicleDetailFragment"))
					{
						System.err.println("Synchronised at Vehiicle details::"+Calendar.getInstance().getTime());
						if(VTSUtils.isOnline(getActivity()))
						{
							getVehicleDetail();
						}
						else
							VTSUtils.ShowToast("No internet connection !", getActivity());
					}
				}
			}
		};
	};

	/**
	 * For example, DeviceID "D1" and command "OFF" give Global.Customer_Control_Vehicle_Url
	 * followed by "deviceid=D1&command=OFF". The reply carries "msg" and is handled by
	 * asyncResponse.
	 */
	public void updateTheftControl(String command)
	{
		String url=Global.Customer_Control_Vehicle_Url+"deviceid="+DeviceID+"&command="+command;
		AsyncRequest updateTheftControl=new AsyncRequest(getActivity(), this);
		updateTheftControl.execute(url);
	}

	public void getDriverDetail()
	{
		// The reply carries "LicenceNo" and is stored in preferences by asyncResponse.
		String url=Global.Customer_Driver_Detail+"deviceid="+DeviceID;
		AsyncRequest driverDetailTask=new AsyncRequest(getActivity(), this);
		driverDetailTask.execute(url);
	}

	public void getVehicleDetail()
	{
		// The reply is parsed by the vehicle-detail branch of asyncResponse, which also counts it
		// in detailReplies.
		String url=Global.Customer_Vehicle_Detail+"deviceid="+DeviceID;
		AsyncRequest vehicleDetailTask=new AsyncRequest(getActivity(), this);
		vehicleDetailTask.execute(url);
	}

	/**
	 * Returns true only on SUCCESS; any other status shows the library's error dialog and returns
	 * false.
	 */
	private boolean isGooglePlayServicesAvailable() {
		boolean isConnected = false;
		final int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());

		if (status != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0)
			.show();
		} else { 
			isConnected = true;
		}

		return isConnected;
	}

	private void createAndShowAlertDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The stored IgnitionStatus decides the wording: "Y" in any case gives the turn-off
		// question, and any other value, including a missing one (""), gives the turn-on question.
		if(VTSUtils.getPreference(getActivity()).getString("IgnitionStatus", "").equalsIgnoreCase("Y"))
			builder.setTitle("Are you sure you want to turn off  engine ?");
		else
			builder.setTitle("Are you sure you want to turn on  engine ?");

		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
				// The toggle has already flipped when the dialog shows. Checked sends "OFF" and
				// unchecked sends "ON", after 200 ms. When the screen has gone, when offline or
				// before the first vehicle-detail reply (detailReplies is 0) no command goes out and the toggle
				// flips back.
				if(TheftControlToggle.isChecked())
				{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							if(isAdded() && VTSUtils.isOnline(getActivity()) && detailReplies>=1)
								updateTheftControl("OFF");
							else
								TheftControlToggle.setChecked(false);
						}
					}, 200);	
				}
				else
				{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							if(isAdded() && VTSUtils.isOnline(getActivity()) && detailReplies>=1)
								updateTheftControl("ON");
							else
								TheftControlToggle.setChecked(true);
						}
					}, 200);	
				}
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Flips the toggle back to the state it had before the click, because cancelling
				// sends no command.
				if(TheftControlToggle.isChecked())
					TheftControlToggle.setChecked(false);
				else
					TheftControlToggle.setChecked(true);
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Any exception, such as a missing child fragment or a null map from getMap(), is printed.
	 * mGoogleMap may then be null, or set but only partly configured.
	 */
	private void setupMap() {
		try {
			mGoogleMap = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.img_item)).getMap();
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
			mGoogleMap.setMyLocationEnabled(false);
			mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			// My-location ends up enabled, since this call runs after the earlier one that
			// disables it.
			mGoogleMap.setMyLocationEnabled(true);
			mGoogleMap.clear();
			mGoogleMap.setPadding(10, 100, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		try {
			SupportMapFragment f = (SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.img_item);
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.remove(f);
			ft.commit();
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	/**
	 * Expects mGoogleMap to be non-null, which the caller checks. Status "S", "M", "I" or "U" (any
	 * case) picks a 44 by 58 icon; any other value keeps the default marker. The camera animates
	 * to the point at zoom 13 and tilt 0, and the info window with the address as title is opened
	 * at once.
	 */
	public void AddMarker(LatLng latlng,String address)
	{
		MarkerOptions markerOptions=new MarkerOptions();
		markerOptions.title(address);
		if(RunningStatus.equalsIgnoreCase("S"))
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("stopped_car", 44, 58,getActivity())));	
		else if(RunningStatus.equalsIgnoreCase("M"))
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("moving_car", 44, 58,getActivity())));	
		else if(RunningStatus.equalsIgnoreCase("I"))
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("idle_car", 44, 58,getActivity())));	
		else if(RunningStatus.equalsIgnoreCase("U"))
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("unreachable_car", 44, 58,getActivity())));	

		CameraPosition cameraPosition=new CameraPosition.Builder().target(latlng).zoom(13).tilt(0).build();
		markerOptions.position(latlng);
		mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		Marker m= mGoogleMap.addMarker(markerOptions);
		m.showInfoWindow();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/**
	 * Only the first array element is read. A reply with "LicenceNo" is driver detail, saved to
	 * preferences. A reply with "msg" answers a command. Anything else is vehicle detail. A null
	 * response, or one after the screen has gone, is ignored and JSON errors are logged.
	 */
	@Override
	public void asyncResponse(String response) {

		System.err.println("Vehicle Detail::::::"+response);
		try {
			if (response != null && isAdded()) {
				JSONArray jsonArray = new JSONArray(response);
				// An empty array throws JSONException here, which is logged and leaves the screen
				// unchanged.
				JSONObject obj = jsonArray.getJSONObject(0);
				if (obj.has("LicenceNo")) {
					String DriverName=obj.getString("Name");
					String LicenceNo=obj.getString("LicenceNo");
					String Address=obj.getString("Address");
					String Mobile=obj.getString("Mobile");
					// Each value gets its own edit and commit.
					VTSUtils.getPreference(getActivity()).edit().putString("DriverName",DriverName).commit();
					VTSUtils.getPreference(getActivity()).edit().putString("LicenceNo",LicenceNo).commit();
					VTSUtils.getPreference(getActivity()).edit().putString("Address",Address).commit();
					VTSUtils.getPreference(getActivity()).edit().putString("Mobile",Mobile).commit();
				}
				else if(obj.has("msg")){
					String Message=obj.getString("msg");
					String Status=obj.getString("Status");
					VTSUtils.ShowToast(Message, getActivity());
					// The raw status is stored, so the next confirmation title depends on it.
					VTSUtils.getPreference(getActivity()).edit().putString("IgnitionStatus",Status).commit();
					// "Y" or "0" unchecks the toggle and "N" or "1" checks it; any other status
					// leaves the toggle as the user set it.
					if(Status.equalsIgnoreCase("Y"))
						TheftControlToggle.setChecked(false);
					else if(Status.equalsIgnoreCase("N"))
						TheftControlToggle.setChecked(true);
					else if(Status.equalsIgnoreCase("0"))
						TheftControlToggle.setChecked(false);
					else if(Status.equalsIgnoreCase("1"))
						TheftControlToggle.setChecked(true);
				}
				else {
					// Every key read here must exist; a missing one throws JSONException. The
					// later updates and the detailReplies increment are then skipped, so commands
					// can stay blocked.
					String VehicleImage=obj.getString("vehicleImage");
					String VehicleNo=  obj.getString("VehicleNo");
					String DeviceID=obj.getString("DeviceID");
					String Address= obj.getString("Place");
					String Speed=obj.getString("Speed");
					String NetworkImage=obj.getString("NetWorkImage");
					String IgnitionImage=obj.getString("IgnitionImage");
					String Ac=obj.getString("ACImage");
					String Latitude=obj.getString("Latitude");
					String Longitude=obj.getString("Longitude");
					String Petrol=obj.getString("no_of_it");
					String TheftControlStatus=obj.getString("status");
					VTSUtils.getPreference(getActivity()).edit().putString("IgnitionStatus",TheftControlStatus).commit();
					if(TheftControlStatus.equalsIgnoreCase("Y"))
						TheftControlToggle.setChecked(false);
					else if(TheftControlStatus.equalsIgnoreCase("N"))
						TheftControlToggle.setChecked(true);
					else if(TheftControlStatus.equalsIgnoreCase("0"))
						TheftControlToggle.setChecked(false);
					else if(TheftControlStatus.equalsIgnoreCase("1"))
						TheftControlToggle.setChecked(true);
					// An empty value shows "0 Ltrs"; for example, "12.5" shows "12.5 Ltrs". Speed
					// follows the same rule with "KM/H".
					if(Petrol.length()<1)
						txtPetrol.setText("0"+" "+"Ltrs");
					else
						txtPetrol.setText(Petrol+" "+"Ltrs");
					if(Speed.length()<1)	
						txtSpeed.setText("0"+" "+"KM/H");
					else
						txtSpeed.setText(Speed+" "+"KM/H");
					// Clears earlier markers so only the latest position is drawn, when there is a
					// map. Longitude must parse as a number whenever Latitude is non-empty.
					if(!Latitude.equalsIgnoreCase("") && mGoogleMap!=null)
					{
						mGoogleMap.clear();
						AddMarker(new LatLng(Double.valueOf(Latitude),Double.valueOf(Longitude)), Address);
					}
					// Only "ON" (any case) starts the rotation, after 200 ms. "OFF", "N/A" and any
					// other value leave the AC image as it is.
					if(!Ac.equalsIgnoreCase("N/A"))
					{
						if(Ac.equalsIgnoreCase("ON"))
						{							new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								showAcStatus(imgAC);
							}
						}, 200);	
						}
						else if(Ac.equalsIgnoreCase("OFF"))
						{
						}	
					}
					// Reached only after a vehicle-detail reply has been fully parsed and applied.
					detailReplies++;
				}
			} } catch (JSONException | NumberFormatException e) {
				System.err.println(e.getMessage());
			}
	}
	public void showAcStatus(View v)
	{
		Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		// Keeps the image in the animation's final state after it ends.
		rotation.setFillAfter(true);
		v.startAnimation(rotation);
	}

	@Override
	public void onClick(View v) {

		// Compares the clicked view by identity with the three registered widgets.
		if(v==llDiriverInfo)
		{
			DriverInfoDialog mDriverInfoDialog=new DriverInfoDialog(getActivity());
			mDriverInfoDialog.show();
			mDriverInfoDialog.setTitle("Driver Info");
		}
		else if(v==TheftControlToggle)
		{
			createAndShowAlertDialog();
		}
		else if(v==btnMapType && mGoogleMap!=null)
		{
			// From normal the map switches to satellite, and from any other type back to normal.
			if(mGoogleMap.getMapType()==GoogleMap.MAP_TYPE_NORMAL)
				mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			else
				mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);	
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause, so the receiver and the alarm are active only while the fragment is
		// resumed.
		getActivity().registerReceiver(myVehicleDetailReceiver, new IntentFilter("com.evremex.ats.VehicleDetailFragment"));
		startAlarm();
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(myVehicleDetailReceiver);
		cancelAlarm();
	}

	/**
	 * Both branches first trigger at the current time. KITKAT and older repeat inexactly every
	 * 25000 ms, and newer releases request a repeat every 800 ms.
	 */
	public void startAlarm() {
		// Schedules only while manager is null; cancelAlarm() resets it, so each resume sets it again.
		if (manager == null) {
			manager = (AlarmManager) getActivity()
					.getSystemService(Context.ALARM_SERVICE);
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				 manager.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), TIMER_INTERVAL_API19,pendingIntentVehicleDetail);
				 System.err.println("Alart Set vehicle detail::::"+System.currentTimeMillis());
			} else {
				manager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), TIMER_INTERVAL, pendingIntentVehicleDetail);
				System.err.println("Alart Set Vehicle detail::::"+System.currentTimeMillis());
			}
		}
	}

	/**
	 * Clears manager so the next startAlarm call, from onResume, schedules the alarm again.
	 */
	public void cancelAlarm() {
		if (manager != null) {
			manager.cancel(pendingIntentVehicleDetail);
			manager = null;
			System.err.println("Alarm Canceled");
		}
	}

}
