/*
 * Loads the customer's vehicles, sorts them by status into idle, stopped, moving and unreachable
 * lists, shows each list's count and drops pins for one list on a Google map. onCreateView sets up
 * the map, binds the four tiles and requests the vehicles. asyncResponse fills the lists, shows
 * the counts and pins the category of the first vehicle received, and a tap on a tile pins that
 * tile's list instead. MapData links each marker on the map to its vehicle so the info window can
 * show its details, and it is rebuilt every time pins are dropped.
 */
package com.raldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.entity.Vehicle;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerHomeFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete,View.OnClickListener{
	
	View v;
	
	String CustomerID;
	
	TextView txtIdle,txtStopped,txtMoving,txtUnreachable;
	
	LatLng latlng;
	/**
	 * VehicleList holds every parsed vehicle, and the four lists below hold the same objects split
	 * by status. Nothing here clears any of them, so a later response adds to what earlier ones
	 * left.
	 */
	ArrayList<Vehicle> VehicleList=new ArrayList<Vehicle>();
	ArrayList<Vehicle> IdleVehicles=new ArrayList<Vehicle>();
	ArrayList<Vehicle> StoppedVehicles=new ArrayList<Vehicle>();
	ArrayList<Vehicle> MovingVehicles=new ArrayList<Vehicle>();	
	ArrayList<Vehicle> UnreachanbleVehicles=new ArrayList<Vehicle>();
	LinearLayout llMoving,llIdle,llStopped,llUnreachable;
	/**
	 * Keyed by the Marker that addMarker returns; it is filled only by dropVehiclePin and read
	 * only by the info window adapter.
	 */
	HashMap<Marker,Vehicle> MapData = new HashMap<Marker, Vehicle>();
	GoogleMap mGoogleMap;
	
	public static CustomerHomeFragment newInstance() {
		CustomerHomeFragment fragment = new CustomerHomeFragment();
        return fragment;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
       
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		
		v = inflater.inflate(R.layout.fragment_customer_home, container, false);
		
		// When Play Services are missing, mGoogleMap stays null and dropVehiclePin later does
		// nothing, but the vehicle counts are still loaded.
		if(isGooglePlayServicesAvailable())
		{
			setupMap();			
		}
		
		CustomerID =VTSUtils.getPreference(getActivity()).getString("CustomerID", "");	
		initialise();
				
		// No request is sent when offline or when no CustomerID is stored; the counters then keep
		// their layout text.
		if(VTSUtils.isOnline(getActivity())==true && !(CustomerID.equalsIgnoreCase("")))
		{
			getVehicles();
		}
		
		return v;
    }
	
	private boolean isGooglePlayServicesAvailable() 
	{
		boolean checkPlayServices = false;
		// Any status other than SUCCESS shows an error dialog, and every caller (view creation,
		// each tile tap, each response) shows it again.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (status == ConnectionResult.SUCCESS) 
		{
			checkPlayServices = true;
			return checkPlayServices;
		} 
		else 
		{
			GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
		}
		return checkPlayServices;
		
	}
	
	@Override
	public void onDestroyView() 
	{
	    try
	    {
			// The nested map fragment is removed before the view goes away. Any failure, such as
			// the map fragment not being found, is ignored so that super.onDestroyView still runs.
			SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager()
			          .findFragmentById(R.id.customer_map);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
	    }
	    catch(Exception e)
	    {
	    	
	    }
		super.onDestroyView();
	}
	
	private void initialise()
	{
		txtIdle=(TextView)v.findViewById(R.id.txt_idle);
		txtStopped=(TextView)v.findViewById(R.id.txt_stopped);
		txtMoving=(TextView)v.findViewById(R.id.txt_moving);
		txtUnreachable=(TextView)v.findViewById(R.id.txt_unreachable);
		llMoving=(LinearLayout)v.findViewById(R.id.ll_moving);
		llIdle=(LinearLayout)v.findViewById(R.id.ll_idle);
		llStopped=(LinearLayout)v.findViewById(R.id.ll_stopped);
		llUnreachable=(LinearLayout)v.findViewById(R.id.ll_unreachable);
		llMoving.setOnClickListener(this);
		llIdle.setOnClickListener(this);
		llStopped.setOnClickListener(this);
		llUnreachable.setOnClickListener(this);
	}
	
	private void setupMap()
	{
		try 
		{
			// If the map fragment or the map is unavailable, the exception is printed and
			// mGoogleMap may stay null or be only partly configured.
			mGoogleMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.customer_map)).getMap();
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.setMyLocationEnabled(true);
			mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
			mGoogleMap.getUiSettings().isMyLocationButtonEnabled();
			mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			
			if (mGoogleMap!=null)
				mGoogleMap.clear();
			
					
			// Pads the map by 10 on the left and 100 at the top, which moves its controls and
			// camera centre away from those edges.
			mGoogleMap.setPadding(10, 100, 0,0);
	
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		// This only hints to the VM that it should collect garbage.
		System.gc();
	}
	
	public void getVehicles()
	{
		String url=Global.Customer_Vehicle_Load+"customerid="+CustomerID;
		System.out.println("URl::::"+url);
		AsyncRequest getVehicleTask = new AsyncRequest(getActivity(), this);
		getVehicleTask.execute(url);
	}
	
	public void dropVehiclePin(ArrayList<Vehicle> vehicles,String pin) 
	{	
		if (mGoogleMap==null)
			return;
		// Clearing both the map and MapData first leaves only the chosen list's pins, and each
		// remaining marker still maps to its vehicle.
		mGoogleMap.clear();
		MapData.clear();
		// One MarkerOptions is reused. addMarker builds each marker from the options as they stand
		// at that call, so the position and icon set in a pass apply only to that pass's marker.
		MarkerOptions markerOptions = new MarkerOptions();
		customizeToolTip(mGoogleMap);
		for (int i = 0; i < vehicles.size(); i++) 
		{
			// Latitude and longitude are stored as strings; a value that Double.valueOf cannot
			// parse throws NumberFormatException, which nothing here catches.
			LatLng point = new LatLng(Double.valueOf(vehicles.get(i).getLattitude()),Double.valueOf(vehicles.get(i).getLongitude()));
			markerOptions.position(point);			
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(VTSUtils.resizeMapIcons(pin,60,75,getActivity())));

			// The camera is aimed at each vehicle in turn at zoom 13, so it ends on the last
			// vehicle of the list; with an empty list the camera does not move.
			CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(vehicles.get(i).getLattitude()),Double.valueOf(vehicles.get(i).getLongitude()))).zoom(13).tilt(0).build();
			mGoogleMap.setMyLocationEnabled(true); 
			mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));	

			Marker marker = mGoogleMap.addMarker(markerOptions);
			MapData.put(marker, vehicles.get(i));

		}	
	}
	
	public void customizeToolTip(GoogleMap mGoogleMap)
	{
		mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() 
		{
			@Override
			public View getInfoWindow(Marker marker)
			{
				// Returning null keeps the default window frame and asks getInfoContents for its
				// body.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) 
			{
				View v = null;

				// Markers come only from dropVehiclePin, which is given only the four status
				// lists, so the lookup finds a vehicle whose status is one of the four tested
				// below.
				Vehicle vehicleModel = MapData.get(marker);
				// The four branches differ only in the layout they inflate, and each fills the
				// same five text views. A status outside M, I, S and U leaves v null, and the map
				// then shows its default contents.
				if(vehicleModel.getStatus().equalsIgnoreCase("M"))
				{
					v = getActivity().getLayoutInflater().inflate(android.support.design.R.layout.notification_template_part_time, null);

					TextView txtVehicleNo = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_number);
					TextView txtVehicleSpeed = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_speed);
					TextView txtVehicleAddr= (TextView) v.findViewById(R.id.txt_tooltip_vehicle_address);
					TextView txtVehicleFuel = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_fuel);
					TextView txtVehicleAc = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_ac);

					txtVehicleNo.setText(vehicleModel.getVehicleNo());

					txtVehicleAddr.setText(vehicleModel.getAddress());
					// "N/A" is shown as is; any other value gets a unit, so speed "42" becomes "42
					// Km/hr" and fuel "30" becomes "30 Ltr".
					if(vehicleModel.getSpeed().equalsIgnoreCase("N/A"))
					{
						txtVehicleSpeed.setText(vehicleModel.getSpeed());
					}
					else
					{
						txtVehicleSpeed.setText(vehicleModel.getSpeed()+" Km/hr");
					}

					if(vehicleModel.getFuel().equalsIgnoreCase("N/A"))
					{
						txtVehicleFuel.setText(vehicleModel.getFuel());
					}
					else
					{
						txtVehicleFuel.setText(vehicleModel.getFuel()+" Ltr");
					}

					txtVehicleAc.setText(vehicleModel.getAcStatus());
				}

				else if(vehicleModel.getStatus().equalsIgnoreCase("I"))
				{
					v = getActivity().getLayoutInflater().inflate(android.support.design.R.layout.notification_template_part_chronometer, null);

					TextView txtVehicleNo = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_number);
					TextView txtVehicleSpeed = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_speed);
					TextView txtVehicleAddr= (TextView) v.findViewById(R.id.txt_tooltip_vehicle_address);
					TextView txtVehicleFuel = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_fuel);
					TextView txtVehicleAc = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_ac);

					txtVehicleNo.setText(vehicleModel.getVehicleNo());

					txtVehicleAddr.setText(vehicleModel.getAddress());
					if(vehicleModel.getSpeed().equalsIgnoreCase("N/A"))
					{
						txtVehicleSpeed.setText(vehicleModel.getSpeed());
					}
					else
					{
						txtVehicleSpeed.setText(vehicleModel.getSpeed()+" Km/hr");
					}

					if(vehicleModel.getFuel().equalsIgnoreCase("N/A"))
					{
						txtVehicleFuel.setText(vehicleModel.getFuel());
					}
					else
					{
						txtVehicleFuel.setText(vehicleModel.getFuel()+" Ltr");
					}

					txtVehicleAc.setText(vehicleModel.getAcStatus());
				}

				else if(vehicleModel.getStatus().equalsIgnoreCase("S"))
				{
					v = getActivity().getLayoutInflater().inflate(android.support.design.R.layout.select_dialog_item_material, null);

					TextView txtVehicleNo = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_number);
					TextView txtVehicleSpeed = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_speed);
					TextView txtVehicleAddr= (TextView) v.findViewById(R.id.txt_tooltip_vehicle_address);
					TextView txtVehicleFuel = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_fuel);
					TextView txtVehicleAc = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_ac);

					txtVehicleNo.setText(vehicleModel.getVehicleNo());

					txtVehicleAddr.setText(vehicleModel.getAddress());
					if(vehicleModel.getSpeed().equalsIgnoreCase("N/A"))
					{
						txtVehicleSpeed.setText(vehicleModel.getSpeed());
					}
					else
					{
						txtVehicleSpeed.setText(vehicleModel.getSpeed()+" Km/hr");
					}

					if(vehicleModel.getFuel().equalsIgnoreCase("N/A"))
					{
						txtVehicleFuel.setText(vehicleModel.getFuel());
					}
					else
					{
						txtVehicleFuel.setText(vehicleModel.getFuel()+" Ltr");
					}

					txtVehicleAc.setText(vehicleModel.getAcStatus());
				}
				else if(vehicleModel.getStatus().equalsIgnoreCase("U"))
				{

					v = getActivity().getLayoutInflater().inflate(android.support.design.R.layout.select_dialog_multichoice_material, null);
					TextView txtVehicleNo = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_number);
					TextView txtVehicleSpeed = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_speed);
					TextView txtVehicleAddr= (TextView) v.findViewById(R.id.txt_tooltip_vehicle_address);
					TextView txtVehicleFuel = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_fuel);
					TextView txtVehicleAc = (TextView) v.findViewById(R.id.txt_tooltip_vehicle_ac);

					txtVehicleNo.setText(vehicleModel.getVehicleNo());

					txtVehicleAddr.setText(vehicleModel.getAddress());
					if(vehicleModel.getSpeed().equalsIgnoreCase("N/A"))
					{
						txtVehicleSpeed.setText(vehicleModel.getSpeed());
					}
					else
					{
						txtVehicleSpeed.setText(vehicleModel.getSpeed()+" Km/hr");
					}

					if(vehicleModel.getFuel().equalsIgnoreCase("N/A"))
					{
						txtVehicleFuel.setText(vehicleModel.getFuel());
					}
					else
					{
						txtVehicleFuel.setText(vehicleModel.getFuel()+" Ltr");
					}
					txtVehicleAc.setText(vehicleModel.getAcStatus());
				}
				return v;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tile replaces the map's pins with its own category; when Play Services are missing,
		// the check shows the error dialog again and no pins are dropped.
		if(v==llIdle)
		{
			if(isGooglePlayServicesAvailable())
			{
				dropVehiclePin(IdleVehicles,"idle_car");
			}
		}
		else if(v==llStopped)
		{
			if(isGooglePlayServicesAvailable())
			{
				dropVehiclePin(StoppedVehicles,"stopped_car");	
			}
		}
		else if(v==llMoving)
		{
			if(isGooglePlayServicesAvailable())
			{
				dropVehiclePin(MovingVehicles,"moving_car");
			}
		}
		else if(v==llUnreachable)
		{	
			if(isGooglePlayServicesAvailable())
			{
				dropVehiclePin(UnreachanbleVehicles,"unreachable_car");
			}
		}
	}

	
	@Override
	public void asyncResponse(String response) 
	{		
		// The isAdded check drops a response that arrives after the fragment was detached, when
		// getActivity and the views can no longer be used.
		if (response != null && isAdded())
		{
			try 
			{
				JSONArray jsonArray=new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					JSONObject obj = jsonArray.getJSONObject(i);

					// All twelve keys are required. A missing one throws JSONException, which ends
					// the loop, keeps the vehicles already added and skips the pins and counters
					// below.
					String DeviceID=obj.getString("deviceid");
					String VehicleNo=obj.getString("vehicleno");
					String VehicleType=obj.getString("vehicletype");
					String TimeRecorded=obj.getString("timerecorded");
					String VehicleImages=obj.getString("vehicleimage");
					String Latitude=obj.getString("latitude");
					String Longitude=obj.getString("longitude");
					String Address=obj.getString("place");
					String Status=obj.getString("status");
					String Speed=obj.getString("speed");
					String Fuel=obj.getString("fuel");
					String AcStatus=obj.getString("acsts");
					
					Vehicle vehicleEntity=new Vehicle(AcStatus,Address, DeviceID, Fuel, Latitude, Longitude, Speed, Status, TimeRecorded, VehicleImages, VehicleNo, VehicleType);

					VehicleList.add(vehicleEntity);
					
					// Status matching ignores case; a vehicle with any other status is kept only
					// in VehicleList and is counted in no tile.
					if(Status.equalsIgnoreCase("I"))
					{
						IdleVehicles.add(vehicleEntity);
					}
					else if(Status.equalsIgnoreCase("S"))
					{
						StoppedVehicles.add(vehicleEntity);
					}
					else if(Status.equalsIgnoreCase("M"))
					{
						MovingVehicles.add(vehicleEntity);
					}
					else if(Status.equalsIgnoreCase("U"))
					{
						UnreachanbleVehicles.add(vehicleEntity);
					}
				}				
				// The first map view shows the category of the first vehicle in the response; for
				// example, if row 0 has status "m", the moving list is pinned.
				if(VehicleList.size()>0)
				{
					if(isGooglePlayServicesAvailable())
					{
						if(VehicleList.get(0).getStatus().equalsIgnoreCase("S"))
						{
							dropVehiclePin(StoppedVehicles,"stopped_car");
						}
						else if(VehicleList.get(0).getStatus().equalsIgnoreCase("U"))
						{
							dropVehiclePin(UnreachanbleVehicles,"unreachable_car");
						}
						else if(VehicleList.get(0).getStatus().equalsIgnoreCase("M"))
						{
							dropVehiclePin(MovingVehicles,"moving_car");
						}
						else if(VehicleList.get(0).getStatus().equalsIgnoreCase("I"))
						{
							dropVehiclePin(IdleVehicles,"idle_car");
						}
					}
					
				}
				System.out.println("VehicleList:::"+VehicleList.size());

				// The counts are shown as plain numbers and are set only when the whole array
				// parsed without error.
				txtIdle.setText(""+IdleVehicles.size());
				System.out.println("IdleList:::"+IdleVehicles.size());

				txtStopped.setText(""+StoppedVehicles.size());
				System.out.println("StoppedList:::"+StoppedVehicles.size());

				txtMoving.setText(""+MovingVehicles.size());
				System.out.println("MovingList:::"+MovingVehicles.size());

				txtUnreachable.setText(""+UnreachanbleVehicles.size());

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}		
	}

}
