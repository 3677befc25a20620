/*
 * Builds one list row per DailyReport showing top speed, start and stop place each with its time
 * in brackets, distance, and a fixed fuel text. A row is inflated once and its five text views are
 * cached in a holder kept in the view tag. Recycled rows reuse that holder, and every call
 * rewrites all five texts from the item at the given position.
 */
package com.evremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.DailyReport;

import java.util.List;

public class DailyReportListAdapter extends ArrayAdapter<DailyReport> {

    private Context context;
    private List<DailyReport> DailyReportList;

    public DailyReportListAdapter(Context context,
                                                 int resource, int textViewResourceId, List<DailyReport> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.DailyReportList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DailyReportHolder holder = new DailyReportHolder();

        // Only a fresh row needs inflating and view lookups; recycled rows arrive with their
        // holder already in the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.design_layout_snackbar_include,
                    parent, false);


            holder.txtSpeed = (TextView) convertView
                    .findViewById(R.id.img_label);
            holder.txtStartTime = (TextView) convertView
                    .findViewById(R.id.img_stop_address_label);
            holder.txtStopTime = (TextView) convertView
                    .findViewById(R.id.img_distance_label);

            holder.txtDistance = (TextView) convertView
                    .findViewById(R.id.img_fuel_label);
            holder.txtFuel = (TextView) convertView
                    .findViewById(R.id.snackbar_text);

            convertView.setTag(holder);
        } else {
            holder = (DailyReportHolder) convertView.getTag();
        }

        final DailyReport obj = getItem(position);

        // Values are joined as text with a unit suffix, e.g. a max speed of 62 shows as "62
        // Km/Hr".
        holder.txtSpeed
                .setText(obj.getMaxSpeed()+" Km/Hr");
        // Place and time are combined as place(time), e.g. start place Depot and time 09:15 give
        // "Depot(09:15)"; through string concatenation a null part prints as the word null.
        holder.txtStartTime
                .setText(obj.getStartPlace() + "(" + obj.getStartTime() + ")");
        holder.txtStopTime
                .setText(obj.getStopPlace() + "(" + obj.getStopTime() + ")");
        holder.txtDistance
                .setText(obj.getDistance() + " Km");

        // Fuel is fixed text on every bind; no value from the item is read for it.
        holder.txtFuel
                .setText("N/A");

        return convertView;
    }

    /**
     * Static holder cached in each row's tag so the five lookups run once per inflated row.
     */
    private static class DailyReportHolder {
        TextView txtStartTime, txtStopTime, txtSpeed, txtDistance, txtFuel;

    }
}
