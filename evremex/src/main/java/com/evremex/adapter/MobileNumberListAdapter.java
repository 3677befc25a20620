/*
 * Lists registered mobile numbers with their IMEI and a delete button per row. Pressing delete
 * sends a delete request for the item's ID through AsyncRequest, removes the item from the list
 * shared with ArrayAdapter and has the list view refresh. The server's reply comes back to
 * asyncResponse, which parses it as a JSON array and checks each object for a message field. The
 * context is cast to Activity when the request is built, so it must be an Activity.
 */
package com.evremex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.MobileRegistration;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileNumberListAdapter extends ArrayAdapter<MobileRegistration>  implements
        AsyncRequest.OnAsyncRequestComplete {

    private Context context;
    private List<MobileRegistration> MobileNoList;
    /**
     * Holds the item bound by the most recent getView call; each call overwrites it.
     */
    private MobileRegistration obj;
    public MobileNumberListAdapter(Context context,
                                                 int resource, int textViewResourceId, List<MobileRegistration> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        // The same list the superclass reads, so removing from it removes the row from the
        // adapter.
        this.MobileNoList = objects;
    }

    @Override
    public View getView(int  position, View convertView, ViewGroup parent) {


        MobileNoHolder holder = new MobileNoHolder();

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.notification_template_big_media,
                    parent, false);
            holder.txtMobileNo = (TextView) convertView
                    .findViewById(R.id.end_padder);
            holder.txtImei = (TextView) convertView
                    .findViewById(R.id.ll_renew);
            holder.btnDelete = (Button) convertView
                    .findViewById(R.id.txt_plan_type);
            convertView.setTag(holder);
            holder.btnDelete.setTag(position);

        } else {
            holder = (MobileNoHolder) convertView.getTag();
        }

        obj = getItem(position);

         holder.txtMobileNo
                .setText(obj.getMobileNo());
        holder.txtImei
                .setText(obj.getImeiNo());


        // A new listener replaces any earlier one on each bind, so a recycled button acts on the
        // position passed to this call.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is only started here; the local removal and refresh below do not
                // wait for the server's reply.
                deleteMobileNo(getItem(position).getID());
                // Removing from the backing list and then notifying makes the list view redraw
                // without the row.
                MobileNoList.remove(getItem(position));
                notifyDataSetChanged();
                notifyDataSetInvalidated();

            }
        });
        return convertView;
    }

    private static class MobileNoHolder {
        TextView txtMobileNo, txtImei;
        Button btnDelete;

    }
    /**
     * Builds the URL by appending "id=" and the ID to the base in Global, e.g. ID 17 gives the
     * base followed by "id=17"; the task reports back to this adapter's asyncResponse.
     */
    public void deleteMobileNo(String id) {
        final String urlString = Global.Customer_Delete_Mobileno + "id=" + id;
        System.out.println("URl::::" + urlString);
        // The cast requires the adapter's context to be an Activity; any other Context throws
        // ClassCastException here.
        AsyncRequest deleteMobileNoTask = new AsyncRequest((Activity) context, this);
        deleteMobileNoTask.execute(urlString);
    }


    @Override
    public void asyncResponse(String response) {

        // A null response is ignored; a body that is not a JSON array ends in JSONException, which
        // is only printed.
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // Each element must be a JSON object, or getJSONObject throws and control jumps to
                // the catch.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj.has("message")
                            && obj.getString("message").equalsIgnoreCase(
                            "Your IMEI no delete")) {
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
