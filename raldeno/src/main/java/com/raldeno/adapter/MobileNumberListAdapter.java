/*
 * Lists registered mobile numbers, each row with a delete button. A press sends a delete request
 * for that entry's ID through AsyncRequest, with this adapter as the completion callback. It then
 * removes the entry from the list held here and refreshes the view without waiting for the
 * server's reply. The reply arrives in asyncResponse, which parses it as a JSON array.
 */
package com.raldeno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.raldeno.entity.MobileRegistration;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.vtsexpert.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileNumberListAdapter extends ArrayAdapter<MobileRegistration> implements AsyncRequest.OnAsyncRequestComplete {
    private Context context;
    private List<MobileRegistration> MobileNoList;
    private MobileRegistration obj;

    public MobileNumberListAdapter(Context context, int resource, int textViewResourceId, List<MobileRegistration> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.MobileNoList = objects;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        MobileNoHolder holder = new MobileNoHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mobileno_item_view, parent, false);
            holder.txtMobileNo = (TextView) convertView.findViewById(R.id.txt_mobile);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
            holder.btnDelete.setTag(position);
        } else {
            holder = (MobileNoHolder) convertView.getTag();
        }

        obj = getItem(position);
        holder.txtMobileNo.setText(obj.getMobileNo());
        // A new listener is set on every bind, so a recycled button acts on the position of the
        // row it currently shows.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The ID is read before the entry is removed. In the other order,
                // getItem(position) would return the next entry, or throw for the last one.
                deleteMobileNo(getItem(position).getID());
                // MobileNoList is the list given to the constructor, which the ArrayAdapter also
                // reads from. Removing from it changes what the rows show once the adapter
                // notifies the list view.
                MobileNoList.remove(getItem(position));
                notifyDataSetChanged();
                notifyDataSetInvalidated();
            }
        });

        return convertView;
    }

    public void deleteMobileNo(String id) {
        // The ID is appended after "id=", so ID 42 adds "id=42" to the endpoint taken from Global.
        String url = Global.Customer_Delete_Mobileno+"id=" + id;
        System.out.println("URl::::"+url);
        // The context is cast to Activity, so this adapter must be built with an Activity context
        // or the cast throws.
        AsyncRequest deleteMobileNoTask = new AsyncRequest((Activity) this.context, this);
        deleteMobileNoTask.execute(url);
    }

    public void asyncResponse(String data) {
        // A null reply is ignored, and malformed JSON is caught and printed rather than thrown.
        if (data != null) {
            try {
                JSONArray jArr = new JSONArray(data);
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);
                    if (obj.has("message") && obj.getString("message").equalsIgnoreCase("Your IMEI no delete")) {
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static class MobileNoHolder {
        TextView txtMobileNo;
        Button btnDelete;
    }
}
