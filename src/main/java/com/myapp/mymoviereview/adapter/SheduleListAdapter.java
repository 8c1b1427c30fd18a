/*
 * Binds a list of MovieData schedule entries to RecyclerView rows, all of one layout and one
 * holder type. For each row, onBindViewHolder fills in a scrolling title, an optional second
 * title, a start–end time line, a poster loaded by Glide, a category tag, a rating line and a
 * language/country/length line. The constructor's time string controls the theatre name: it is
 * shown only when that string equals "no". End times, second-title checks and category labels come
 * from a CommonFunctions helper, which the constructor builds once from the same Context.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class SheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, read by position on every bind. getItemCount follows its size, so the caller
     * must notify the adapter after changing it.
     */
    List<MovieData> shedule_list;
    Context con;
    SheduleHolder sheduleHolder;
    /**
     * Display flag compared with "no" in onBindViewHolder. "no" shows the theatre name on each
     * row, and any other value hides it.
     */
    String time;
    CommonFunctions commonFunctions;


    public SheduleListAdapter(List<MovieData> shedule_list, Context con, String time) {
        this.shedule_list = shedule_list;
        this.con = con;
        this.time = time;
        // Built once here so that every bind reuses the same helper.
        commonFunctions = new CommonFunctions(con);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        SheduleHolder sheduleHolder = null;

        // getItemViewType always returns 0, so this branch inflates every row.
        if (i == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.upcoming_movie_list_item_style, viewGroup, false);
            sheduleHolder = new SheduleHolder(view);
        }
        return sheduleHolder;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof SheduleHolder) {
            sheduleHolder = (SheduleHolder) viewHolder;

            // A marquee scrolls only while its view is selected. setSelected(true), single-line
            // mode and MARQUEE ellipsizing together make long titles scroll instead of wrapping.
            sheduleHolder.txt_movie_name.setSelected(true);
            sheduleHolder.txt_movie_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            sheduleHolder.txt_movie_name.setSingleLine(true);
            sheduleHolder.txt_movie_name.setText(shedule_list.get(i).getMovieName());

            // When the helper approves this entry, the second title is shown after a slash, as in
            // " / Second Title". Otherwise the view is set GONE so a recycled row does not keep
            // the previous entry's text.
            if (commonFunctions.showMovieSecondNameTwo(shedule_list.get(i))) {
                sheduleHolder.tvMovieNameTwo.setVisibility(View.VISIBLE);
                sheduleHolder.tvMovieNameTwo.setText(" / " + shedule_list.get(i).getMovieNameTwo());
            } else {
                sheduleHolder.tvMovieNameTwo.setVisibility(View.GONE);
            }

            // Both are set visible on every bind because every row gets a time line.
            sheduleHolder.txt_ime.setVisibility(View.VISIBLE);
            sheduleHolder.llBack.setVisibility(View.VISIBLE);

            String time = shedule_list.get(i).getTime();
            String duration = shedule_list.get(i).getLength();
            // With a non-empty length, the start time and length go to getMovieEndTime, and its
            // result follows a dash: start "6:30 PM" shows as "6:30 PM - " plus that result.
            // Without a length, only the start time is shown (branch at 104).
            if (duration != null && !duration.equals("")) {
                String lastTime = commonFunctions.getMovieEndTime(time, duration);
                // Both sub-branches set the time text the same way. They differ only in whether
                // the theatre name is shown (flag "no") or hidden with GONE.
                if (this.time.equals("no")) {
                    sheduleHolder.tvTheatre.setVisibility(View.VISIBLE);
                    sheduleHolder.tvTheatre.setText(shedule_list.get(i).getTheaterName());


                    // A start of exactly "11:59 PM" is displayed as "12:00 AM". lastTime was
                    // already computed from the unchanged start string.
                    if (shedule_list.get(i).getTime().equals("11:59 PM")) {
                        sheduleHolder.txt_ime.setText("12:00 AM" + " - " + lastTime);
                    } else {
                        sheduleHolder.txt_ime.setText(shedule_list.get(i).getTime() + " - " + lastTime);
                    }
                } else {
                    sheduleHolder.tvTheatre.setVisibility(View.GONE);

                    if (shedule_list.get(i).getTime().equals("11:59 PM")) {
                        sheduleHolder.txt_ime.setText("12:00 AM" + " - " + lastTime);
                    } else {
                        sheduleHolder.txt_ime.setText(shedule_list.get(i).getTime() + " - " + lastTime);
                    }
                }
            } else {
                if (this.time.equals("no")) {
                    sheduleHolder.tvTheatre.setVisibility(View.VISIBLE);
                    sheduleHolder.tvTheatre.setText(shedule_list.get(i).getTheaterName());


                    if (shedule_list.get(i).getTime().equals("11:59 PM")) {
                        sheduleHolder.txt_ime.setText("12:00 AM");
                    } else {
                        sheduleHolder.txt_ime.setText(shedule_list.get(i).getTime());
                    }
                } else {
                    sheduleHolder.tvTheatre.setVisibility(View.GONE);

                    if (shedule_list.get(i).getTime().equals("11:59 PM")) {
                        sheduleHolder.txt_ime.setText("12:00 AM");
                    } else {
                        sheduleHolder.txt_ime.setText(shedule_list.get(i).getTime());
                    }
                }
            }


            // The entry's image file name is appended to a fixed server folder.
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, and
            // ic_banner shows until loading ends. Loading into the same ImageView makes Glide drop
            // the request from the row's previous binding.
            Glide.with(con)
                    .load("http://films.example/admin/theater_management/movie_images/" + shedule_list.get(i).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_banner)
                    .into(sheduleHolder.imgmovie);


            // A non-empty type becomes a display label through getIffkCat. A null or empty type
            // hides the tag.
            if (shedule_list.get(i).getType() != null && !shedule_list.get(i).getType().equals("")) {
                String cat = commonFunctions.getIffkCat(shedule_list.get(i).getType());
                sheduleHolder.tvCat.setVisibility(View.VISIBLE);
                sheduleHolder.tvCat.setText(cat);
            } else {
                sheduleHolder.tvCat.setVisibility(View.GONE);
            }


            String rating = shedule_list.get(i).getOverallRating();
            // A rating that is null, "" or "0" hides the rating block. Otherwise the line reads,
            // for example, "7.5/10 120 votes".
            if (rating != null && !rating.equals("") && !rating.equals("0")) {
                sheduleHolder.llRate.setVisibility(View.VISIBLE);
                sheduleHolder.tvRating.setText(shedule_list.get(i).getOverallRating() + "/10 " + shedule_list.get(i).getTotalVoters() + " votes");
            } else {
                sheduleHolder.llRate.setVisibility(View.GONE);
            }


            // The language is used when it is present and under 25 characters, with each "|"
            // replaced by " ∙ ". Failing that, a country under 25 characters is used, and failing
            // both the line starts empty. For example, "Malayalam|English" gives "Malayalam ∙
            // English".
            String languageLine = "";
            if (shedule_list.get(i).getLanguage() != null && !shedule_list.get(i).getLanguage().equals("") && shedule_list.get(i).getLanguage().length() < 25) {
                languageLine = shedule_list.get(i).getLanguage().replaceAll("\\|", " \u2219 ");
            } else if (shedule_list.get(i).getCountry() != null && !shedule_list.get(i).getCountry().equals("") && shedule_list.get(i).getCountry().length() < 25) {
                languageLine = shedule_list.get(i).getCountry();
            }

            // A non-empty length is appended after another separator, so the example becomes
            // "Malayalam ∙ English ∙ 2h 10m".
            if (shedule_list.get(i).getLength() != null && !shedule_list.get(i).getLength().equals("")) {
                languageLine += " \u2219 " + shedule_list.get(i).getLength();
            }

            sheduleHolder.txt_language.setText(languageLine);

        }

    }


    /**
     * Looks up the row's views once at inflation so that binding skips findViewById. txt_ime holds
     * the view with id txt_date, and llBack holds the one with id rl_date.
     */
    public static class SheduleHolder extends RecyclerView.ViewHolder {
        TextView txt_ime, txt_movie_name, txt_language, tvCat, tvMovieNameTwo, tvRating, tvTheatre;
        TextView btn_view;
        ImageView imgmovie;
        RelativeLayout llBack;
        LinearLayout llRate;

        SheduleHolder(View v) {
            super(v);
            txt_ime = v.findViewById(R.id.txt_date);
            imgmovie = v.findViewById(R.id.imgmovie);
            txt_movie_name = v.findViewById(R.id.txt_movie_name);
            txt_language = v.findViewById(R.id.txt_language);
            btn_view = v.findViewById(R.id.btn_view);
            llBack = v.findViewById(R.id.rl_date);
            tvCat = v.findViewById(R.id.tv_cat);
            tvMovieNameTwo = v.findViewById(R.id.txt_movie_name_two);
            tvTheatre = v.findViewById(R.id.txt_theatre);
            llRate = v.findViewById(R.id.ll_rating);
            tvRating = v.findViewById(R.id.tv_rating);
        }
    }


    @Override
    public int getItemCount() {
        return shedule_list.size();
    }

}
