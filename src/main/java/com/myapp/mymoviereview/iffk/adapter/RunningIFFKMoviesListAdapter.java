/*
 * Shows running festival movies in a RecyclerView, with an optional trailing loading row after
 * them. getItemCount adds that row when loadMore is true, getItemViewType marks it as type 1, and
 * onCreateViewHolder inflates either the movie card or the progress layout. onBindViewHolder fills
 * a card with the title, the rating, a poster sized from the width given at construction, and a
 * language and platform line. Tapping a card reports its position to the caller's listener.
 */
package com.myapp.mymoviereview.iffk.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.List;

public class RunningIFFKMoviesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context con;
    List<MovieData> list;
    ItemClickAdapterListener itemClickAdapterListener;
    /**
     * The poster height is set to this value times seven, in the pixel units of
     * LayoutParams.height. For example, a width of 40 gives a poster 280 pixels tall.
     */
    int width;
    /**
     * When true, one progress row is counted after the movies. It is fixed at construction.
     */
    boolean loadMore = false;

    public RunningIFFKMoviesListAdapter(boolean loadMore, int width, List<MovieData> list, Context context, ItemClickAdapterListener itemClickAdapterListener) {
        con = context;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.width = width;
        this.loadMore = loadMore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The holder is left null only for view types other than 0 and 1, which getItemViewType
        // does not produce.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_running_all_movies_list_item_style, viewGroup, false);
            holder = new MoviesViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item_two, viewGroup, false);
            holder = new ProgressViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, final int position) {

        if (h instanceof MoviesViewHolder) {
            MoviesViewHolder holder = (MoviesViewHolder) h;
            holder.tvTitle.setText(list.get(position).getMovieName());

            String rating = list.get(position).getOverallRating();
            // The rating block is hidden, keeping its space, when the rating is null, empty or
            // exactly "0". Otherwise one line is shown, for example rating "8.1" with 45 voters
            // gives "8.1/10 45 votes".
            if (rating != null && (!rating.equals("") && !rating.equals("0"))) {
                holder.llRating.setVisibility(View.VISIBLE);
                holder.tvRating.setText(list.get(position).getOverallRating() + "/10 " + list.get(position).getTotalVoters() + " votes");
            } else {
                holder.llRating.setVisibility(View.INVISIBLE);
            }

            // This list uses the movie's second image. The 0.5 thumbnail first shows a
            // half-resolution copy while the full image loads, and both versions are cached on
            // disk.
            Glide.with(holder.ivMovie.getContext())
                    .load("http://media.example/mmradmin/theater_management/movie_images/" + list.get(position).getImage_two())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivMovie);

            // A failure while resizing, such as layout params being null, is logged. The poster
            // then keeps its layout's own height instead of the bind failing.
            try {
                holder.ivMovie.getLayoutParams().height = width * 7;
                holder.ivMovie.requestLayout();
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }

            String language = "";
            if (list.get(position).getLanguage() != null && !list.get(position).getLanguage().equals("")) {
                language = list.get(position).getLanguage();
            }
            // The platform is appended with " ∙ ". With a missing language and platform "Online",
            // the line reads " ∙ Online".
            if (list.get(position).getPlatform() != null && !list.get(position).getPlatform().equals("")) {
                String platForm = list.get(position).getPlatform();
                // Any platform value containing "The" is shown as "In cinemas", and the match is
                // case-sensitive. For example, "Theatre" becomes "In cinemas", while "theatre" is
                // kept as it is.
                if (platForm.contains("The")) {
                    platForm = "In cinemas";
                }
                language += " ∙ " + platForm;
            }

            holder.tvPlatForm.setText(language);
            // The lambda captures the bound position and passes it to the caller along with the
            // tapped view.
            holder.rlMain.setOnClickListener(view -> {
                itemClickAdapterListener.itemClick(view, position);
            });

        } else if (h instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) h;
            progressViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The index equal to the list size is the trailing progress row, which exists only when
        // loadMore is true.
        return position < list.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, 12 movies with loadMore true give 13 items, and the last one is the
        // spinner.
        return loadMore ? list.size() + 1 : list.size();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Caches one card's poster, title, rating, platform line and clickable root.
     */
    public static class MoviesViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMovie;
        TextView tvTitle, tvRating;
        LinearLayout llRating;
        RelativeLayout rlMain;
        TextView tvPlatForm;

        public MoviesViewHolder(View itemView) {
            super(itemView);
            ivMovie = itemView.findViewById(R.id.iv_movie);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvRating = itemView.findViewById(R.id.tv_rating);
            llRating = itemView.findViewById(R.id.ll_rating);
            rlMain = itemView.findViewById(R.id.rl_main);
            tvPlatForm = itemView.findViewById(R.id.tv_plat_form);
        }
    }

    /**
     * The host screen implements this to act on a tapped movie card by its position.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
