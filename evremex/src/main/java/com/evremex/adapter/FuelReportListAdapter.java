/*
 * Renders one row per FuelReport: start and stop place with their times, start and end fuel,
 * distance, and a consumption field fixed at N/A. The first call for a row inflates it and caches
 * six text views in a holder in the view tag; recycled rows take the holder back from the tag.
 * Fuel values get a litre suffix unless they already read N/A.
 */
package com.evremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.FuelReport;

import java.util.List;

public class FuelReportListAdapter extends ArrayAdapter<FuelReport> {

    private Context context;
    private List<FuelReport> FuelReportList;

    public FuelReportListAdapter(Context context,
                                                 int resource, int textViewResourceId, List<FuelReport> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.FuelReportList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FuelReportHolder holder = new FuelReportHolder();

        // A recycled row already holds its views in the tag, so only a null convertView leads to
        // inflating and lookups.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.notification_media_action,
                    parent, false);


            holder.txtStartTime = (TextView) convertView
                    .findViewById(R.id.status_bar_latest_event_content);
            holder.txtStopTime = (TextView) convertView
                    .findViewById(R.id.media_actions);


            holder.txtStartFuel = (TextView) convertView
                    .findViewById(R.id.time);
            holder.txtStopFuel = (TextView) convertView
                    .findViewById(R.id.text2);

            holder.txtDistance = (TextView) convertView
                    .findViewById(R.id.img_fuel_label);
            holder.txtFuelConsumption = (TextView) convertView
                    .findViewById(R.id.action0);

            convertView.setTag(holder);
        } else {
            holder = (FuelReportHolder) convertView.getTag();
        }

        final FuelReport obj = getItem(position);


        // Consumption is not computed; it is set on every bind so a recycled row cannot keep older
        // text.
        holder.txtFuelConsumption.setText("N/A");
        // The check ignores case, so "n/a" also skips the suffix; e.g. "40" shows as "40 Ltrs"
        // while "N/A" stays as is. getStartFuel must return a non-null string, since
        // equalsIgnoreCase is called on it.
        if (obj.getStartFuel().equalsIgnoreCase("N/A")) {
            holder.txtStartFuel.setText(obj.getStartFuel());
        } else {
            holder.txtStartFuel.setText(obj.getStartFuel() + " Ltrs");
        }
        // Same rule for end fuel, so getEndFuel must also be non-null.
        if (obj.getEndFuel().equalsIgnoreCase("N/A")) {
            holder.txtStopFuel.setText(obj.getEndFuel());
        } else {
            holder.txtStopFuel.setText(obj.getEndFuel() + " Ltrs");
        }
        // No space comes before the unit here, so 12.5 shows as "12.5Km".
        holder.txtDistance
                .setText(obj.getDistance()+"Km");

        // Place and time are shown as place(time), e.g. "Depot(09:15)".
        holder.txtStartTime.setText(obj.getStartPlace() + "(" + obj.getStartTime() + ")");
        holder.txtStopTime.setText(obj.getStopPlace() + "(" + obj.getStopTime() + ")");

        return convertView;
    }

    private static class FuelReportHolder {
        TextView txtStopTime, txtStartTime, txtStartFuel, txtStopFuel, txtFuelConsumption, txtDistance;
    }
}
