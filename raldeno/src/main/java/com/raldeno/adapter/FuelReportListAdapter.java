/*
 * Renders FuelReport entries as rows with start and stop place and time, start and end fuel,
 * distance and a consumption field. getView reuses recycled rows through a holder stored in the
 * view tag, inflating the layout and looking up the six text views only for new rows. It then
 * fills every field from the item at that position, so no text from the row's previous item
 * remains.
 */
package com.raldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.entity.FuelReport;
import com.raldeno.vtsexpert.R;

import java.util.List;

public class FuelReportListAdapter  extends ArrayAdapter<FuelReport> {
    private Context context;
    private List<FuelReport> FuelReportList;

    public FuelReportListAdapter(Context context, int resource, int textViewResourceId,
                                            List<FuelReport> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.FuelReportList = objects;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FuelReportHolder holder = new FuelReportHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fuel_report_item_view, parent,
                    false);
            holder.txtStartTime = (TextView) convertView.findViewById(R.id.txt_fuel_start_time);
            holder.txtStopTime = (TextView) convertView.findViewById(R.id.txt_fuel_stop_time);
            holder.txtStartFuel = (TextView) convertView.findViewById(R.id.txt_fuel_start);
            holder.txtStopFuel = (TextView) convertView.findViewById(R.id.txt_fuel_stop);
            holder.txtDistance = (TextView) convertView.findViewById(R.id.txt_distance);
            holder.txtFuelConsumption = (TextView) convertView.findViewById(R.id.txt_fuel_consumption_value);
            convertView.setTag(holder);
        } else {
            holder = (FuelReportHolder) convertView.getTag();
        }

        FuelReport obj = getItem(position);
        // Consumption always reads N/A. Nothing from the report feeds it.
        holder.txtFuelConsumption.setText("N/A");
        // Fuel values get a litre suffix unless they equal "N/A" ignoring case: "18" becomes "18
        // Ltrs", while "n/a" is shown as is. A null value would throw here.
        if(obj.getStartFuel().equalsIgnoreCase("N/A")){
            holder.txtStartFuel.setText(obj.getStartFuel());
        }else{
            holder.txtStartFuel.setText(obj.getStartFuel()+" Ltrs");
        }

        // The end fuel follows the same rule as the start fuel above.
        if(obj.getEndFuel().equalsIgnoreCase("N/A")){
            holder.txtStopFuel.setText(obj.getEndFuel());
        }else{
            holder.txtStopFuel.setText(obj.getEndFuel()+" Ltrs");
        }

        // There is no space before the unit here, so "30" shows as "30Km".
        holder.txtDistance.setText(obj.getDistance()+"Km");
        // Uses the same place(time) format as the daily report, e.g. "Depot(09:15)".
        holder.txtStartTime.setText(obj.getStartPlace()+"("+obj.getStartTime()+")");
        holder.txtStopTime.setText(obj.getStopPlace()+"("+obj.getStopTime()+")");

        return convertView;
    }

    private static class FuelReportHolder {
        TextView txtStartTime;
        TextView txtStopTime;
        TextView txtStartFuel;
        TextView txtStopFuel;
        TextView txtDistance;
        TextView txtFuelConsumption;

    }
}
