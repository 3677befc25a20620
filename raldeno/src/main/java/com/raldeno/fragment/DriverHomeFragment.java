/*
 * Shows the driver's home map in a child SupportMapFragment, configured only when Google Play
 * services reports success. onCreateView inflates the layout holding the map at R.id.driver_map
 * and checks Play services. setupMap then enables the my-location layer, hides the zoom controls
 * and animates the camera to a fixed coordinate at zoom 13. onDestroyView removes the child map
 * fragment before this fragment's view is torn down.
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class DriverHomeFragment extends Fragment {

    LatLng latlng;
    GoogleMap mGoogleMap;
    View v;



    public DriverHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and sets none, so it is equivalent to the public constructor.
     */
    public static DriverHomeFragment newInstance() {
        DriverHomeFragment fragment = new DriverHomeFragment();
        return fragment;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display an error dialog.
     */
    private boolean isGooglePlayServicesAvailable() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
            // Google Play services was not available for some reason
        } else {
            // Display an error dialog
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 0).show();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_driver_home, container, false);
        // Without Play services the map is left unconfigured, but the layout is still returned.
        if (isGooglePlayServicesAvailable()) {
            setupMap();
        }
        return v;
    }

    private void setupMap() {

        // Any failure, such as the map fragment not being found, getMap returning null or location
        // permission being denied, is printed, and the map stays as far as it got.
        try {
            // The map fragment belongs to this fragment's inflated layout, so it is found through
            // the child FragmentManager, not the activity's.
            mGoogleMap = ((SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.driver_map)).getMap();
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mGoogleMap.setMyLocationEnabled(true);

            mGoogleMap.getUiSettings().isMapToolbarEnabled();
            mGoogleMap.getUiSettings().isMyLocationButtonEnabled();
            mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

            // A fixed starting point: the camera is not moved to the device's location, which only
            // appears through the my-location layer.
            latlng=new LatLng(28.6139,77.2090);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latlng).zoom(13.0f).tilt(0).build();
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // clear removes markers and overlays; it does not undo the camera animation started
            // above.
            mGoogleMap.clear();
            // Padding in pixels (left 10, top 100) shifts the map's controls and the camera's
            // centre away from those edges.
            mGoogleMap.setPadding(10, 100, 0, 0);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        try

        {
            // The child map fragment is removed explicitly so that a later view can inflate
            // R.id.driver_map again without clashing with the old one. A failure here, for example
            // after state was saved, is swallowed.
            SupportMapFragment f = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.driver_map);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(f);
            ft.commit();
        }
        catch (
                Exception e
                )

        {
        }
        // super runs after the removal is committed, so the view is torn down only after the map
        // fragment has been removed.
        super.

                onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

}
