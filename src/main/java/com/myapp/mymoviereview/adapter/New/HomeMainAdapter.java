/*
 * Builds the home screen's vertical list, where each row is either a heading with a "more" button
 * or a horizontal strip of movies. getItemViewType reads each HomeMainModel's type to pick view
 * type 0 (heading) or 1 (strip), onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. For a strip, the model's movie status chooses one of three nested
 * adapters, each given that model's own movie list and a horizontal LinearLayoutManager. Clicks
 * from the nested adapters and from the heading button all go to the one ItemClickAdapterListener
 * passed to the constructor.
 */
package com.myapp.mymoviereview.adapter.New;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.datamodel.HomeMainModel;

import java.util.List;

public class HomeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    /**
     * The caller's list itself, not a copy; its order defines the row positions, and getItemCount
     * and every bind read it directly.
     */
    List<HomeMainModel> list;
    ItemClickAdapterListener itemClickAdapterListener;

    public HomeMainAdapter(List<HomeMainModel> list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.con = con;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Stays null only for a view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder recyclerViewHolder = null;
        if (type == 0) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.home_heading_list_item_style, viewGroup, false);
            recyclerViewHolder = new HeadingViewHolder(view);
        } else if (type == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.home_movies_list_item_style, viewGroup, false);
            recyclerViewHolder = new ListViewHolder(view);
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof HeadingViewHolder) {
            HeadingViewHolder headingViewHolder = (HeadingViewHolder) holder;
            headingViewHolder.tvHeading.setText(list.get(position).getHeading());
            // The callback carries no position, so every heading's button raises the same
            // seeMoreClick.
            headingViewHolder.moreButton.setOnClickListener(view -> itemClickAdapterListener.seeMoreClick());
        } else if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            // The status string decides which nested adapter and click mapping the strip gets; any
            // status other than "upcomming" or "ott" falls through to the running-movies adapter
            // below.
            if (list.get(position).getMovieStatus().equals("upcomming")) {
                // A new layout manager and adapter are set on every bind, so a recycled strip
                // holder never keeps the previous row's movies.
                final LinearLayoutManager layoutManager = new LinearLayoutManager(con, RecyclerView.HORIZONTAL, false);
                listViewHolder.rvList.setLayoutManager(layoutManager);
                // position1 is the index inside this strip's movie list, not the outer row index;
                // that inner index is what upcomingMovieClick receives.
                HomeUpComingMoviesListAdapter adapter = new HomeUpComingMoviesListAdapter(list.get(position).getList(), con, (view, position1) -> {
                    itemClickAdapterListener.upcomingMovieClick(position1);
                });
                listViewHolder.rvList.setAdapter(adapter);
            } else if (list.get(position).getMovieStatus().equals("ott")) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(con, RecyclerView.HORIZONTAL, false);
                listViewHolder.rvList.setLayoutManager(layoutManager);
                HomeOTTMoviesListAdapter adapter = new HomeOTTMoviesListAdapter(list.get(position).getList(), con, new HomeOTTMoviesListAdapter.ItemClickAdapterListener() {
                    @Override
                    public void itemClick(View v, int position) {
                        itemClickAdapterListener.commonMovieClick(position);
                    }

                    @Override
                    public void playVideo(View v, int position) {
                        // The card tap in the OTT strip becomes playVideo with only the inner
                        // index, and the View is dropped.
                        itemClickAdapterListener.playVideo(position);
                    }
                });
                listViewHolder.rvList.setAdapter(adapter);
            } else {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(con, RecyclerView.HORIZONTAL, false);
                listViewHolder.rvList.setLayoutManager(layoutManager);
                HomeRunningMoviesListAdapter adapter = new HomeRunningMoviesListAdapter(list.get(position).getList(), con, (view, position1) -> {
                    itemClickAdapterListener.commonMovieClick(position1);
                });
                listViewHolder.rvList.setAdapter(adapter);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact type "heading" yields 0; any other value yields 1, so a model with an
        // unexpected type is still drawn as a movie strip.
        return !list.get(position).getType().equals("heading") ? 1 : 0;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holder for strip rows; rvList is the nested horizontal RecyclerView that gets a fresh
     * adapter on each bind.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rvList;

        public ListViewHolder(View view) {
            super(view);
            rvList = view.findViewById(R.id.rv_list);
        }

    }

    public static class HeadingViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeading;

        Button moreButton;

        // init the item view's
        HeadingViewHolder(View itemView) {
            super(itemView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            moreButton = itemView.findViewById(R.id.moreButton);
        }
    }


    /**
     * Single sink for clicks from every row kind; the int arguments are indices inside whichever
     * nested movie list was tapped.
     */
    public interface ItemClickAdapterListener {
        void commonMovieClick(int position);

        void seeMoreClick();

        void upcomingMovieClick(int position);

        void playVideo(int position);
    }


}
