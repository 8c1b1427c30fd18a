/*
 * Lists movies with their streaming platform as a grid or list of posters, and can show an extra
 * loading row at the end when more pages are expected. getItemCount adds one slot when loadMore is
 * set. getItemViewType maps every index past the movie list to type 1, and onCreateViewHolder
 * turns types 0 and 1 into a movie holder or a progress holder. onBindViewHolder fills movie rows
 * with title, rating, poster and the first platform parsed from comma-separated fields. Two
 * separate listener callbacks report taps on the bottom strip and on the card.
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
import com.google.android.material.card.MaterialCardView;
import com.myapp.mymoviereview.DataModelNew.OTTPlatForms;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OTTRunningAllMoviesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MovieData> list;
    ItemClickAdapterListener itemClickAdapterListener;
    Context con;
    /**
     * Base size in pixels used to set each poster's height, which is seven times this value.
     */
    int width;
    /**
     * Fixed for the adapter's life. When true, one progress row follows the last movie.
     */
    boolean loadMore;

    public OTTRunningAllMoviesListAdapter(boolean loadMore, int width, List<MovieData> list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.con = con;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.width = width;
        this.loadMore = loadMore;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type 0 inflates a movie card and type 1 the progress layout. getItemViewType produces
        // only these two values.
        switch (viewType) {
            case 0:

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_running_all_ott_movies_list_item_style, parent, false);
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
            // A null, empty or "0" rating hides the rating strip with INVISIBLE rather than GONE,
            // so the card keeps its height. Otherwise it shows text such as "7.5/10 120 votes".
            if (rating != null && !rating.equals("") && !rating.equals("0")) {
                holder.llRating.setVisibility(View.VISIBLE);
                holder.tvRating.setText(list.get(position).getOverallRating() + "/10 "+list.get(position).getTotalVoters()+" votes");
            } else {
                holder.llRating.setVisibility(View.INVISIBLE);
            }

            // The poster URL is a fixed server path plus the movie's second image name. Glide
            // first shows a half-resolution thumbnail and caches both the source and the resized
            // image on disk.
            String imgURL = "http://media-host.example/panel/theater_management/movie_images/" + list.get(position).getImage_two();
            Glide.with(holder.ivMovie.getContext()).load(imgURL)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivMovie);
            try {
                // With width 40 the poster becomes 280 pixels tall. An exception here, for example
                // from a view with no layout params yet, is only logged and leaves the height
                // unchanged.
                holder.ivMovie.getLayoutParams().height = width * 7;
                holder.ivMovie.requestLayout();
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }


            // A null or empty platform clears the platform text and hides the play button, so
            // recycled cards don't keep a previous movie's values.
            if (list.get(position).getOttPlatform() != null && !list.get(position).getOttPlatform().equals("")) {
                List<OTTPlatForms> ottList = new ArrayList<>();
                // Platforms and links are paired by index after splitting on commas with any
                // surrounding spaces; a missing link becomes the text "null" and a platform
                // without a link gets an empty one, so neither shows the play button.
                if (list.get(position).getOttPlatform().contains(",")) {

                    List<String> platList = Arrays.asList(list.get(position).getOttPlatform().split("\\s*,\\s*"));
                    List<String> linkList = Arrays.asList(("" + list.get(position).getOttLink()).split("\\s*,\\s*"));
                    for (int i = 0; i < platList.size(); i++) {
                        // Example: platforms "Alpha, Beta" with link "L1" give Alpha→L1 and
                        // Beta→"".
                        ottList.add(new OTTPlatForms(platList.get(i), i < linkList.size() ? linkList.get(i) : ""));
                    }
                } else {
                    ottList.add(new OTTPlatForms("" + list.get(position).getOttPlatform(), "" + list.get(position).getOttLink()));
                }
                // Only the first parsed platform is shown, even when several were listed.
                holder.tvPlatForm.setText(ottList.get(0).getOttName());

                // The play button appears only when the first platform's link contains "http". The
                // text "null" or an empty link hides it.
                if (ottList.get(0).getOttLink().contains("http")) {
                    holder.rlPlayButton.setVisibility(View.VISIBLE);
                } else {
                    holder.rlPlayButton.setVisibility(View.GONE);
                }
            } else {
                holder.tvPlatForm.setText("");
                holder.rlPlayButton.setVisibility(View.GONE);
            }


            // Taps on the bottom strip go to itemClick and taps on the card go to playVideo, both
            // with the bound position.
            holder.llBottom.setOnClickListener(view -> itemClickAdapterListener.itemClick(view, position));

            holder.card.setOnClickListener(view -> itemClickAdapterListener.playVideo(view,position));
        } else if (h instanceof ProgressViewHolder) {
            ((ProgressViewHolder) h).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 10 movies and loadMore set, index 10 is the one extra slot and gets the progress
        // type.
        return position < list.size() ? 0 : 1;
    }

    public static class MoviesViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMovie;
        TextView tvTitle, tvRating, tvPlatForm;
        LinearLayout llRating, llBottom;
        RelativeLayout rlMain, rlPlayButton;
        MaterialCardView card;

        public MoviesViewHolder(View view) {
            super(view);

            ivMovie = view.findViewById(R.id.iv_movie);
            tvTitle = view.findViewById(R.id.tv_title);
            tvRating = view.findViewById(R.id.tv_rating);
            llRating = view.findViewById(R.id.ll_rating);
            rlMain = view.findViewById(R.id.rl_main);
            tvPlatForm = view.findViewById(R.id.tv_plat_form);
            llBottom = view.findViewById(R.id.ll_bottom);
            card = view.findViewById(R.id.card);
            rlPlayButton = view.findViewById(R.id.btn_play);

        }
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Implemented by the hosting screen to open a movie's details or start its video.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

        void playVideo(View v, int position);

    }


    @Override
    public int getItemCount() {
        // The extra slot exists only while loadMore is true.
        return loadMore ? list.size() + 1 : list.size();
    }

}
