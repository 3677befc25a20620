/*
 * Fills one list row per AcReport with its start time, stop time and hours. The constructor hands
 * the list to ArrayAdapter, which getItem reads. getView inflates a row only when no recycled one
 * is given, caches its three text views in a holder stored as the view tag, and on later calls
 * takes that holder back from the tag before setting the texts.
 */
package com.evremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.AcReport;

import java.util.List;

public class AcReportListAdapter extends ArrayAdapter<AcReport> {

    private Context context;
    /**
     * The same list object is given to the superclass, so changes to it are changes to the
     * adapter's data.
     */
    private List<AcReport> AcReportList;

    public AcReportListAdapter(Context context,
                                                 int resource, int textViewResourceId, List<AcReport> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.AcReportList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AcReportHolder holder = new AcReportHolder();

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once; a recycled row already carries its holder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.ac_report_item_view,
                    parent, false);
            holder.txtStart = (TextView) convertView
                    .findViewById(R.id.txt_ac_start);
            holder.txtStop = (TextView) convertView
                    .findViewById(R.id.txt_ac_stop);
            holder.txtHours = (TextView) convertView
                    .findViewById(R.id.txt_consumption_hour_value);
            convertView.setTag(holder);
        } else {
            holder = (AcReportHolder) convertView.getTag();
        }

        // All three texts are rewritten on every call, so a recycled row never keeps text from the
        // item it showed before.
        final AcReport obj = getItem(position);
        holder.txtStart
                .setText(obj.getStartTime());
        holder.txtStop
                .setText(obj.getStopTime());
        holder.txtHours.setText(obj.getHours());

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one instance lives in each row's tag.
     */
    private static class AcReportHolder {
        TextView txtStart, txtStop, txtHours;

    }
}
