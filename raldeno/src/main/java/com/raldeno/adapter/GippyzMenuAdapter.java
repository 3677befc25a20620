/*
 * Supplies drawer menu rows to a RecyclerView. Each DrawerMenu gives a title and an icon resource,
 * and a row slides in from the left the first time its position is reached. Each holder registers
 * itself as the click handler of its whole item view. It reports the clicked position to the
 * listener set through setClickListener.
 */
package com.raldeno.adapter;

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

import com.raldeno.entity.DrawerMenu;
import com.raldeno.vtsexpert.R;

import java.util.Collections;
import java.util.List;

public class GippyzMenuAdapter
        extends RecyclerView.Adapter<GippyzMenuAdapter.MyViewHolder> {

    Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this list. getItemCount reads its size, so a null list passed in
     * would throw there.
     */
    List<DrawerMenu> data = Collections.emptyList();
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;
    private GippyzOnItemClickListener clickListener;

    public GippyzMenuAdapter(Context con, List<DrawerMenu> data) {
        this.context = con;
        this.data   =   data;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater    = LayoutInflater.from(parent.getContext());
        View view   = inflater.inflate(R.layout.menu_item_view, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DrawerMenu current  = data.get(position);
        holder.title.setText(current.getItemName());
        holder.icon.setImageResource(current.getIconId());

        setAnimation(holder.container, position);
    }
    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the highest one animated so far slide in. After positions 0 to 4
        // are bound, lastPosition is 4, so rebinding 2 while scrolling back does nothing, and
        // binding 5 animates and raises it to 5.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public interface GippyzOnItemClickListener {
        void onItemClicked(View v, int position);
    }

    public void setClickListener(GippyzOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;
        LinearLayout container;


        public MyViewHolder(View itemview){
            super(itemview);
            title = (TextView) itemview.findViewById(R.id.txt_item);
            icon  = (ImageView) itemview.findViewById(R.id.img_item);
            container = (LinearLayout)itemview.findViewById(R.id.ll_container);
            itemview.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set. The position reported is the holder's
            // position at the time of the click.
            if (clickListener != null) {
                clickListener.onItemClicked(v, getPosition());
            }
        }
    }



}
