/*
 * Lists running movies as poster cards, with an optional trailing loading row for paging.
 * getItemCount adds one slot when loadMore is set, and getItemViewType gives that slot type 1 so
 * onCreateViewHolder inflates a progress holder for it. Movie rows show title, rating, a poster
 * sized from width, and a one-line platform label. Tapping the main area reports the row position
 * through the single itemClick callback.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.List;

public class RunningAllMoviesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MovieData> list;
    ItemClickAdapterListener itemClickAdapterListener;
    Context con;
    /**
     * Poster height is seven times this value, so 40 gives 280 pixels.
     */
    int width;
    boolean loadMore;

    public RunningAllMoviesListAdapter(boolean loadMore, int width, List<MovieData> list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.con = con;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.width = width;
        this.loadMore = loadMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type 0 is a movie card and type 1 the loading row. No other value is produced by
        // getItemViewType.
        switch (viewType) {
            case 0:

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_running_all_movies_list_item_style, parent, false);
                viewHolder = new MoviesViewHolder(itemView);
                break;
            case 1:

                View progressView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progress_item_two, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
                break;
        } // switch
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {

        if (h instanceof MoviesViewHolder) {

            MoviesViewHolder holder = (MoviesViewHolder) h;
            holder.tvTitle.setText(list.get(position).getMovieName());

            String rating = list.get(position).getOverallRating();
            // A null, empty or "0" rating hides the strip with INVISIBLE so cards keep equal
            // height. Otherwise it shows the rating out of 10 and the voter count.
            if (rating != null && !rating.equals("") && !rating.equals("0")) {
                holder.llRating.setVisibility(View.VISIBLE);
                holder.tvRating.setText(list.get(position).getOverallRating() + "/10 "+list.get(position).getTotalVoters()+" votes");
            } else {
                holder.llRating.setVisibility(View.INVISIBLE);
            }

            // The poster is a fixed server path plus the second image name, shown first as a
            // half-size thumbnail and cached fully on disk.
            String imgURL = "http://media-host.example/panel/theater_management/movie_images/" + list.get(position).getImage_two();
            Glide.with(holder.ivMovie.getContext()).load(imgURL)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivMovie);
            try {
                // If setting the height throws, the error is only logged and the poster keeps its
                // current height.
                holder.ivMovie.getLayoutParams().height = width * 7;
                holder.ivMovie.requestLayout();
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }

            String platForm;
            // The label is chosen in order. The language is used when getState() equals this
            // literal, which requires a non-null state. Next comes the platform when it is
            // non-empty. Otherwise the label is empty, and setting it each time also clears
            // recycled rows.
            if (list.get(position).getState().equals("pqff")) {
                platForm = list.get(position).getLanguage();
            } else if (list.get(position).getPlatform() != null && !list.get(position).getPlatform().equals("")) {
                // Any platform text containing "The", case-sensitive, is replaced by "In cinemas".
                // Other values are shown unchanged.
                if (list.get(position).getPlatform().contains("The")) {
                    platForm = "In cinemas";
                } else {
                    platForm = list.get(position).getPlatform();
                }
            } else {
                platForm = "";
            }
            holder.tvPlatForm.setText(platForm);

            // The whole card area reports the position this holder was bound to.
            holder.rlMain.setOnClickListener(view -> itemClickAdapterListener.itemClick(view, position));
        } else if (h instanceof ProgressViewHolder) {
            ((ProgressViewHolder) h).progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Example: 12 movies with loadMore set give index 12 the progress type.
        return position < list.size() ? 0 : 1;
    }

    public static class MoviesViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMovie;
        TextView tvTitle, tvRating, tvPlatForm;
        LinearLayout llRating;
        RelativeLayout rlMain;

        public MoviesViewHolder(View view) {
            super(view);

            ivMovie = view.findViewById(R.id.iv_movie);
            tvTitle = view.findViewById(R.id.tv_title);
            tvRating = view.findViewById(R.id.tv_rating);
            llRating = view.findViewById(R.id.ll_rating);
            rlMain = view.findViewById(R.id.rl_main);
            tvPlatForm = view.findViewById(R.id.tv_plat_form);

        }
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

    }


    @Override
    public int getItemCount() {
        // The progress slot is counted only while loadMore is true. Since loadMore is final after
        // construction, a new adapter is needed to drop it.
        return loadMore ? list.size() + 1 : list.size();
    }

}
