/*
 * Feeds a RecyclerView with notification rows. onCreateViewHolder inflates one row layout per
 * holder, ViewHolder caches the row's child views, and onBindViewHolder fills them from the list
 * entry at the bound position. The row date is reformatted by dateFormat, the banner image is
 * loaded asynchronously with Glide, and a tap on the row goes to the ItemClickAdapterListener
 * supplied by the caller. The list is stored by reference, so the caller must notify the adapter
 * after changing it.
 */
package com.myapp.mymoviereview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.notifications.NotificationData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

    /**
     * Receives row taps; it is set once in the constructor and called from each bound row's click
     * listener.
     */
    ItemClickAdapterListener itemClickAdapterListener;
    List<NotificationData> notificationList;
   /**
    * Context that Glide uses to load the banner images.
    */
   Context con;



    public NotificationListAdapter(List<NotificationData> notificationList, Context con,ItemClickAdapterListener itemClickAdapterListener) {
        this.con = con;
        this.notificationList = notificationList;
        this.itemClickAdapterListener=itemClickAdapterListener;
    }

    @NonNull
    @Override
    public NotificationListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        NotificationListAdapter.ViewHolder holder = new NotificationListAdapter.ViewHolder(view);

        return holder;
    }
    /**
     * Callback for row taps; position is the adapter index the row was bound with.
     */
    public interface ItemClickAdapterListener {
        public void itemClick(View v, int position);
    }


    @Override
    public void onBindViewHolder(@NonNull NotificationListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.tvTitle.setText(notificationList.get(position).getTitle());
        holder.tvMessage.setText(notificationList.get(position).getMessage());
        holder.tvTime.setText(dateFormat(notificationList.get(position).getAddedDate()));


        // The arrow shows for every category except "Other", where it appears only when the
        // notification has a non-empty link; the category must be non-null because equals is
        // called on it. Each branch sets visibility explicitly because recycled holders keep the
        // state of their previous row.
        if(notificationList.get(position).getCategory().equals("Other")){
            if(notificationList.get(position).getLink()!=null && !notificationList.get(position).getLink().equals(""))
            {
                holder.ivNext.setVisibility(View.VISIBLE);
            }else{
                holder.ivNext.setVisibility(View.GONE);
            }

        }else{
            holder.ivNext.setVisibility(View.VISIBLE);
        }


        // A null or empty image hides the banner. Otherwise Glide shows ic_banner until the image
        // loads, and DiskCacheStrategy.ALL caches both the source and the resized data on disk.
        if(notificationList.get(position).getImage()!=null && !notificationList.get(position).getImage().equals("")){
            holder.ivBanner.setVisibility(View.VISIBLE);
            Glide.with(con).load(notificationList.get(position).getImage()).placeholder(R.drawable.ic_banner).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivBanner);
        }else{
            holder.ivBanner.setVisibility(View.GONE);
        }

        // Each bind replaces the previous listener, so a reused holder reports the position of the
        // row it now shows.
        holder.llMain.setOnClickListener(v -> {
            itemClickAdapterListener.itemClick(v, position);

        });


    }


    @Override
    public int getItemCount() {
        return notificationList.size();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvMessage,tvTime;
        LinearLayout llMain;
        ImageView ivNext,ivBanner;


        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMessage = itemView.findViewById(R.id.tv_message);
            llMain = itemView.findViewById(R.id.ll_main);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivNext = itemView.findViewById(R.id.iv_next);
            ivBanner = itemView.findViewById(R.id.iv_banner);
        }
    }
    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "dd MMM yyyy", dropping the time; the month
     * abbreviation follows the device's default locale. If parsing fails, the stack trace is
     * printed and null is returned.
     */
    public String dateFormat(String date){
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleFormatTwo = new SimpleDateFormat("dd MMM yyyy");

        String formattedDate = null;
        try {
            Date newDate = simpleFormat.parse(date);

            formattedDate =simpleFormatTwo.format(newDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }
}
