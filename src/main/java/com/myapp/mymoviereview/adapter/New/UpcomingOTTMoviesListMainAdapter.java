/*
 * Lists upcoming movies by their OTT release date as RecyclerView rows. Each row has a poster, a
 * name, a release day, a combined language, platform and length line, and a rating; ad rows and an
 * optional trailing progress row can also appear. getItemViewType returns type 2 for items whose
 * platform is exactly "Ads", type 0 for other items, and type 1 for the extra position that
 * getItemCount adds when loadMore is true. onCreateViewHolder inflates one layout per type, but
 * onBindViewHolder fills only movie and progress rows. Movie row taps go to the
 * ItemClickAdapterListener with the bound position.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.utils.AppController;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UpcomingOTTMoviesListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MovieData> movie_list;
    /**
     * Reassigned on every movie bind, so it always refers to the holder bound most recently.
     */
    AtmHolder atmHolder;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;
    ImageLoader imageLoader;
    boolean loadMore;

    CommonFunctions commonFunctions;

    public UpcomingOTTMoviesListMainAdapter(boolean loadMore, List<MovieData> movie_list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.movie_list = movie_list;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.loadMore = loadMore;
        imageLoader = AppController.getInstance().getImageLoader();
        // Created once and reused to format OTT release dates on every bind.
        commonFunctions = new CommonFunctions(con);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;


        // Types 0, 1 and 2 match the three values getItemViewType returns.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ott_upcoming_movie_list_item_style_new, parent, false);

            viewHolder = new AtmHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);

            viewHolder = new ProgressViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_list_item_style, parent, false);

            viewHolder = new AdsViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AtmHolder) {
            atmHolder = (AtmHolder) holder;
            // The ad block is hidden and the main block shown on every bind, so a reused holder
            // always shows as a movie row.
            atmHolder.llAdd.setVisibility(View.GONE);
            atmHolder.ll_main.setVisibility(View.VISIBLE);

            atmHolder.txt_movie_name.setText(movie_list.get(position).getMovieName());

            // A missing or unformattable OTT date leaves the date text empty.
            if (movie_list.get(position).getOttReleaseDate() == null) {
                atmHolder.tvDate.setText("");
            } else {
                try {
                    atmHolder.tvDate.setText(commonFunctions.dateFormatWithOutYear(movie_list.get(position).getOttReleaseDate()));
                } catch (Exception el) {
                    atmHolder.tvDate.setText("");

                }

            }


            // The line is built from three optional parts joined by " ∙ ". Example: language
            // "Hindi", platform "Theater|Web" and length "2h" give "Hindi ∙ Web ∙ 2h", because
            // "Theater" and pipes are deleted here rather than replaced. With no language, the
            // text starts with the separator, as in " ∙ Web".
            String desc = "";

            if (movie_list.get(position).getLanguage() != null && !movie_list.get(position).getLanguage().equals("")) {
                desc = movie_list.get(position).getLanguage();
            }

            if (movie_list.get(position).getPlatform() != null && !movie_list.get(position).getPlatform().equals("")) {
                String platform = movie_list.get(position).getPlatform();
                platform = platform.replaceAll("Theater", "");
                platform = platform.replaceAll("\\|", "");

                desc = desc + " ∙ " + platform;
            }

            if (movie_list.get(position).getLength() != null && !movie_list.get(position).getLength().equals("")) {
                desc = desc + " ∙ " + movie_list.get(position).getLength();
            }

            atmHolder.txt_language.setText(desc);


            // Null, empty and "0" all count as unrated. The rating block turns INVISIBLE, keeping
            // its space, and the text shows "--/--". Otherwise the votes text reads, for example,
            // "/10 120 votes" for 120 voters.
            if (movie_list.get(position).getOverallRating() == null || movie_list.get(position).getOverallRating().equals("") || movie_list.get(position).getOverallRating().equals("0")) {

                atmHolder.linearLayout.setVisibility(View.INVISIBLE);
                atmHolder.txt_rating.setText("--/--");

            } else {

                atmHolder.linearLayout.setVisibility(View.VISIBLE);
                atmHolder.txt_rating.setText("" + movie_list.get(position).getOverallRating());
                atmHolder.txt_views.setText("/10 " + movie_list.get(position).getTotalVoters() + " votes");

            }


            // Loads the poster named by getImage from a fixed server folder, showing the
            // placeholder until it arrives and caching both source and resized data on disk.
            Glide
                    .with(con)
                    .load("http://filmhub.example/mmradmin/theater_management/movie_images/" + movie_list.get(position).getImage())
                    .placeholder(R.drawable.ic_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(atmHolder.imgmovie);


            atmHolder.ll_main.setOnClickListener(new View.OnClickListener() {

                public void onClick(final View view) {

                    // position is the index captured when this row was bound.
                    itemClickAdapterListener.itemClick(view, position);
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // The footer spinner is indeterminate because the amount still to load is unknown.
            progressViewHolder.progressBar.setIndeterminate(true);
        } else if (holder instanceof AdsViewHolder) {
            // Ad rows are not bound
        }


    }

    /**
     * Turns a month/day/two-digit-year string into day, abbreviated month name and four-digit
     * year, using the device's default locale. On a ParseException it prints the stack trace and
     * returns null.
     */
    public String dateFormat(String day) {
        String finalDate = null;

        SimpleDateFormat inputSdf = new SimpleDateFormat(
                "MM/dd/yy");

        SimpleDateFormat outputSdf = new SimpleDateFormat(
                "dd MMM yyyy");

        try {
            Date d = inputSdf.parse(day);
            finalDate = outputSdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    @Override
    public int getItemViewType(int position) {

        // Any index inside the list defaults to a movie row.
        int viewType = 0;


        if (position < movie_list.size()) {

            // Only a platform exactly equal to "Ads" makes an ad row; the null check keeps items
            // without a platform as movie rows.
            if (movie_list.get(position).getPlatform() != null && movie_list.get(position).getPlatform().equals("Ads")) {
                viewType = 2;
            }
        } else {
            // Example: with 8 items and loadMore true, getItemCount is 9, and position 8 gets type
            // 1.
            viewType = 1;

        }


        return viewType;
    }

    @Override
    public int getItemCount() {

        return (loadMore) ? movie_list.size() + 1 : movie_list.size();

    }

    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

    /**
     * Views for one movie row. llAdd is an ad block inside the same layout, and binding always
     * hides it.
     */
    public static class AtmHolder extends RecyclerView.ViewHolder {
        ImageView imgmovie;
        LinearLayout ll_main, linearLayout, llAdd;
        TextView txt_language, txt_rating, txt_views, txt_movie_name, tvDate;

        AtmHolder(View itemView) {
            super(itemView);


            imgmovie = itemView.findViewById(R.id.imgmovie);
            txt_rating = itemView.findViewById(R.id.txt_rating);
            txt_views = itemView.findViewById(R.id.txt_views);
            txt_movie_name = itemView.findViewById(R.id.txt_movie_name);
            txt_language = itemView.findViewById(R.id.txt_language);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            ll_main = itemView.findViewById(R.id.ll_main);
            llAdd = itemView.findViewById(R.id.ll_add);

            tvDate = itemView.findViewById(R.id.txt_date);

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
     * Looks up views from the ad layout, including the view with id txt_language, stored as
     * tvLabel. onBindViewHolder sets none of them.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        LinearLayout llMain;

        ImageView imgmovie;


        TextView tvLabel, tvAdName, tvAdButtonLabel;

        public AdsViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);

            llMain = v.findViewById(R.id.ll_main);
            imgmovie = v.findViewById(R.id.imgmovie);
            tvLabel = v.findViewById(R.id.txt_language);
            tvAdName = v.findViewById(R.id.tv_ad_name);
            tvAdButtonLabel = v.findViewById(R.id.tv_ad_btn_label);

        }
    }


}
