/*
 * Feeds a RecyclerView with drawer menu entries, each with a title and icon, and reports taps to
 * an optional listener. onCreateViewHolder inflates a row and wraps it in a holder that registers
 * itself as the row's click handler. onBindViewHolder fills the row from the list and slides it in
 * from the left the first time a position beyond every earlier one is bound. The lastPosition
 * field carries that high-water mark across binds.
 */
package com.evremex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.DrawerMenu;

import java.util.Collections;
import java.util.List;

public class GippyzMenuAdapter extends RecyclerView.Adapter<GippyzMenuAdapter.MyViewHolder> {
    /**
     * Starts as an empty list so getItemCount works before assignment; the constructor replaces it
     * with the caller's list, which is used as given.
     */
    List<DrawerMenu> data = Collections.emptyList();
    Context context;
    /**
     * Highest position animated so far; -1 means none yet, so position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    private GippyzOnItemClickListener clickListener;
    private LayoutInflater inflater;

    public GippyzMenuAdapter(Context con, List<DrawerMenu> data) {
        this.context = con;
        this.data = data;

    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView icon;
        LinearLayout container;

        public MyViewHolder(View itemview) {
            super(itemview);
            title = (TextView) itemview.findViewById(R.id.info);
            icon = (ImageView) itemview.findViewById(R.id.text);
            container = (LinearLayout) itemview.findViewById(R.id.line3);
            itemview.setOnClickListener(this);
        }

        /**
         * Taps are dropped while no listener is set; otherwise the listener gets the clicked view
         * and the holder's position.
         */
        @Override
        public void onClick(View v) {

            if (clickListener != null) {
                clickListener.onItemClicked(v, getPosition());
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflater comes from the parent's context and is kept in the field.
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.notification_media_cancel_action, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        DrawerMenu current = data.get(position);
        holder.title.setText(current.getItemName());
        holder.icon.setImageResource(current.getIconId());
        // The slide runs on the container view only for positions past lastPosition, so scrolling
        // back up shows rows without sliding.
        setAnimation(holder.container, position);

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Example: binding positions 0, 1 and 2 animates each and leaves lastPosition at 2; rebinding
     * 1 later skips the animation because 1 is not greater than 2.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holders read the field at click time, so a listener set after rows exist still gets their
     * clicks; passing null turns click reporting off.
     */
    public void setClickListener(GippyzOnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Callback for row taps, given the tapped view and the holder's position in the list.
     */
    public interface GippyzOnItemClickListener {
        public void onItemClicked(View view, int position);
    }

}
