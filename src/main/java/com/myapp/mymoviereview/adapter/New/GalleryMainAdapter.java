/*
 * Lays out a gallery screen as a vertical list of rows, each either a heading with a "see more"
 * button or a nested grid of images or videos. getItemViewType turns each entry's type into view
 * type 0 or 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * List rows get a new grid layout manager and child adapter on every bind. Taps from the child
 * adapters and from the button all go to one listener.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.ImageListAdapter;
import com.myapp.mymoviereview.adapter.VideoListAdapter;
import com.myapp.mymoviereview.datamodel.GalleryMainData;

import java.util.List;

public class GalleryMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    /**
     * Passed on to VideoListAdapter for each video row.
     */
    int width;
    List<GalleryMainData> list;


    ItemClickAdapterListener itemClickAdapterListener;

    public GalleryMainAdapter(int width, List<GalleryMainData> list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.con = con;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.width = width;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Stays null for view types other than 0 and 1, but getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder vh = null;

        if (viewType == 0) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_heading_list_item_style, viewGroup, false);
            vh = new HeadingViewHolder(v1);
        } else if (viewType == 1) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_movies_list_item_style, viewGroup, false);
            vh = new ListViewHolder(v1);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof HeadingViewHolder) {
            HeadingViewHolder pvh1 = (HeadingViewHolder) holder;
            pvh1.tvHeading.setText(list.get(position).getHeading());
            // seeMoreClick takes no arguments, so every heading row reports the same event.
            pvh1.tvSeeMore.setOnClickListener(view -> itemClickAdapterListener.seeMoreClick());

        } else if (holder instanceof ListViewHolder) {
            ListViewHolder pvh1 = (ListViewHolder) holder;
            // getGalleryType must not return null; images use a three-column grid.
            if (list.get(position).getGalleryType().equals("images")) {

                GridLayoutManager imageLayoutManager = new GridLayoutManager(con, 3);
                pvh1.rvList.setLayoutManager(imageLayoutManager);
                // The listener gets pos, the index inside this row's image list, not this row's
                // position in the outer list.
                ImageListAdapter imageListAdapter = new ImageListAdapter(list.get(position).getList(), con, (view, pos) -> itemClickAdapterListener.imageClick(pos));
                pvh1.rvList.setAdapter(imageListAdapter);

            } else if (list.get(position).getGalleryType().equals("videos")) {
                // Videos use a two-column grid. subList starts at 0, so a child index is also the
                // index in the full video list. Example: 7 videos give subList(0, 4) and 3 videos
                // give subList(0, 3).
                GridLayoutManager videoLayoutManager = new GridLayoutManager(con, 2);
                pvh1.rvList.setLayoutManager(videoLayoutManager);
                // Show at most the first four videos
                VideoListAdapter videoListAdapter = new VideoListAdapter(width, list.get(position).getList().subList(0, Math.min(4, list.get(position).getList().size())), con, (view, pos) -> itemClickAdapterListener.videoClick(pos));
                pvh1.rvList.setAdapter(videoListAdapter);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the type "heading" maps to 0; any other value becomes a list row. getType must not
        // return null.
        return (!list.get(position).getType().equals("heading")) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class HeadingViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeading;
        Button tvSeeMore;

        HeadingViewHolder(final View itemView) {
            super(itemView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            tvSeeMore = itemView.findViewById(R.id.moreButton);
        }
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvList;

        public ListViewHolder(final View itemView) {
            super(itemView);
            rvList = itemView.findViewById(R.id.rv_list);
        }
    }

    /**
     * For images and videos, pos is the index within the nested grid.
     */
    public interface ItemClickAdapterListener {
        void imageClick(int pos);

        void videoClick(int pos);

        void seeMoreClick();
    }

}
