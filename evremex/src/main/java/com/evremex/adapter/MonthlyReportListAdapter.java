/*
 * Shows one row per MonthlyReport with its date, top speed, distance and a fuel text fixed at N/A.
 * A row is inflated once, with its four text views cached in a holder kept in the view tag, and
 * recycled rows reuse it. Speed gets a Km/Hr suffix unless it already reads N/A.
 */
package com.evremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.MonthlyReport;

import java.util.List;

public class MonthlyReportListAdapter extends ArrayAdapter<MonthlyReport> {

    private Context context;
    private List<MonthlyReport> MonthlyReportList;

    public MonthlyReportListAdapter(Context context,
                                                 int resource, int textViewResourceId, List<MonthlyReport> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.MonthlyReportList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MonthlyReportListHolder holder = new MonthlyReportListHolder();

        // Only a null convertView needs inflating and lookups; a recycled row already has its
        // holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.notification_template_big_media_narrow,
                    parent, false);
            holder.txtDate = (TextView) convertView
                    .findViewById(R.id.btn_generate_ac_report);
            holder.txtMaxSpeed = (TextView) convertView
                    .findViewById(R.id.txt_expiry);
            holder.txtDistance = (TextView) convertView
                    .findViewById(R.id.img_fuel_label);
            holder.txtFuel = (TextView) convertView
                    .findViewById(R.id.snackbar_text);

            convertView.setTag(holder);
        } else {
            holder = (MonthlyReportListHolder) convertView.getTag();
        }

        final MonthlyReport obj = getItem(position);

        holder.txtDate
                .setText(obj.getDate());
        // The check ignores case, so "n/a" is also shown bare, while "80" becomes "80 Km/Hr";
        // getMaxspeed must not return null, since the check is called on it.
        if(obj.getMaxspeed().equalsIgnoreCase("N/A")){
            holder.txtMaxSpeed.setText(obj.getMaxspeed());
        }else {
            holder.txtMaxSpeed.setText(obj.getMaxspeed()+" Km/Hr");
        }
        // Fuel is fixed text; no item value is read for it.
        holder.txtFuel
                .setText("N/A");
        // Distance is shown with the unit, e.g. 340 gives "340 Km".
        holder.txtDistance
                .setText(obj.getDistnace() + " Km");

        return convertView;
    }

    /**
     * Static holder kept in each row's tag so the view lookups run once per inflated row.
     */
    private static class MonthlyReportListHolder {
        TextView txtDate, txtDistance, txtFuel, txtMaxSpeed;

    }
}
