/*
 * Renders DailyReport entries as list rows with maximum speed, start and stop place with times,
 * distance and a fuel field. getView inflates a row and looks up its five text views only once. It
 * keeps them in a holder in the view tag and rebinds them on every call.
 */
package com.raldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.entity.DailyReport;
import com.raldeno.vtsexpert.R;

import java.util.List;

public class DailyReportListAdapter extends ArrayAdapter<DailyReport> {
    private Context context;
    private List<DailyReport> DailyReportList;

    public DailyReportListAdapter(Context context, int resource, int textViewResourceId,
                                  List<DailyReport> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.DailyReportList = objects;
    }

    /**
     * Builds the row for one position, reading the item through getItem so it reflects whatever
     * the list holds when the list view asks.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        DailyReportHolder holder = new DailyReportHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.daily_report_item_view, parent,
                    false);
            holder.txtSpeed = (TextView) convertView.findViewById(R.id.txt_speed);
            holder.txtStartTime = (TextView) convertView.findViewById(R.id.txt_start_time);
            holder.txtStopTime = (TextView) convertView.findViewById(R.id.txt_stop_time);
            holder.txtDistance = (TextView) convertView.findViewById(R.id.txt_distance);
            holder.txtFuel = (TextView) convertView.findViewById(R.id.txt_fuel);

            convertView.setTag(holder);
        } else {
            holder = (DailyReportHolder) convertView.getTag();
        }

        DailyReport obj = getItem(position);
        // Units are appended with no N/A check, so a max speed of "60" shows as "60 Km/Hr" and a
        // distance of "12.4" as "12.4 Km".
        holder.txtSpeed.setText(obj.getMaxSpeed()+" Km/Hr");
        // Place and time are combined as place(time), so "Depot" and "09:15" give "Depot(09:15)".
        // The stop column uses the same format.
        holder.txtStartTime.setText(obj.getStartPlace()+"("+obj.getStartTime()+")");
        holder.txtStopTime.setText(obj.getStopPlace()+"("+obj.getStopTime()+")");
        holder.txtDistance.setText(obj.getDistance()+" Km");
        // Fuel always reads N/A. No value from the report is used for it.
        holder.txtFuel.setText("N/A");

        return convertView;
    }

    private static class DailyReportHolder {
        TextView txtSpeed;
        TextView txtStartTime;
        TextView txtStopTime;
        TextView txtDistance;
        TextView txtFuel;
    }
}
