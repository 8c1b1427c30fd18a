/*
 * Shows a list of theatres, one row per entry of the list given to the constructor. Each row gets
 * the theatre name, the address when there is one, and an image that Glide fetches from a fixed
 * path plus the entry's image name. There is only one view type, so every row uses the same layout
 * and holder. A tap on a row's location icon goes to the caller's listener with that row's
 * position. The list is kept by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.theatreListData;
import com.myapp.mymoviereview.utils.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocationsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept by reference, not copied, so getItemCount and binding always read the caller's current
     * list.
     */
    List<theatreListData> shedule_list;
    Context con;
    /**
     * Holds only the most recently bound holder; each call to onBindViewHolder overwrites it.
     */
    SheduleHolder sheduleHolder;
    ImageLoader imageLoader;
    ItemClickAdapterListener itemClickAdapterListener;

    public LocationsListAdapter(List<theatreListData> list, Context con, ItemClickAdapterListener itemClickAdapterListener)
    {
        shedule_list = list;
        this.con = con;
        imageLoader = AppController.getInstance().getImageLoader();
        this.itemClickAdapterListener = itemClickAdapterListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Always 0, so onCreateViewHolder always takes its single branch and never returns null.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        if (i == 0) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.location_list_item, viewGroup, false);
            viewHolder = new SheduleHolder(v1);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SheduleHolder) {
            sheduleHolder = (SheduleHolder) holder;

            sheduleHolder.tvHeading.setText(shedule_list.get(position).getTheaterName());
            String placeNames = shedule_list.get(position).getAddress();
            // A null or empty address hides the sub heading with GONE, so the heading gets the
            // row's space. The visible branch must also set VISIBLE, because a recycled holder may
            // have been hidden by an earlier row.
            if (placeNames != null && !placeNames.equals("")) {
                sheduleHolder.tvSubHeading.setVisibility(View.VISIBLE);
                sheduleHolder.tvSubHeading.setText(placeNames);
            } else {
                sheduleHolder.tvSubHeading.setVisibility(View.GONE);
            }

            //get theatre image
            String url = "http://www.filmportal.example/admin/theater_management/theater_images/" + shedule_list.get(position).getImage();

            // A half-size thumbnail shows first while the full image loads. DiskCacheStrategy.ALL
            // caches both the source and the resized result. SIZE_ORIGINAL loads the image at its
            // own pixel size instead of the view's size.
            Glide.with(sheduleHolder.ivTheatre.getContext())
                    .load(url)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(sheduleHolder.ivTheatre);


            sheduleHolder.ivLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this row had when it was bound.
                    itemClickAdapterListener.itemClick(v,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return shedule_list.size();
    }

    public static class SheduleHolder extends RecyclerView.ViewHolder
    {

        TextView tvHeading,tvSubHeading;
        ImageView ivTheatre,ivLocation;


        SheduleHolder(View itemView)
        {
            super(itemView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            tvSubHeading = itemView.findViewById(R.id.tv_sub_heading);
            ivTheatre = itemView.findViewById(R.id.iv_theatre);
            ivLocation = itemView.findViewById(R.id.iv_location);


        }
    }
    /**
     * Turns a month/day/two-digit-year string into the day and a short month name, e.g. "03/15/21"
     * becomes "15 Mar", with the month name in the default locale. If the string can't be parsed,
     * it prints the stack trace and returns null.
     */
    public String dateFormat(String old_date)
    {
        SimpleDateFormat spf=new SimpleDateFormat("MM/dd/yy");
        String new_date = null;
        SimpleDateFormat newSpf=new SimpleDateFormat("dd MMM");
        try
        {
            Date newDate=spf.parse(old_date);
            new_date= newSpf.format(newDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new_date;

    }

    /**
     * Implemented by the host to receive taps on a row's location icon.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

}
