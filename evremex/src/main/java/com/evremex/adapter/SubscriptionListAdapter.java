/*
 * Shows one row per Subscription with vehicle number, plan status, invoice ID, expiry and amount.
 * getView inflates a row once, looks up its five text views and caches them in a holder stored as
 * the view tag. Recycled rows reuse that holder, and every call rewrites all five texts from the
 * item at the given position.
 */
package com.evremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.Subscription;

import java.util.List;

public class SubscriptionListAdapter extends ArrayAdapter<Subscription> {

    private Context context;
    private List<Subscription> SubscriptionList;

    public SubscriptionListAdapter(Context context,
                                               int resource, int textViewResourceId, List<Subscription> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.SubscriptionList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubscriptionHolder holder = new SubscriptionHolder();

        // A null convertView means a new row must be inflated; otherwise the cached holder is
        // taken from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.vehicle_item_view_new,
                    parent, false);
            // These IDs come from the com.evremex.ats R class, while the layout comes from
            // another; each ID must match a view in the inflated layout, because findViewById
            // returns null otherwise and setText below would throw.
            holder.txtPlanStatus = (TextView) convertView
                    .findViewById(com.evremex.ats.R.id.txt_plan_satus);
            holder.txtInvoiceID = (TextView) convertView
                    .findViewById(com.evremex.ats.R.id.txt_invoice_id);
            holder.txtExpiry = (TextView) convertView
                    .findViewById(com.evremex.ats.R.id.txt_expiry);
            holder.txtPlanValue = (TextView) convertView
                    .findViewById(com.evremex.ats.R.id.txt_plan_value);
            holder.txtVehicleNo = (TextView) convertView
                    .findViewById(com.evremex.ats.R.id.txt_vehicle_no);
            convertView.setTag(holder);
        } else {
            holder = (SubscriptionHolder) convertView.getTag();
        }

        final Subscription ser = getItem(position);

        holder.txtVehicleNo
                .setText(ser.getVehileNo());
        holder.txtPlanStatus
                .setText(ser.getPlanStatus());
        // Labels are prefixed with no space after the colon, e.g. invoice ID 1045 shows as
        // "InvoiceID :1045".
        holder.txtInvoiceID
                .setText("InvoiceID :" + ser.getInvoiceID());
        holder.txtExpiry
                .setText("Expiry :" + ser.getDueDate());
        // Amount is shown as given, with no label.
        holder.txtPlanValue.setText(ser.getAmount());

        return convertView;
    }

    /**
     * Static holder cached in each row's tag so the five lookups run once per inflated row.
     */
    private static class SubscriptionHolder {
        TextView txtVehicleNo, txtPlanStatus, txtInvoiceID, txtExpiry, txtPlanValue;

    }
}
