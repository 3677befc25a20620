/*
 * Shows on a Google map the places where one vehicle stood idle on a chosen day. onActivityCreated
 * reads the VehicleID argument and wires the date row and the Generate button. It sets up the
 * nested map only when Google Play services are available. The date row opens a picker that writes
 * a yyyy/MM/dd day into txtDate. Generate checks that day and the network, empties IdleReportList
 * and sends the request. asyncResponse turns the JSON reply into IdleReport records and drops one
 * idle-car pin per record, sharing the map field, the record list and txtDate with the other
 * steps.
 */
package com.evremex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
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
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.evremex.entity.IdleReport;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;
import com.evremex.widget.CustomDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for its own requests and as the click listener for the date row and the
 * Generate button, both registered in initialise.
 */
public class IdleReportFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {
	/**
	 * Root view kept from onCreateView; initialise looks up its widgets in it, so it must run
	 * after inflation.
	 */
	View v;
	LinearLayout llDatePicker;
	TextView txtDate;
	Button btnGenerate;
	/**
	 * Stays null if setupMap fails or is skipped, and asyncResponse then ignores every reply.
	 */
	GoogleMap mGoogleMap;
	LatLng preLatLng = null;
	Polyline line = null;
	LatLng currLatLng = null;
	private String VehicleID;
	/**
	 * Records of the current reply; onClick empties it before each request.
	 */
	ArrayList<IdleReport> IdleReportList = new ArrayList<IdleReport>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		return v;
	}

	/**
	 * Returns true only on ConnectionResult.SUCCESS; any other status shows the Play services
	 * error dialog and returns false, so the map is not set up.
	 */
	private boolean isGooglePlayServicesAvailable() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
			return false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
		// Views are wired first, so the picker and the button work even when no map can be shown.
		if (isGooglePlayServicesAvailable()) {
			setupMap();
		}
	}

	private void setupMap() {
		try {
			// If the nested map fragment is not found, the call on it throws, the catch below logs
			// it and mGoogleMap stays null.
			SupportMapFragment fragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.btn_user_profile));
			mGoogleMap = fragment.getMap();
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.setMyLocationEnabled(true);
			mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
			mGoogleMap.getUiSettings().isMyLocationButtonEnabled();
			mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			if (mGoogleMap != null) {
				mGoogleMap.clear();
			}
			// Keeps the top 100 pixels and left 10 pixels of the map clear for its controls.
			mGoogleMap.setPadding(10, 100, 0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initialise() {
		// A missing VehicleID key leaves the field null, and the URL then carries the text "null".
		VehicleID = getArguments().getString("VehicleID");
		llDatePicker = (LinearLayout) v.findViewById(R.id.txt_date_to);
		llDatePicker.setOnClickListener(this);
		txtDate = (TextView) v.findViewById(R.id.btn_generate_ac_report);
		btnGenerate = (Button) v.findViewById(R.id.btn_mobile_registration);
		btnGenerate.setOnClickListener(this);
	}

	private void getMapReport() {
		String url = Global.Customer_Map_Report + "deviceid=" + VehicleID + "&DateFrom1=" + txtDate.getText().toString();
		System.out.println("URl::::" + url);
		AsyncRequest getMapReportTask = new AsyncRequest(getActivity(), IdleReportFragment.this);
		getMapReportTask.execute(url);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onDestroyView() {
		// Takes the nested map fragment out of the child manager before the view goes; any
		// exception is swallowed so super.onDestroyView still runs.
		try {
			SupportMapFragment fragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.btn_user_profile);
			FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	private void getIdleReport() {
		// The txtDate text goes in as shown and unencoded, so the day keeps its slashes in the
		// query.
		String url = Global.Customer_Map_Report + "deviceid=" + VehicleID + "&DateFrom1=" + txtDate.getText().toString();
		System.out.println("URl::::" + url);
		AsyncRequest getIdleReportTask = new AsyncRequest(getActivity(), this);
		getIdleReportTask.execute(url);
	}

	@Override
	public void asyncResponse(String response) {
		// A null reply, one with no map to draw on or one after the screen has gone is ignored.
		// Each reply's pins replace the earlier ones.
		if (response != null && mGoogleMap != null && isAdded()) {
			System.err.println(response);
			try {
				JSONArray jsonArray = new JSONArray(response);
				mGoogleMap.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// All eight keys must be present; a missing one makes getString throw
					// JSONException, which stops the loop and keeps the pins already dropped.
					String VehicleNo = obj.getString("VehicleNo");
					String TimeRecorded = obj.getString("TimeRecorded");
					String lat = obj.getString("Latitude");
					String lon = obj.getString("Longitude");
					String Driver = obj.getString("Driver");
					String place = obj.getString("Place");
					String GoogleImage = obj.getString("GoogleImage");
					String Angle = obj.getString("Angle");
					IdleReport mIdleReport = new IdleReport(Angle, Driver, GoogleImage, lat, lon, place, TimeRecorded, VehicleNo);
					IdleReportList.add(mIdleReport);
					// Latitude and Longitude must be numeric strings. Double.valueOf throws
					// NumberFormatException otherwise, which ends the loop like a missing key.
					currLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
					if (IdleReportList.size() > 0) {
						// Each pin also animates the camera to it at zoom 8, so the view ends on
						// the last record's location.
						dropVehiclePin(currLatLng, place);
					}
				}
			} catch (JSONException | NumberFormatException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Adds a pin titled "Place: " plus the place, with a 60 by 78 icon from
	 * VTSUtils.resizeMapIcons for pin. When start is true the camera jumps to zoom 12, zooms in a
	 * step, then animates to zoom 14 over 2000 ms.
	 */
	public void drawMarker(LatLng currLatLng, String place, Boolean start, float clr, String pin) {
		int width = 60;
		int height = 78;
		BitmapDescriptor bitmapMarker;
		if (start) {
			bitmapMarker = BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons(pin, width, height, getActivity()));
		} else
			bitmapMarker = BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons(pin, width, height, getActivity()));
		mGoogleMap.addMarker(new MarkerOptions().position(currLatLng).title("Place: " + place).icon(bitmapMarker));

		if (start) {
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLatLng, 12));
			mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
			mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);
		}
	}

	/**
	 * Returns false with a toast when no day has been picked, which stops Generate before any
	 * request.
	 */
	private boolean CheckDateSelection() {
		boolean flag = true;
		if (TextUtils.isEmpty(txtDate.getText().toString())) {
			flag = false;
			VTSUtils.ShowToast("Please select from date !", getActivity());
		}
		return flag;
	}

	/**
	 * Adds an idle_car pin titled with the place and opens its info window. Only one info window
	 * shows at a time, so the latest pin's stays open.
	 */
	public void dropVehiclePin(LatLng latlng, String place) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(place);
		markerOptions.position(latlng);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons("idle_car", 60, 78, getActivity())));
		CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(8).tilt(0).build();
		mGoogleMap.setMyLocationEnabled(true);
		mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		Marker marker = mGoogleMap.addMarker(markerOptions);
		marker.showInfoWindow();

	}

	/**
	 * On Set, writes the chosen day into etDate; the yyyy/MM/dd pattern drops the time of day.
	 * Cancel leaves the text unchanged.
	 */
	public void getDate(final TextView etDate) {
		CustomDateTimePicker custom = new CustomDateTimePicker(getActivity(), new CustomDateTimePicker.ICustomDateTimeListener() {

			@Override
			public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24,
					int hour12, int min, int sec, String AM_PM) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
				String reminderDateTime = simpleDateFormat.format(calendarSelected.getTime());
				Log.d("create date & time", "**/" + reminderDateTime);
				etDate.setText(reminderDateTime);
			}

			@Override
			public void onCancel() {
			}
		});
		custom.showDialog();
	}

	@Override
	public void onClick(View v) {
		// Generate sends only with a day picked and the device online; otherwise a toast names the
		// failed check.
		if (v == btnGenerate) {
			if (CheckDateSelection()) {
				if (VTSUtils.isOnline(getActivity())) {
					// The list is emptied before each request so records don't pile up across
					// replies. Markers already on the map go when the reply comes.
					IdleReportList.clear();
					getIdleReport();
				} else {
					VTSUtils.ShowToast("No internet connection !", getActivity());
				}
			}
		}

		if (v == llDatePicker) {
			getDate(txtDate);
		}
	}
}
