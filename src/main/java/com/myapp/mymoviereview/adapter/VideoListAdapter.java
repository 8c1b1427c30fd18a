/*
 * Shows gallery videos as cards half the screen wide, each with a thumbnail, a title and a
 * description, and reports taps with the bound position. Each bind works out the card size from
 * the device width and builds the thumbnail address from the stored video id.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.gallery.GalleryListData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    List<GalleryListData> list_gallery_video;
    Context con;
    CommonFunctions commonFunctions;
    ItemClickAdapterListener itemClickAdapterListener;


    public VideoListAdapter(int width, List<GalleryListData> list_gallery_video, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.con = con;
        this.list_gallery_video = list_gallery_video;
        this.itemClickAdapterListener = itemClickAdapterListener;
        commonFunctions = new CommonFunctions(con);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_gallery_list_item_style, parent, false);
        return new ViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Size the item as a roughly 5:3 box taking half the screen width
        try {
            // Integer division: with a device width of 1080 px, widthUnit is 1080 / 2 / 5 = 108,
            // so the card is 540 px wide and 108 * 3 - 25 = 299 px tall. A failure here is only
            // logged, and the layout keeps its own size.
            int widthUnit = (commonFunctions.getDeviceWidth() / 2) / 5;
            holder.rl_main.getLayoutParams().height = widthUnit * 3-25;
            holder.rl_main.getLayoutParams().width = widthUnit * 5;
            holder.rl_main.requestLayout();

        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }



        // The stored value is used as a YouTube video id to build the hqdefault thumbnail address;
        // with no id the thumbnail is cleared, so a recycled view doesn't keep an old one.
        if (list_gallery_video.get(position).getVideo_url() != null && !list_gallery_video.get(position).getVideo_url().equals("")) {
            Glide.with(con)
                    .load("https://img.youtube.com/vi/" + list_gallery_video.get(position).getVideo_url() + "/hqdefault.jpg")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.thumbnail);
        } else {
            Glide.with(con).clear(holder.thumbnail);
        }
        // Title and description are set on every bind, so text from a recycled view is always
        // replaced.
        holder.tv_title.setText(list_gallery_video.get(position).getTitle());
        holder.tv_sub_title.setText(list_gallery_video.get(position).getDescription());
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pos is the index in this adapter's list; GalleryMainAdapter passes it straight
                // on to its own videoClick.
                itemClickAdapterListener.itemClick(view, position);

            }
        });

    }


    @Override
    public int getItemCount() {
        return list_gallery_video.size();
    }


    public interface ItemClickAdapterListener {
        void itemClick(View view, int pos);
    }

    /**
     * Looks up the four child views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        RelativeLayout rl_main;
        TextView tv_sub_title;
        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            rl_main = itemView.findViewById(R.id.rl_main);

        }


    }


}
