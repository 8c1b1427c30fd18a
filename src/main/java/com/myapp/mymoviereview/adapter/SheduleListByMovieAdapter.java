/*
 * Shows one row per GetSchedulesListData entry. Each row has the theatre name as its heading and a
 * "date | time" subheading built with dateFormat. A location icon forwards taps, with the row
 * position, to the ItemClickAdapterListener given to the constructor. The constructor's hide flag
 * makes that icon invisible while still keeping its space. Every row uses one layout because
 * getItemViewType always returns 0.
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
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.getSchedules.GetSchedulesListData;
import com.myapp.mymoviereview.utils.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class SheduleListByMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's life. When true, every location icon is set INVISIBLE rather than
     * GONE, so the row layout does not shift.
     */
    boolean hide;
    List<GetSchedulesListData> shedule_list;
    Context con;
    SheduleHolder sheduleHolder;
    ImageLoader imageLoader;
    ItemClickAdapterListener itemClickAdapterListener;

    public SheduleListByMovieAdapter(boolean hide, List<GetSchedulesListData> shedule_list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.shedule_list = shedule_list;
        this.con = con;
        imageLoader = AppController.getInstance().getImageLoader();
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.hide = hide;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        SheduleHolder sheduleHolder = null;

        if (i == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shedule_list_item_by_movie_style, viewGroup, false);
            sheduleHolder = new SheduleHolder(view);
        }
        return sheduleHolder;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        if (viewHolder instanceof SheduleHolder) {
            sheduleHolder = (SheduleHolder) viewHolder;

            sheduleHolder.tvHeading.setText(shedule_list.get(i).getTheaterName());
            // For example, date "03/15/24" and time "7:00 PM" give "15 Mar | 7:00 PM". If the date
            // fails to parse, dateFormat returns null and the concatenation shows "null" before
            // the bar.
            sheduleHolder.tvSubHeading.setText(dateFormat(shedule_list.get(i).getDate()) + " | " + shedule_list.get(i).getTime());

            if (hide) {
                sheduleHolder.ivLocation.setVisibility(View.INVISIBLE);
            } else {
                sheduleHolder.ivLocation.setVisibility(View.VISIBLE);
            }

            // The lambda captures the bind-time position i. The callback gets the index this row
            // had when it was last bound.
            sheduleHolder.ivLocation.setOnClickListener(view -> {
                itemClickAdapterListener.itemClick(view, i);
            });


        }

    }


    public static class SheduleHolder extends RecyclerView.ViewHolder {
        TextView tvHeading, tvSubHeading;
        ImageView ivTheatre, ivLocation;

        SheduleHolder(View v) {
            super(v);
            tvHeading = v.findViewById(R.id.tv_heading);
            tvSubHeading = v.findViewById(R.id.tv_sub_heading);
            ivTheatre = v.findViewById(R.id.iv_theatre);
            ivLocation = v.findViewById(R.id.iv_location);
        }
    }


    @Override
    public int getItemCount() {
        return shedule_list.size();
    }


    /**
     * Reformats a month/day/two-digit-year date as the day plus an abbreviated month name in the
     * default locale. New formatters are built on each call. A ParseException is printed and
     * results in a null return.
     */
    public String dateFormat(String day) {
        String inputPattern = "MM/dd/yy";
        String outputPattern = "dd MMM";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str;

        try {
            str = outputFormat.format(inputFormat.parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }


    /**
     * Callback for location-icon taps. pos indexes the list given to the constructor.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int pos);
    }
}
