/*
 * Hosts a map for a vehicle stop report, with the vehicle ID taken from the fragment arguments.
 * Once Google Play services are confirmed, the child map fragment from the layout is set to a
 * normal map with the my-location layer on, the toolbar and zoom controls off, and top padding.
 * When the view is destroyed, the map child fragment is removed.
 */
package com.raldeno.fragment;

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
		View v = inflater.inflate(R.layout.fragment_stop_report, container, false);
		return v;
	}
	

	private boolean isGooglePlayServicesAvailable() {
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this.getActivity());
		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			// Any non-success status shows Play services' own error dialog with request code 0,
			// and map setup is skipped.
			GooglePlayServicesUtil.getErrorDialog(status, this.getActivity(), 0)
					.show();
			return false;
		}

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
		if (isGooglePlayServicesAvailable()) {

			setupMap();
		}
	}
	private void initialise() {
		// Requires arguments holding "VehicleID"; with no arguments bundle, getArguments returns
		// null and this call throws.
		VehicleID=this.getArguments().getString("VehicleID");
	}
	private void setupMap() {
		// Exceptions during setup are only printed, so the fragment still shows its layout without
		// a configured map.
		try {
			SupportMapFragment supportMapFragment = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.stop_report_map));
			mGoogleMap = supportMapFragment.getMap();
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.setMyLocationEnabled(true);
			mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
			mGoogleMap.getUiSettings().isMyLocationButtonEnabled();
			mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			if (mGoogleMap != null)
			{
				mGoogleMap.clear();
			}
			// Padding of 10 pixels on the left and 100 on the top keeps the map's controls clear
			// of those edges.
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

		try {
			// Removes the nested map fragment through the child manager before super tears the
			// view down; any exception is swallowed so super.onDestroyView still runs.
			SupportMapFragment mMapFrag = (SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.stop_report_map);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.remove(mMapFrag);
			ft.commit();

		} catch (Exception e) {

		}
		super.onDestroyView();
	}
}
