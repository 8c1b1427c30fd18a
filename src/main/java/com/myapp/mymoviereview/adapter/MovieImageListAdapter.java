/*
 * Shows movie gallery images as a list, one row per entry. Glide loads each image from a fixed
 * gallery path plus the entry's image name. The first row also shows an extra dummy layout, which
 * all other rows hide. A tap on a row's main layout sends the view and the bound position to the
 * caller's listener.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.getMovieVideos.GetMovieVideosData;

import java.util.List;

public class MovieImageListAdapter extends RecyclerView.Adapter<MovieImageListAdapter.ViewHolder> {
    List<GetMovieVideosData> list_gallery_image;
    ItemClickAdapterListener itemClickAdapterListener;

    public MovieImageListAdapter(List<GetMovieVideosData> list_gallery_image, Context con, ItemClickAdapterListener itemClickAdapterListener) {

        this.list_gallery_image = list_gallery_image;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }


    @Override
    public MovieImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movie_gallery_list_item_style, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieImageListAdapter.ViewHolder holder, final int position) {

        // Only position 0 shows rl_dummy. The else branch resets holders recycled from position 0,
        // so the extra layout does not appear further down the list.
        if(position==0){
            holder.rlDummy.setVisibility(View.VISIBLE);
        }
        else{
            holder.rlDummy.setVisibility(View.GONE);
        }
        String url = "http://www.filmportal.example/admin/theater_management/gallery_images/" + list_gallery_image.get(position).getImage();
        // Glide is tied to the ImageView's own context. A half-size thumbnail shows first, and
        // both the source and resized images are cached on disk.
        Glide.with(holder.thumbnail.getContext())
                .load(url)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is captured as final when the row is bound and passed on as is.
                itemClickAdapterListener.itemClick(v, position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list_gallery_image.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout rl_main;
        RelativeLayout rlDummy;


        public ViewHolder(View view) {

            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            rl_main = view.findViewById(R.id.rl_main);
            rlDummy = view.findViewById(R.id.rl_dummy);

        }
    }
    /**
     * Implemented by the host to receive taps on a gallery row.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

}
