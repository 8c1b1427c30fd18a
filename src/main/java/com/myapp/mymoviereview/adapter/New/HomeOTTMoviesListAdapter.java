/*
 * Fills a horizontal strip of streaming-platform movies from a list of MovieData, one card per
 * entry. onBindViewHolder sets the title, an optional rating line, spacing margins, the poster
 * loaded through Glide, the platform names and the play button, then wires two click targets. Taps
 * on the item body go to itemClick and taps on the card go to playVideo, each with the position
 * captured at bind time, so the owner decides what both actions do.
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
import com.google.android.material.card.MaterialCardView;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.List;

public class HomeOTTMoviesListAdapter extends RecyclerView.Adapter<HomeOTTMoviesListAdapter.ViewHolder> {

    Context con;
    List<MovieData> list;
    ItemClickAdapterListener itemClickAdapterListener;

    public HomeOTTMoviesListAdapter(List<MovieData> list, Context context, final ItemClickAdapterListener itemClickAdapterListener) {
        con = context;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_running_movies_list_item_style, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.tvTitle.setText(list.get(position).getMovieName() + "  ");

        // A rating of null, "" or "0" hides the row; INVISIBLE rather than GONE keeps its space so
        // cards line up, and both branches set visibility because holders are reused.
        if (list.get(position).getOverallRating() != null && !list.get(position).getOverallRating().equals("") && !list.get(position).getOverallRating().equals("0")) {
            holder.llRating.setVisibility(View.VISIBLE);
            // For rating "7.5" and 120 voters this reads "7.5/10 120 votes".
            holder.tvRating.setText(list.get(position).getOverallRating() + "/10 " + list.get(position).getTotalVoters() + " votes");
        } else {
            holder.llRating.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Every card gets a 30-pixel left margin and only the last also gets 30 on the right, e.g.
        // with 4 movies position 3 gets (30,0,30,0), so the strip ends with the same gap it starts
        // with.
        if (position == list.size() - 1) {
            params.setMargins(30, 0, 30, 0);
        } else {
            params.setMargins(30, 0, 0, 0);
        }

        holder.rlMain.setLayoutParams(params);


        // loading movie image by Glide library
        Glide.with(holder.ivMovie.getContext())
                .load("http://filmportal.example/admin/theater_management/movie_images/" + list.get(position).getImage_two())
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivMovie);


        String platforms = "";
        // The play button can only show when a platform is named; without one the platform text
        // stays empty and the button is gone whatever the link holds.
        if (list.get(position).getOttPlatform() != null && !list.get(position).getOttPlatform().equals("")) {
            // Commas become spaced dots, e.g. "A,B" shows as "A ∙ B".
            platforms = list.get(position).getOttPlatform().replaceAll(",", " ∙ ");

            // Play button appears only when the link contains "http"; a missing link hides it.
            if (list.get(position).getOttLink() != null && list.get(position).getOttLink().contains("http")) {
                holder.btnPlay.setVisibility(View.VISIBLE);
            } else {
                holder.btnPlay.setVisibility(View.GONE);
            }
        } else {
            holder.btnPlay.setVisibility(View.GONE);
        }

        holder.tvPlatForm.setText(platforms);

        // item click listener
        holder.llMain.setOnClickListener(v -> itemClickAdapterListener.itemClick(v, position));

        // The card is a separate click target from llMain, so a tap there calls playVideo instead
        // of itemClick.
        holder.card.setOnClickListener(v -> itemClickAdapterListener.playVideo(v, position));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public interface ItemClickAdapterListener {
        void playVideo(View view, int position);

        void itemClick(View view, int position);
    }


    /**
     * Views are looked up once per inflated item and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain, btnPlay;
        LinearLayout llMain, llRating;
        ImageView ivMovie;
        TextView tvTitle, tvRating, tvPlatForm;

        MaterialCardView card;

        public ViewHolder(View view) {
            super(view);
            ivMovie = view.findViewById(R.id.iv_movie);
            tvTitle = view.findViewById(R.id.tv_title);
            tvRating = view.findViewById(R.id.tv_rating);
            llRating = view.findViewById(R.id.ll_rating);
            rlMain = view.findViewById(R.id.rl_main);
            tvPlatForm = view.findViewById(R.id.tv_plat_form);
            btnPlay = view.findViewById(R.id.btn_play);
            llMain = view.findViewById(R.id.ll_main);
            card = view.findViewById(R.id.card);

        }
    }
}
