/*
 * Shows Subscription entries as rows with sign-up date, expiry and plan value. Rows are inflated
 * from a layout in the imported R class. The text views are looked up by the application's own
 * ids, which is why those references use fully qualified names. The views are kept in a holder
 * stored as the row tag and reused when a row is recycled.
 */
package com.raldeno.adapter;

import android.content.Context;
import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.entity.Subscription;

import java.util.List;

public class SubscriptionListAdapter extends ArrayAdapter<Subscription> {
    private Context context;
    private List<Subscription> SubscriptionList;

    public SubscriptionListAdapter(Context context, int resource, int textViewResourceId,
                                   List<Subscription> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.SubscriptionList = objects;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        SubscriptionHolder holder = new SubscriptionHolder();
        // Lookups happen only for a new row. A recycled row's holder comes from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notification_template_lines, parent,
                    false);
            holder.txtPlanType = (TextView) convertView.findViewById(com.raldeno.vtsexpert.R.id.txt_plan_type);
            holder.txtSignup = (TextView) convertView.findViewById(com.raldeno.vtsexpert.R.id.txt_signup);
            holder.txtExpiry = (TextView) convertView.findViewById(com.raldeno.vtsexpert.R.id.txt_expiry);
            holder.txtPlanValue = (TextView) convertView.findViewById(com.raldeno.vtsexpert.R.id.txt_plan_value);
            convertView.setTag(holder);
        } else {
            holder = (SubscriptionHolder) convertView.getTag();
        }

        Subscription obj = getItem(position);
        // Each bind overwrites the sign-up, expiry and plan value text, so a recycled row keeps
        // none of these from its previous entry.
        holder.txtSignup.setText(obj.getSignup());
        holder.txtExpiry.setText(obj.getExpiry());
        holder.txtPlanValue.setText(obj.getPlanValue());

        return convertView;
    }

    private static class SubscriptionHolder {
        TextView txtPlanType;
        TextView txtSignup;
        TextView txtExpiry;
        TextView txtPlanValue;

    }
}
