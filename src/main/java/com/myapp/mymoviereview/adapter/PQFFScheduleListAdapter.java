/*
 * Binds a list of MovieData schedule entries to movie cards that show the name, an optional second
 * name, the theatre, the time, a poster, the rating and the director. Only one view type exists:
 * getItemViewType always returns 0, which is the only type onCreateViewHolder inflates for, so the
 * switch in onBindViewHolder always takes case 0. Poster URLs are built from a fixed base path
 * plus the entry's image file name and loaded with Glide. CommonFunctions, created from the
 * context in the constructor, decides whether the second movie name appears.
 */
package com.myapp.mymoviereview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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

public class PQFFScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Scratch reference to the holder being bound; it is reassigned on every bind and read only
     * within that call.
     */
    SheduleHolder pvh1;

    List<MovieData> shedule_list;
    Context con;

    CommonFunctions commonFunctions;
    public PQFFScheduleListAdapter(List<MovieData> shedule_list, Context con) {
        this.shedule_list = shedule_list;
        this.con = con;
        commonFunctions = new CommonFunctions(con);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0, so getItemViewType and this check must always
        // agree.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_movie_list_item_style, parent, false);
            viewHolder = new SheduleHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        switch (holder.getItemViewType()) {
            case 0:
                pvh1 = (SheduleHolder) holder;
                // A marquee scrolls only while its view is selected, so setSelected(true),
                // single-line mode and MARQUEE ellipsizing together make long names scroll instead
                // of being cut off.
                pvh1.txt_movie_name.setSelected(true);
                pvh1.txt_movie_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                pvh1.txt_movie_name.setSingleLine(true);

                pvh1.txt_movie_name.setText(shedule_list.get(position).getMovieName());

                // When shown, the second name is prefixed with " / ", so a card reads like "Name /
                // Other Name".
                if(commonFunctions.showMovieSecondNameTwo(shedule_list.get(position))){
                    pvh1.tvMovieNameTwo.setVisibility(View.VISIBLE);
                    pvh1.tvMovieNameTwo.setText(" / "+shedule_list.get(position).getMovieNameTwo());
                }else{
                    pvh1.tvMovieNameTwo.setVisibility(View.GONE);
                }

               // The time row and its container are made visible on every bind, and the shown time
               // has fixed text appended in parentheses.
               pvh1.txt_ime.setVisibility(View.VISIBLE);
               pvh1.llBack.setVisibility(View.VISIBLE);
               pvh1.tvTheatre.setText(shedule_list.get(position).getTheaterName());
               pvh1.txt_ime.setText(shedule_list.get(position).getTime()+" ("+"20th Jan 2024)");

                // Only the image file name comes from the entry; the rest of the URL is constant.
                String img = "http://filmportal.example/mmradmin/theater_management/movie_images/" + shedule_list.get(position).getImage();

                Glide.with(con)
                        .load(img).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_banner).into(pvh1.imgmovie);
                // The category label is hidden on every card of this list.
                pvh1.tvCat.setVisibility(View.GONE);

                String rating = shedule_list.get(position).getOverallRating();
                // A null, empty or "0" rating hides the rating block. Otherwise the block reads
                // like "7.5/10 120 votes", built from the overall rating and the total number of
                // voters.
                if(rating==null || rating.equals("") || rating.equals("0")){
                    pvh1.llRate.setVisibility(View.GONE);
                   }else{
                    pvh1.llRate.setVisibility(View.VISIBLE);
                    pvh1.tvRating.setText(shedule_list.get(position).getOverallRating()+"/10 "+shedule_list.get(position).getTotalVoters()+" votes");

                }

                // The director is shown in the language field with a "Dir: " prefix.
                pvh1.txt_language.setText("Dir: "+shedule_list.get(position).getDirector());

                break;


        }
    }


    @Override
    public int getItemCount() {
        return shedule_list.size();

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Caches every child view of upcoming_movie_list_item_style once per holder; llBack holds the
     * rl_date container.
     */
    public static class SheduleHolder extends RecyclerView.ViewHolder {
        TextView txt_ime,txt_movie_name,txt_language,btn_view,tvCat,tvMovieNameTwo,tvRating,tvTheatre;
        ImageView imgmovie;
        RelativeLayout llBack;
        LinearLayout llRate;



        SheduleHolder(View itemView) {
            super(itemView);

            txt_ime = itemView.findViewById(R.id.txt_date);
            imgmovie= itemView.findViewById(R.id.imgmovie);
            txt_movie_name = itemView.findViewById(R.id.txt_movie_name);
            txt_language = itemView.findViewById(R.id.txt_language);
            btn_view = itemView.findViewById(R.id.btn_view);
            llBack= itemView.findViewById(R.id.rl_date);
            tvCat= itemView.findViewById(R.id.tv_cat);
            tvMovieNameTwo = itemView.findViewById(R.id.txt_movie_name_two);
            llRate = itemView.findViewById(R.id.ll_rating);
            tvRating = itemView.findViewById(R.id.tv_rating);
            tvTheatre = itemView.findViewById(R.id.txt_theatre);

        }

    }


}
