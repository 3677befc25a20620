/*
 * Shows a map for one vehicle. Once the activity exists, the vehicle ID is read from the fragment
 * arguments. If Google Play services is available, the SupportMapFragment found under R.id.img_ac
 * is then configured: normal map type, my-location on, toolbar and zoom controls off, and a top
 * padding of 100. When the view is destroyed, that child map fragment is removed again.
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class StopReportFragment extends Fragment {
	private String VehicleID;
	GoogleMap mGoogleMap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fuel_report_item_view, container,
				false);
		return v;
	}
	/**
	 * Returns true only when Play services reports SUCCESS; for any other status it shows the
	 * library's error dialog for that status and returns false.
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initialise reads getArguments(), so the fragment must be created with an arguments
		// bundle; the map is only configured after this step.
		initialise();
		if (isGooglePlayServicesAvailable()) {
			setupMap();
		}
	}

	private void initialise() {
		VehicleID = getArguments().getString("VehicleID");
		

	};

	/**
	 * If the child fragment is missing or getMap() fails, the exception is printed and the map
	 * settings after the failing call are not applied.
	 */
	private void setupMap() {
		try {
			mGoogleMap = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.img_ac)).getMap();
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.setMyLocationEnabled(true);
			mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
			mGoogleMap.getUiSettings().isMyLocationButtonEnabled();
			mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			if (mGoogleMap != null) {
				mGoogleMap.clear();
			}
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
	
	@Override
	public void onDestroyView() {
		// If the child map fragment cannot be found or removed, the exception is swallowed so
		// super.onDestroyView() still runs.
		try {
			SupportMapFragment f = (SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.img_ac);
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.remove(f);
			ft.commit();
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

}
