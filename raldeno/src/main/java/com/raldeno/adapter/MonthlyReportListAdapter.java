/*
 * Renders MonthlyReport entries as rows with a date, maximum speed, distance and a fuel field.
 * getView inflates the row and keeps its four text views in a holder tagged on the view only when
 * no recycled row is given. It then rebinds all four from the item at that position.
 */
package com.raldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.entity.MonthlyReport;
import com.raldeno.vtsexpert.R;

import java.util.List;

public class MonthlyReportListAdapter extends ArrayAdapter<MonthlyReport> {
    private Context context;
    private List<MonthlyReport> MonthlyReportList;

    public MonthlyReportListAdapter(Context context, int resource, int textViewResourceId,
                                    List<MonthlyReport> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.MonthlyReportList = objects;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        MonthlyReportListHolder holder = new MonthlyReportListHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.monthly_report_item_view, parent,
                    false);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txtMaxSpeed = (TextView) convertView.findViewById(R.id.txt_max_speed);
            holder.txtDistance = (TextView) convertView.findViewById(R.id.txt_distance);
            holder.txtFuel = (TextView) convertView.findViewById(R.id.txt_fuel);
            convertView.setTag(holder);
        } else {
            holder = (MonthlyReportListHolder) convertView.getTag();
        }

        MonthlyReport obj = getItem(position);
        holder.txtDate.setText(obj.getDate());
        // "N/A" in any case is shown bare, while other speeds get a unit, so "72" becomes "72
        // Km/Hr". A null speed would throw here.
        if (obj.getMaxspeed().equalsIgnoreCase("N/A")) {
            holder.txtMaxSpeed.setText(obj.getMaxspeed());
        } else {
            holder.txtMaxSpeed.setText(obj.getMaxspeed() + " Km/Hr");
        }

        // Fuel always reads N/A. No report value is read for it.
        holder.txtFuel.setText("N/A");
        // Distance always gets the unit, so a value of "N/A" would show as "N/A Km".
        holder.txtDistance.setText(obj.getDistnace() + " Km");

        return convertView;
    }

    private static class MonthlyReportListHolder {
        TextView txtDate;
        TextView txtMaxSpeed;
        TextView txtDistance;
        TextView txtFuel;


    }
}
