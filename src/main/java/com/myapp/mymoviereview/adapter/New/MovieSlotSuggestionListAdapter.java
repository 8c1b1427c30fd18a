/*
 * Lists suggested movie show slots: each MovieData becomes one card with the movie name, an
 * optional second name, the theatre, a time or time range, a poster, a category label, a language
 * or country line with length, and a rating. A CommonFunctions instance built from the context
 * decides whether the second name shows, computes the end time and maps the type to a category
 * label. There is only one view type. Taps on the name or poster go to itemClick, while the more
 * button goes to add.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class MovieSlotSuggestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * currentHolder is overwritten on every bind and simply holds the holder being filled at that
     * moment.
     */
    List<MovieData> shedule_list;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;
    SheduleHolder currentHolder;
    CommonFunctions commonFunctions;

    public MovieSlotSuggestionListAdapter(List<MovieData> shedule_list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.shedule_list = shedule_list;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;
        // Created once here and reused for every bind.
        commonFunctions = new CommonFunctions(con);
    }

    /**
     * Only one row layout exists, so every position reports type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0, but getItemViewType returns only 0, so a holder is
        // always inflated.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.solt_suggetion_movie_list_item_style,
                            parent, false);
            holder = new SheduleHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SheduleHolder) {
            currentHolder = (SheduleHolder) holder;
            // A marquee scrolls only while the TextView is selected and single-line, so all three
            // calls are needed for long titles to scroll.
            currentHolder.txt_movie_name.setSelected(true);
            currentHolder.txt_movie_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            currentHolder.txt_movie_name.setSingleLine(true);

            currentHolder.txt_movie_name.setText(shedule_list.get(position).getMovieName());

            // When shown, the second name is prefixed with " / " so it reads as "Name / Second
            // name".
            if(commonFunctions.showMovieSecondNameTwo(shedule_list.get(position))){
                currentHolder.tvMovieNameTwo.setVisibility(View.VISIBLE);
                currentHolder.tvMovieNameTwo.setText(" / "+ shedule_list.get(position).getMovieNameTwo());
            }else {
                currentHolder.tvMovieNameTwo.setVisibility(View.GONE);
            }

            String showTime = shedule_list.get(position).getTime();
            String duration = shedule_list.get(position).getLength();

            // The end time is computed only when both start time and length are non-empty.
            // Otherwise only the start time is shown. For example, time "11:59 PM" with a length
            // gives "12:00 AM - " plus an end time still computed from "11:59 PM".
            if (showTime != null && !showTime.equals("") && duration != null && !duration.equals("")){
                currentHolder.tvTheatre.setText(shedule_list.get(position).getTheaterName());
                String endTime = commonFunctions.getMovieEndTime(showTime,duration);

                // showTime is known to be non-null here, so calling equals on it cannot throw.
                if (shedule_list.get(position).getTime().equals("11:59 PM")){
                    currentHolder.txt_ime.setText( "12:00 AM"+" - "+endTime);
                }else {
                    currentHolder.txt_ime.setText(shedule_list.get(position).getTime()+" - "+endTime);
                }
            }else {
                currentHolder.tvTheatre.setText(shedule_list.get(position).getTheaterName());
                // The constant is on the left, so a null showTime falls through to the else branch
                // instead of throwing.
                if ("11:59 PM".equals(showTime)){
                    currentHolder.txt_ime.setText( "12:00 AM");
                }else {
                    currentHolder.txt_ime.setText(shedule_list.get(position).getTime());
                }
            }
            // Visibility is reset on every bind because holders are recycled.
            currentHolder.txt_ime.setVisibility(View.VISIBLE);
            currentHolder.llBack.setVisibility(View.VISIBLE);



            // The image file name from the item is appended to a fixed base path, and the
            // placeholder banner shows while the poster loads.
            Glide.with(con).load("http://filmdb.example/mmradmin/theater_management/movie_images/" + shedule_list.get(position).getImage()).placeholder(R.drawable.ic_banner).into(currentHolder.imgmovie);

            // The category label shows only for a non-empty type; getIffkCat turns the type into
            // the displayed text.
            if(shedule_list.get(position).getType() !=null && !shedule_list.get(position).getType().equals("")){
                String cat = commonFunctions.getIffkCat(shedule_list.get(position).getType());
                currentHolder.tvCat.setVisibility(View.VISIBLE);
                currentHolder.tvCat.setText(cat);
            }else {
                currentHolder.tvCat.setVisibility(View.GONE);
            }

            // Language takes priority, with its "|" separators (escaped, because | is regex
            // alternation) replaced by " ∙ ". Otherwise the country is used. The length is then
            // appended, so "English|French" with length "2h" becomes "English ∙ French ∙ 2h".
            String languageData = "";
            if(shedule_list.get(position).getLanguage() !=null && !shedule_list.get(position).getLanguage().equals("")) {
                languageData = shedule_list.get(position).getLanguage();
                languageData = languageData.replaceAll("\\|", " \u2219 ");
            }else if(shedule_list.get(position).getCountry() !=null && !shedule_list.get(position).getCountry().equals("")){
                languageData = shedule_list.get(position).getCountry();
            }
            if(shedule_list.get(position).getLength() !=null && !shedule_list.get(position).getLength().equals("")) {
                languageData = languageData+ " \u2219 "+shedule_list.get(position).getLength();
            }
            currentHolder.txt_language.setText(languageData);

            String rating = shedule_list.get(position).getOverallRating();
            // A rating of null, "", or "0" hides the rating row. For example, "7.5" with 120
            // voters reads "7.5/10 120 votes".
            if(rating!=null && !rating.equals("") &&  !rating.equals("0")){
                currentHolder.llRate.setVisibility(View.VISIBLE);
                currentHolder.tvRating.setText(shedule_list.get(position).getOverallRating()+"/10 "+shedule_list.get(position).getTotalVoters() +
                        " votes");
            }else {
                currentHolder.llRate.setVisibility(View.GONE);
            }

            // The more button calls add, which is separate from the item tap.
            currentHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickAdapterListener.add(v,position);
                }
            });
            // The name and the poster both trigger itemClick with the bound position.
            currentHolder.txt_movie_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickAdapterListener.itemClick(v,position);
                }
            });
            currentHolder.imgmovie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickAdapterListener.itemClick(v,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return shedule_list.size();
    }

    /**
     * Caches the card's views. txt_ime is the view with id txt_date, and llBack is rl_date.
     */
    public static class SheduleHolder extends RecyclerView.ViewHolder {
        TextView txt_ime, txt_movie_name, txt_language,tvCat,tvMovieNameTwo,tvRating,tvTheatre;
        ImageView imgmovie;
        RelativeLayout llBack;
        LinearLayout llRate;
        Button moreButton;

        SheduleHolder(View itemView) {
            super(itemView);
            txt_ime = itemView.findViewById(R.id.txt_date);
            imgmovie = itemView.findViewById(R.id.imgmovie);
            txt_movie_name = itemView.findViewById(R.id.txt_movie_name);
            txt_language = itemView.findViewById(R.id.txt_language);
            llBack = itemView.findViewById(R.id.rl_date);
            tvCat = itemView.findViewById(R.id.tv_cat);
            moreButton = itemView.findViewById(R.id.moreButton);
            tvMovieNameTwo = itemView.findViewById(R.id.txt_movie_name_two);
            llRate = itemView.findViewById(R.id.ll_rating);
            tvRating = itemView.findViewById(R.id.tv_rating);
            tvTheatre = itemView.findViewById(R.id.txt_theatre);


        }
    }

    // Interface
    public interface ItemClickAdapterListener {

        /**
         * Called when the movie name or poster is tapped.
         */
        void itemClick(View v, int position);
        /**
         * Called when the more button is tapped.
         */
        void add(View view, int position);

    }
}
