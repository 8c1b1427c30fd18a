/*
 * Shows movie videos as cards. Each card has a thumbnail taken from YouTube's image host using the
 * entry's video id, and the entry's description as its title. As in the image gallery, only the
 * first row shows an extra dummy layout. After the content is bound, each card is resized from the
 * device width so it is about half the screen wide. A tap on a card goes to the listener with the
 * bound position.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.getMovieVideos.GetMovieVideosData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class MovieVideoListAdapter extends RecyclerView.Adapter<MovieVideoListAdapter.ViewHolder> {
    List<GetMovieVideosData> list_gallery_video;

    Context con;
    ItemClickAdapterListener itemClickAdapterListener;
    CommonFunctions commonFunctions;

    public MovieVideoListAdapter(List<GetMovieVideosData> list_gallery_video, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        // This context is used for every Glide request during binding and to build
        // CommonFunctions.
        this.con = con;

        this.list_gallery_video = list_gallery_video;
        this.itemClickAdapterListener = itemClickAdapterListener;
        // Supplies the device width used to size each card.
        commonFunctions = new CommonFunctions(con);


    }


    @Override
    public MovieVideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movie_video_gallery_list_item_style, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieVideoListAdapter.ViewHolder holder, final int position) {
        // Only position 0 shows rl_dummy; other positions reset it for recycled holders.
        if(position==0){
            holder.rlDummy.setVisibility(View.VISIBLE);
        }
        else{
            holder.rlDummy.setVisibility(View.GONE);
        }

        // With no video id, the thumbnail is cleared so a recycled holder doesn't show the
        // previous image.
        if (list_gallery_video.get(position).getVideo_url() != null && !list_gallery_video.get(position).getVideo_url().equals("")) {
            // Any exception thrown while starting the load is caught, so binding still goes on to
            // set the title, listener and size.
            try {
                // video_url holds a video id. It is placed inside YouTube's thumbnail path, ahead
                // of /hqdefault.jpg, to get the high-quality preview image.
                String url = "https://img.youtube.com/vi/" + list_gallery_video.get(position).getVideo_url() + "/hqdefault.jpg";
                Glide.with(con)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.thumbnail);
            } catch (Exception e) {

            }
        } else {
            // Clearing also cancels any load still pending on this view from an earlier bind.
            Glide.with(con).clear(holder.thumbnail);
        }
        // The card title is the entry's description.
        holder.tv_title.setText(list_gallery_video.get(position).getDescription());
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickAdapterListener.itemClick(v, position);
            }
        });



        // Integer division throughout. For example, a width of 1080 halves to 540, split into five
        // units of 108, giving a 540 by 299 card (3 units minus 25 px). A width of 1081 also
        // halves to 540.
        try {
            int deviceWidth = commonFunctions.getDeviceWidth();
            deviceWidth = deviceWidth / 2;
            int singleUnit = 5;
            int caseWidth = deviceWidth / singleUnit;
            int mainWidth = caseWidth * 5;
            int mainHeight = (caseWidth * 3) - 25;

            // The new size is written into the view's existing LayoutParams. requestLayout below
            // then makes the views measure again with it.
            holder.rl_main.getLayoutParams().height = mainHeight;
            holder.rl_main.getLayoutParams().width = mainWidth;

            // Gives the inner layout the same width as the card, so the title area lines up with
            // the thumbnail.
            holder.llMain.getLayoutParams().width = mainWidth ;




            holder.rl_main.requestLayout();
            holder.llMain.requestLayout();

        } catch (Exception e) {
            // If sizing fails, e.g. the layout params are null, the error is logged and the card
            // keeps its inflated size.
            Log.e("Exception", "" + e);
        }
    }


    @Override
    public int getItemCount() {
        return list_gallery_video.size();
    }


    /**
     * Implemented by the host to receive taps on a video card.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }


    /**
     * Holds the card's views, looked up once per inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView tv_title;
        RelativeLayout rl_main;
        LinearLayout llMain;
        RelativeLayout rlDummy;

        public ViewHolder(View view) {

            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            tv_title = view.findViewById(R.id.tv_title);
            rl_main = view.findViewById(R.id.rl_main);
            llMain = view.findViewById(R.id.ll_main);
            rlDummy = view.findViewById(R.id.rl_dummy);

        }
    }
}
