/*
 * Draws a vehicle's route for one chosen date on a Google map: the user picks a date, presses
 * Generate, and the points in the reply are joined by blue line segments, with pins where a point
 * is flagged as a stop or as idling. The map comes from a nested SupportMapFragment that is set up
 * in onActivityCreated only when Play services are available; otherwise mGoogleMap stays null and
 * replies are ignored. The preLatLng and currLatLng fields carry each point over to the next loop
 * step, and onDestroyView removes the nested map fragment before the view goes.
 */
package com.raldeno.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.entity.Vehicle;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;
import com.raldeno.widget.CustomDateTimePicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapRelayFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete{
	
	View v;
	TextView txtDate;
	Button btnGenerate;
	LinearLayout llDatePicker;
	private String VehicleID;
	GoogleMap mGoogleMap;
	/**
	 * Previous route point; it is read only from the second point of each reply on, so a value
	 * left over from an earlier reply is never joined to a new route.
	 */
	LatLng preLatLng= null;
    Polyline line=null;
    LatLng currLatLng=null;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_map_relay, container, false);
        return v;
    }
	
	/**
	 * On any status other than SUCCESS it shows the Play services error dialog for that status and
	 * returns false, so setupMap is skipped.
	 */
	private boolean isGooglePlayServicesAvailable() {
		boolean GPflag=false;
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		if (status == ConnectionResult.SUCCESS) {
			GPflag=true;
			
		} else {
			int requestCode = 0;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
					getActivity(), requestCode);
			dialog.show();
			GPflag=false;
		}
		return GPflag;
	}
	private void getMapReport()
    {
    	// The chosen date is sent in the DateFrom1 parameter, as the picker formatted it.
    	String url=Global.Customer_Map_Report+"deviceid="+VehicleID+"&DateFrom1="+txtDate.getText().toString();
    	System.out.println("URl::::"+url);
    	AsyncRequest getMapReportTask=new AsyncRequest(getActivity(),MapRelayFragment.this);
    	getMapReportTask.execute(url);
       
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
		// initialise must run first because the click listeners and date field it sets up are
		// needed whether or not a map exists.
		if(isGooglePlayServicesAvailable()){
			 setupMap();
		}
		
	}
	private void initialise() {
		
		VehicleID=getArguments().getString("VehicleID");
		llDatePicker=(LinearLayout)v.findViewById(R.id.ll_date_picker);
		llDatePicker.setOnClickListener(this);
		txtDate=(TextView)v.findViewById(R.id.txt_date);
		btnGenerate=(Button)v.findViewById(R.id.btn_generate_fuel_app);
		btnGenerate.setOnClickListener(this);
		
		
	}

	
	/**
	 * Gets the map from the child fragment declared in the layout as map_report_map, enables the
	 * my-location layer and turns off the toolbar and zoom controls. setPadding takes left, top,
	 * right and bottom in pixels, so map controls are kept 10 from the left and 100 from the top.
	 * Any exception is printed, leaving the map configured only as far as it got.
	 */
	private void setupMap() {
		try {
			mGoogleMap = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.map_report_map)).getMap();
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.setMyLocationEnabled(true);
			mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
			mGoogleMap.getUiSettings().isMyLocationButtonEnabled();
			mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			
			if (mGoogleMap != null)
			{
			   mGoogleMap.clear();
			}
			mGoogleMap.setPadding(10,100, 0, 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onDestroyView() {
		try {

			// The nested map fragment is removed from the child manager before the view is
			// destroyed; any exception during the removal is swallowed so destruction continues.
			FragmentManager fm = getChildFragmentManager();
			SupportMapFragment xmlFragment = (SupportMapFragment) fm.findFragmentById(R.id.map_report_map);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.remove(xmlFragment);
			ft.commit();

		} catch (Exception e) {
			}
		super.onDestroyView();
	}

	@Override
	public void asyncResponse(String response) {
		// Without a map (no Play services), or after the screen was left, there is nothing to draw on.
		if(response!=null && mGoogleMap!=null && isAdded())
		{
			System.err.println(response);
			try {
				JSONArray jsonArray=new JSONArray(response);
				// Each reply draws a new route, so the previous one is removed first.
				mGoogleMap.clear();
				
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject obj=jsonArray.getJSONObject(i);
					// Flag, Latitude, Longitude and Place are all required; a missing key throws
					// JSONException and ends drawing, keeping what was already drawn for this
					// reply.
					String flag=obj.getString("Flag");
					String lat=obj.getString("Latitude");
					String lon=obj.getString("Longitude");
					String place=obj.getString("Place");
					
					currLatLng=new LatLng(Double.valueOf(lat),Double.valueOf(lon));
					// "Stop" gets the stopped pin and "Idel" the moving pin, matched ignoring
					// case; points with any other flag get no marker but are still joined into the
					// line.
					if(flag.equalsIgnoreCase("Stop")){

					  drawMarker(currLatLng,place,true,0,"ic_tooltip_pin_stopped");

					}
					if(flag.equalsIgnoreCase("Idel")){

						drawMarker(currLatLng,place,true,60,"ic_tootip_pin_moving");
					}
				
					// Each point after the first is joined to the one before it: three points A, B
					// and C give the segments A–B and B–C.
					if (i > 0) {

						line =  mGoogleMap.addPolyline(new PolylineOptions()
								.add(preLatLng, currLatLng).width(5)
								.color(Color.BLUE));

					}
					preLatLng = currLatLng;
				}
				
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Adds a marker titled with the place. With start true it uses the named drawable resized to
	 * 60 by 78 through VTSUtils and centres the camera on the point at zoom 12; otherwise it uses
	 * the default marker with hue 0 and leaves the camera alone. asyncResponse always passes true,
	 * so the camera ends on the last marked point of the reply.
	 */
	public void drawMarker(LatLng currLatLng, String place, Boolean start, float clr, String pin) {


		 BitmapDescriptor bitmapMarker;
		  if(start){
		   bitmapMarker = BitmapDescriptorFactory
			                .fromBitmap(VTSUtils.resizeMapIcons(pin, 60, 78,getActivity()));

		  }else{

		    BitmapDescriptorFactory
		                .fromBitmap(VTSUtils.resizeMapIcons(pin, 60, 78,getActivity()));

		    bitmapMarker = BitmapDescriptorFactory.defaultMarker(0);
		  }
		  mGoogleMap.addMarker(new MarkerOptions().position(currLatLng)
		    .title("Palce: "+place)
		    .icon(bitmapMarker));

		  if(start){

		  mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLatLng, 12));
		  mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());

		  mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);
		  }

		 }
	
	@Override
	public void onClick(View v) {
		if(v==llDatePicker)
		{
			 getDate(txtDate);
		}else if(v==btnGenerate)
		{
			if(CheckDateSelection())
			{
				if(VTSUtils.isOnline(getActivity()))
				{
					getMapReport();
				}else{
					VTSUtils.ShowToast("No internet connection !", getActivity());
				}
					
			}
		}
	}
	/**
	 * Returns false and shows a toast when no date has been picked, so Generate sends nothing.
	 */
	private boolean CheckDateSelection()
    {
    	boolean tag=true;
    	if(TextUtils.isEmpty(txtDate.getText().toString()))
    	{
    		VTSUtils.ShowToast("Please select from date !", getActivity());
    		tag=false;
    	}
		return tag;
    	
    }
	/**
	 * Replaces everything on the map with one car pin per vehicle, titled with its address; an
	 * empty list only clears the map. Coordinates are parsed from strings, so a non-numeric value
	 * throws NumberFormatException to the caller, and mGoogleMap is used without a null check, so
	 * setupMap must have succeeded first.
	 */
	public void dropVehiclePin(ArrayList<Vehicle> vehicles) {

		mGoogleMap.clear();
		
		MarkerOptions markerOptions = new MarkerOptions();

			for (int i = 0; i < vehicles.size(); i++) {
				
				markerOptions.title(vehicles.get(i).getAddress());
				LatLng point = new LatLng(Double.valueOf(vehicles.get(i)
						.getLattitude()), Double.valueOf(vehicles.get(i)
						.getLongitude()));
				markerOptions.position(point);
				markerOptions.icon(
					BitmapDescriptorFactory
							       .fromBitmap(VTSUtils.resizeMapIcons("ic_car_pin", 60, 78,getActivity())));
				
				// Each pass animates the camera to the first vehicle in the list at zoom 8 with no
				// tilt.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(new LatLng(Double.valueOf(vehicles.get(0)
								.getLattitude()), Double.valueOf(vehicles.get(0)
								.getLongitude()))).zoom(8).tilt(0).build();
				mGoogleMap.setMyLocationEnabled(true);
				mGoogleMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
				Marker marker = mGoogleMap.addMarker(markerOptions);
				// The info window is opened on each marker as soon as it is added.
				marker.showInfoWindow();
			}

	}
	/**
	 * used to open CustomDateTimePicker Dialog for
	 * setting the report date
	 */
	public void getDate(final TextView etDate) {
		CustomDateTimePicker custom = new CustomDateTimePicker(getActivity(),
				new CustomDateTimePicker.ICustomDateTimeListener() {
					@Override
					public void onSet(Dialog dialog, Calendar calendarSelected,
							Date dateSelected, int year, String monthFullName,
							String monthShortName, int monthNumber, int date,
							String weekDayFullName, String weekDayShortName,
							int hour24, int hour12, int min, int sec,
							String AM_PM) {

						// Same date text as in the fuel report: four-digit year, two-digit month
						// and day separated by slashes, with the picked time ignored.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy/MM/dd");
						String reminderDateTime = simpleDateFormat
								.format(calendarSelected.getTime());
						Log.d("create date & time", "**/" + reminderDateTime);
						etDate.setText(reminderDateTime);
					}

					@Override
					public void onCancel() {
					}
				});
		custom.showDialog();
	}
}
