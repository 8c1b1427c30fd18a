/*
 * Shows gallery thumbnails in a RecyclerView. Each GalleryListData image is loaded with Glide, and
 * taps on a row go to ItemClickAdapterListener with its position. Each bind builds the image
 * address by appending the item's image name to a fixed gallery base URL, so the data must hold
 * only the file part of the address. Because Glide loads into the holder's ImageView, binding a
 * recycled holder replaces the earlier request on that view.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.gallery.GalleryListData;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    List<GalleryListData> list_gallery_image;

    ItemClickAdapterListener itemClickAdapterListener;

    /**
     * The Context argument is not stored; Glide takes its context from the thumbnail view at bind
     * time.
     */
    public ImageListAdapter(List<GalleryListData> list_gallery_image, Context context, ItemClickAdapterListener itemClickAdapterListener) {
        this.list_gallery_image = list_gallery_image;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }

    @Override
    public ImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_list_item_style, parent, false);
        return new ImageListAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ImageListAdapter.ViewHolder holder,
                                 final int position) {


        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk, so
        // scrolling back to a row reuses cached files instead of downloading again.
        Glide.with(holder.thumbnail.getContext())
                .load("http://www.cinemaportal.example/mmradmin/theater_management/gallery_images/" + list_gallery_image.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL)

                .into(holder.thumbnail);

        // The whole rl_main container is the tap target. The reported position is the one this
        // holder was bound with.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickAdapterListener.itemClick(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_gallery_image.size();
    }

    /**
     * The item layout must define thumbnail and rl_main, because bind uses them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout rl_main;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            rl_main = itemView.findViewById(R.id.rl_main);
        }
    }



    /**
     * Receives the tapped row view and its position, which the owner can use to index its gallery
     * list.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
