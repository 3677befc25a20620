/*
 * Shows a Google map held in a child SupportMapFragment, centred on a fixed point, when Google
 * Play services are available. Otherwise the services error dialog is shown and map setup is
 * skipped. onCreateView inflates the layout that contains the map and then configures the map.
 * onDestroyView removes the child map fragment before the view is torn down.
 */
package com.evremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeno.vtsexpert.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class DriverHomeFragment extends Fragment {

	View v;
	GoogleMap mGoogleMap;
	LatLng latlng;

	public static DriverHomeFragment newInstance() {
		DriverHomeFragment fragment = new DriverHomeFragment();
		return fragment;
	}

	/**
	 * Only a SUCCESS status gives true; any other status shows the services error dialog with
	 * request code 0.
	 */
	private boolean isGooglePlayServicesAvailable() {
		boolean result = false;
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (status == ConnectionResult.SUCCESS) {
			result =true;
		} else {
			GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
		}
		return result;
	}


	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	// inflate layout
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		v= inflater.inflate(R.layout.fragment_map_relay, container, false);
		// The map fragment is looked up through the child fragment manager, so setup runs only
		// after the layout holding it is inflated.
		if(isGooglePlayServicesAvailable()) {
			setupMap();
		}
		return v;
	}

	//initialise field
	private void setupMap() {
		try{
			// Any exception during setup is printed and skips the remaining steps.
			mGoogleMap =((com.google.android.gms.maps.SupportMapFragment)
					getChildFragmentManager().findFragmentById(R.id.lv_monthly_report)).getMap();
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.setMyLocationEnabled(true);
			UiSettings mUiSettings = mGoogleMap.getUiSettings();
			mUiSettings.isMapToolbarEnabled();
			mUiSettings.isMyLocationButtonEnabled();
			mUiSettings.setZoomControlsEnabled(false);
			// Latitude comes first, then longitude; the camera below moves there at zoom 13 with
			// no tilt.
			latlng=new LatLng(28.6139,77.2090);

			// Zoom in, animating the camera.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latlng).zoom(13).tilt(0).build();

			mGoogleMap.setMyLocationEnabled(true);
			mGoogleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
			// clear removes markers and overlays but leaves the camera position alone.
			mGoogleMap.clear();
			// Set the padding
			mGoogleMap.setPadding(10, 100, 0, 0);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroyView()	{
		try{
			com.google.android.gms.maps.SupportMapFragment fragment = (com.google.android.gms.maps.SupportMapFragment)
					getChildFragmentManager().findFragmentById(R.id.lv_monthly_report);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			// The child map fragment is removed before super.onDestroyView; any error here is
			// ignored so that the view still gets destroyed.
			ft.remove(fragment);
			ft.commit();
		}catch (Exception e) {
			//nothing in catch block
		}
		super.onDestroyView();
	}

	public void onLowMemory() {
		super.onLowMemory();
		// Asks the JVM to collect garbage when the system reports low memory.
		System.gc();
	}
}
