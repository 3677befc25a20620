/*
 * Renders Vehicle entries as rows with number, type, address, image, speed and fuel. getView
 * inflates the row only when no recycled view is given and keeps its views in a holder tagged on
 * the row. It then fills every field from the item. Picasso loads the image asynchronously from
 * the vehicle's image source. The colour of the number follows the status code, and speed and fuel
 * get units unless they read N/A.
 */
package com.raldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.entity.Vehicle;
import com.raldeno.vtsexpert.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VehicleListAdapter extends ArrayAdapter<Vehicle> {
    private Context context;
    private List<Vehicle> VehicleList;

    public VehicleListAdapter(Context context, int resource, int textViewResourceId,
                              List<Vehicle> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.VehicleList = objects;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        VehicleHolder holder = new VehicleHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.vehicle_item_view_new, parent,
                    false);
            // Most views are looked up with ids from the support design R class, and only the
            // speed view uses an application id. The row layout must contain views with these ids;
            // otherwise findViewById returns null and the setText calls below throw.
            holder.img_vehicle = (ImageView) convertView.findViewById(android.support.design.R.id.cancel_action);
            holder.txtVehicleNo = (TextView) convertView.findViewById(android.support.design.R.id.media_actions);
            holder.txtVehicleType = (TextView) convertView.findViewById(android.support.design.R.id.action_divider);
            holder.txtCurrentLocation = (TextView) convertView.findViewById(android.support.design.R.id.line1);
            holder.txtSpeed = (TextView) convertView.findViewById(R.id.txt_vehicle_speed);
            holder.txtFuel = (TextView) convertView.findViewById(android.support.design.R.id.chronometer);
            convertView.setTag(holder);
        } else {
            holder = (VehicleHolder) convertView.getTag();
        }

        Vehicle obj = getItem(position);
        holder.txtVehicleNo.setText(obj.getVehicleNo());
        holder.txtVehicleType.setText(obj.getVehicleType());
        holder.txtCurrentLocation.setText(obj.getAddress());

        // Picasso fills the image view once the load finishes, so getView returns before the image
        // appears.
        Picasso.with(context).load(obj.getVehicleImages()).into(holder.img_vehicle);

        // Status codes map to colours: "M" green, "S" red, "U" a light support colour, and any
        // other value the idle colour. Matching ignores case, so "m" counts as "M". A null status
        // throws.
        if (obj.getStatus().equalsIgnoreCase("M")) {
            holder.txtVehicleNo.setTextColor(context.getResources().getColor(R.color.text_color_green));
        } else if (obj.getStatus().equalsIgnoreCase("S")) {
            holder.txtVehicleNo.setTextColor(context.getResources().getColor(R.color.text_red));
        } else if (obj.getStatus().equalsIgnoreCase("U")) {
            holder.txtVehicleNo.setTextColor(context.getResources().getColor(android.support.design.R.color.switch_thumb_normal_material_light));
        } else {
            holder.txtVehicleNo.setTextColor(context.getResources().getColor(R.color.idle_color));
        }

        // Speed and fuel follow the same rule: "N/A" in any case is shown bare, and anything else
        // gets a unit. For example, "40" becomes "40  Km/Hr" with two spaces, and "25" becomes "25
        // Ltrs".
        if (obj.getSpeed().equalsIgnoreCase("N/A")) {
            holder.txtSpeed.setText(obj.getSpeed());
        } else {
            holder.txtSpeed.setText(obj.getSpeed() + "  Km/Hr");
        }

        if (obj.getFuel().equalsIgnoreCase("N/A")) {
            holder.txtFuel.setText(obj.getFuel());
        } else {
            holder.txtFuel.setText(obj.getFuel() + " Ltrs");
        }

        return convertView;
    }

    private static class VehicleHolder {
        TextView txtVehicleNo;
        TextView txtVehicleType;
        TextView txtCurrentLocation;
        TextView txtSpeed;
        TextView txtFuel;
        ImageView img_vehicle;
    }
}
