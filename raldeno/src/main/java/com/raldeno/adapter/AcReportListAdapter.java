/*
 * Turns a list of AcReport entries into list rows showing each entry's start time, stop time and
 * hours. getView inflates the row layout only when no recycled row is offered. It keeps the three
 * text views in a holder stored as the row's tag, so later calls only rebind the text.
 */
package com.raldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.entity.AcReport;
import com.raldeno.vtsexpert.R;

import java.util.List;

public class AcReportListAdapter  extends ArrayAdapter<AcReport> {
    private Context context;
    private List<AcReport> AcReportList;

    /**
     * Stores the context and the list. getView below inflates its own row layout, so this
     * adapter's rows never use the layout ids passed to the superclass.
     */
    public AcReportListAdapter(Context context, int resource, int textViewResourceId,
                               List<AcReport> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.AcReportList = objects;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        AcReportHolder holder = new AcReportHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ac_report_item_view, parent,
                    false);
            holder.txtStart = (TextView) convertView.findViewById(R.id.txt_ac_start);
            holder.txtStop = (TextView) convertView.findViewById(R.id.txt_ac_stop);
            holder.txtHours = (TextView) convertView.findViewById(R.id.txt_consumption_hour_value);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was attached when it was inflated, so the
            // views need not be looked up again.
            holder = (AcReportHolder) convertView.getTag();
        }

        // Every bind overwrites all three fields, so a recycled row keeps no text from the entry
        // it showed before.
        AcReport obj = getItem(position);
        holder.txtStart.setText(obj.getStartTime());
        holder.txtStop.setText(obj.getStopTime());
        holder.txtHours.setText(obj.getHours());

        return convertView;
    }

    private static class AcReportHolder {
        TextView txtStart;
        TextView txtStop;
        TextView txtHours;

    }
}
