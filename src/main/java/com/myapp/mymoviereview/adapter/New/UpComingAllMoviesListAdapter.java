/*
 * Shows upcoming movies as RecyclerView rows with a poster, title, release day and a detail line,
 * optionally followed by one progress row while more pages are expected. getItemCount adds that
 * footer when loadMore is true, and getItemViewType marks any position past the list end as type
 * 1. onCreateViewHolder and onBindViewHolder branch on that type to build and fill either a
 * MoviesViewHolder or a ProgressViewHolder. Taps on movie rows go to the ItemClickAdapterListener
 * with the bound position.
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
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class UpComingAllMoviesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MovieData> list;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;
    /**
     * Fixed for the adapter's life; when true, getItemCount reports one footer row beyond the
     * list.
     */
    boolean loadMore;

    CommonFunctions commonFunctions;

    /**
     * Base unit for poster height: each bind sets the poster to seven times this value in pixels.
     */
    int width;

    public UpComingAllMoviesListAdapter(boolean loadMore, int width, List<MovieData> list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.con = con;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.width = width;
        this.loadMore = loadMore;

        // Created once here and reused to format release dates on every bind.
        commonFunctions = new CommonFunctions(con);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Type 0 is a movie row and type 1 the footer; getItemViewType returns only these two
        // values.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_upcoming_all_movies_list_item_style, parent, false);

            viewHolder = new MoviesViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item_two, parent, false);

            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MoviesViewHolder) {

            MoviesViewHolder moviesViewHolder = (MoviesViewHolder) holder;

            moviesViewHolder.tvTitle.setText(list.get(position).getMovieName());

            Glide.with(moviesViewHolder.ivMovie
                    .getContext())
                    .load("http://filmhub.example/mmradmin/theater_management/movie_images/" + list.get(position).getImage_two())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(moviesViewHolder.ivMovie);


            // A missing date hides the date block with INVISIBLE, which keeps its space so rows
            // stay the same height. A formatting failure takes the same path, and the text is
            // cleared so a recycled row shows no stale date.
            if (list.get(position).getReleaseDate() == null) {

                moviesViewHolder.llRating.setVisibility(View.INVISIBLE);
                moviesViewHolder.tvRating.setText("");
            } else {
                try {
                    moviesViewHolder.llRating.setVisibility(View.VISIBLE);
                    moviesViewHolder.tvRating.setText(commonFunctions.dateFormatWithOutYear(list.get(position).getReleaseDate()));

                } catch (Exception el) {
                    moviesViewHolder.llRating.setVisibility(View.INVISIBLE);
                    moviesViewHolder.tvRating.setText("");
                }

            }


            try {
                // Example: a width of 50 gives a poster 350 px tall, and requestLayout makes the
                // new height take effect. A failure here, such as missing layout params, is only
                // logged and the poster keeps its layout height.
                moviesViewHolder.ivMovie.getLayoutParams().height = width * 7;
                moviesViewHolder.ivMovie.requestLayout();
            } catch (Exception el) {
                Log.e("Exception", el + "");
            }

            String detail = "";

            // A non-empty platform takes precedence over language. For "Theater|OTT" the first
            // replace gives "In cinemas|OTT" and the second gives "In cinemas ∙ OTT". The pipe is
            // escaped because replaceAll takes a regular expression, in which a bare | matches the
            // empty string. With neither field set, the line is empty.
            if (list.get(position).getPlatform() != null && !list.get(position).getPlatform().equals("")) {
                detail = list.get(position).getPlatform();
                detail = detail.replaceAll("Theater", "In cinemas");
                detail = detail.replaceAll("\\|", " ∙ ");

            } else {
                if (list.get(position).getLanguage() != null && !list.get(position).getLanguage().equals("")) {

                    detail = list.get(position).getLanguage();
                }
            }

            moviesViewHolder.tvPlatForm.setText(detail);


            moviesViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {

                public void onClick(final View view) {

                    // position is the index captured when this row was bound.
                    itemClickAdapterListener.itemClick(view, position);
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // The footer spinner is indeterminate because the amount still to load is unknown.
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 movies and loadMore true, getItemCount is 11, and position 10 is the
        // footer, type 1.
        return (position < list.size()) ? 0 : 1;
    }

    @Override
    public int getItemCount() {

        return (loadMore) ? list.size() + 1 : list.size();

    }

    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

    public static class MoviesViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        TextView tvRating, tvTitle, tvPlatForm;
        ImageView ivMovie;
        LinearLayout llRating;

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
     * Holds only the spinner from the footer layout.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }


}
