/*
 * Fills a horizontal strip of upcoming movies from a list of MovieData. Each bind sets the title
 * and a Glide-loaded poster, wires rlMain taps to the owner's itemClick, and applies spacing
 * margins. It then shows a release date formatted by CommonFunctions in the rating slot, followed
 * by a platform or language caption. The rating row therefore carries a date here, not a score.
 */
package com.myapp.mymoviereview.adapter.New;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class HomeUpComingMoviesListAdapter extends RecyclerView.Adapter<HomeUpComingMoviesListAdapter.ViewHolder> {

    Context con;
    List<MovieData> list;
    ItemClickAdapterListener itemClickAdapterListener;

    CommonFunctions commonFunctions;

    public HomeUpComingMoviesListAdapter(List<MovieData> list, Context context, final ItemClickAdapterListener itemClickAdapterListener) {
        con = context;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;

        // Provides dateFormatWithOutYear for the release-date line on each bind.
        commonFunctions = new CommonFunctions(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_upcoming_movies_list_item_style, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.tvTitle.setText(list.get(position).getMovieName());

        // loading movie image by Glide library
        Glide.with(holder.ivMovie.getContext())
                .load("http://filmportal.example/admin/theater_management/movie_images/" + list.get(position).getImage_two())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivMovie);


        // item click listener
        holder.rlMain.setOnClickListener(v -> itemClickAdapterListener.itemClick(v, position));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Every item has a 30-pixel left margin and the last also gets 30 on the right, so for 3
        // movies only position 2 gets (30,0,30,0).
        if (position == list.size() - 1) {
            params.setMargins(30, 0, 30, 0);
        } else {
            params.setMargins(30, 0, 0, 0);
        }

        holder.rlMain.setLayoutParams(params);


        // A null date hides the row and clears its text so a recycled holder shows nothing stale.
        if (list.get(position).getReleaseDate() == null) {
            holder.llRating.setVisibility(View.INVISIBLE);
            holder.tvRating.setText("");
        } else {
            // Any exception thrown while formatting the date falls back to the same hidden, empty
            // state as a null date.
            try {
                holder.llRating.setVisibility(View.VISIBLE);
                holder.tvRating.setText(commonFunctions.dateFormatWithOutYear(list.get(position).getReleaseDate()));
            } catch (Exception e) {
                holder.llRating.setVisibility(View.INVISIBLE);
                holder.tvRating.setText("");
            }
        }


        if (list.get(position).getPlatform() != null && !list.get(position).getPlatform().equals("")) {
            // Every "Theater" inside the text becomes "In cinemas", e.g. "Theater, OTT" reads "In
            // cinemas, OTT"; other text passes through.
            String platform = list.get(position).getPlatform().replaceAll("Theater", "In cinemas");
            holder.tvPlatForm.setText(platform);
        } else {
            // With no platform named, the language is shown instead.
            holder.tvPlatForm.setText(list.get(position).getLanguage());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Single callback carrying the tapped View and its position in this adapter's list.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }


    /**
     * Views are found once per inflated item and reused when the holder is rebound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        LinearLayout llRating;
        ImageView ivMovie;
        TextView tvTitle, tvRating, tvPlatForm;


        public ViewHolder(View view) {
            super(view);
            ivMovie = view.findViewById(R.id.iv_movie);
            tvTitle = view.findViewById(R.id.tv_title);
            tvRating = view.findViewById(R.id.tv_rating);
            llRating = view.findViewById(R.id.ll_rating);
            rlMain = view.findViewById(R.id.rl_main);
            tvPlatForm = view.findViewById(R.id.tv_plat_form);

        }
    }
}
