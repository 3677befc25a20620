/*
 * Binds each Vehicle in the adapter's list to a row showing its image, number, type, address,
 * speed, fuel and odometer reading. getView inflates a row only when no recycled view is passed
 * in. It caches that row's child views in a VehicleHolder stored as the view's tag, and reads the
 * holder back from the tag when the row is reused. It then fills every field from the item at the
 * given position.
 */
package com.evremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evremex.ats.R;
import com.evremex.entity.Vehicle;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows come from the list handed to the ArrayAdapter constructor, so getItem and getCount follow
 * that list.
 */
public class VehicleListAdapter extends ArrayAdapter<Vehicle> {

    private Context context;
    private List<Vehicle> VehicleList;

    public VehicleListAdapter(Context context, int resource, int textViewResourceId, List<Vehicle> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        VehicleList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VehicleHolder holder = new VehicleHolder();
        // A null convertView means no row is available for reuse. The inflate call passes false so
        // that the list view, not the inflater, attaches the row to the parent.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView=inflater.inflate(R.layout.vehicle_item_view_new,parent,false);
            holder.img_vehicle = (ImageView) convertView.findViewById(R.id.img_vehicle_status);
            holder.txtVehicleNo = (TextView) convertView.findViewById(R.id.txt_vehicle_no);
            holder.txtVehicleType = (TextView) convertView.findViewById(R.id.txt_vehicle_type);
            holder.txtCurrentLocation = (TextView) convertView.findViewById(R.id.txt_vehicle_location);
            holder.txtSpeed = (TextView) convertView.findViewById(com.raldeno.vtsexpert.R.id.txt_mobile);
            holder.txtFuel = (TextView) convertView.findViewById(R.id.txt_vehicle_fuel);
            holder.txtOdometerReading=(TextView)convertView.findViewById(R.id.txt_vehicle_odometer_reading);
            // Storing the holder as the tag lets the else branch skip the findViewById lookups on
            // reused rows.
            convertView.setTag(holder);
        }else {
            holder = (VehicleHolder)convertView.getTag();
        }
        final Vehicle obj = getItem(position);
        holder.txtVehicleNo.setText(obj.getVehicleNo());
        holder.txtVehicleType.setText(obj.getVehicleType());
        holder.txtCurrentLocation.setText(obj.getAddress());
        // The reading gets a unit suffix, so 1200 is shown as "1200 Kms".
        holder.txtOdometerReading.setText(obj.getOdoMeterReading()+" Kms");
        // Picasso fetches the image asynchronously and sets it on the image view when it arrives.
        Picasso.with(context)
                .load(obj.getVehicleImages())
                .into(holder.img_vehicle);

        // "N/A" is matched ignoring case and shown without a unit. Any other value gets two spaces
        // and a unit, so "42" becomes "42  Km/Hr".
        if (obj.getSpeed().equalsIgnoreCase("N/A")){
            holder.txtSpeed.setText(obj.getSpeed());
        } else {
            holder.txtSpeed.setText(obj.getSpeed() + "  Km/Hr");
        }
        // Fuel follows the same rule with a single space, so "15" becomes "15 Ltrs".
        if (obj.getFuel().equalsIgnoreCase("N/A")){
            holder.txtFuel.setText(obj.getFuel());
        } else {
            holder.txtFuel.setText(obj.getFuel() + " Ltrs");
        }
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it only caches one row's child
     * views.
     */
    private static class VehicleHolder {
        ImageView img_vehicle;
        TextView txtVehicleNo;
        TextView txtVehicleType;
        TextView txtCurrentLocation;
        TextView txtSpeed;
        TextView txtFuel;
        TextView txtOdometerReading;
    }
}
