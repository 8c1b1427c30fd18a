/*
 * Shows movie search results, one row per MovieData, all from a single layout and holder type.
 * Binding fills the row piece by piece: names, a Glide poster, a 3D marker, a date or label line
 * chosen by the movie's state, one dot-joined line of language or country with platform and
 * length, then rating, category and certificate. Several of these choices are handed to a
 * CommonFunctions built once from the constructor's context. Most optional views are set in both
 * branches, so a recycled row does not keep an earlier movie's state. A tap on a row's main layout
 * goes to the listener with the bound position.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.utils.AppController;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class MovieSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so the caller must notify the adapter after changing the list.
     */
    List<MovieData> movieList;
    Context con;
    /**
     * Holds only the most recently bound holder; each bind overwrites it.
     */
    AtmHolder atmHolder;
    ItemClickAdapterListener itemClickAdapterListener;
    ImageLoader imageLoader;
    CommonFunctions commonFunctions;


    public MovieSearchListAdapter(List<MovieData> movieList, Context con, ItemClickAdapterListener itemClickAdapterListener) {

        this.movieList = movieList;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;
        imageLoader = AppController.getInstance().getImageLoader();
        // Built once per adapter. Binding uses it to decide the second name, the date format, the
        // state label and the category text.
        commonFunctions = new CommonFunctions(con);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only returns 0, so this branch always runs and a holder is always
        // created.
        if (i == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_movie_list_item_style, viewGroup, false);

            viewHolder = new AtmHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AtmHolder) {
            atmHolder = (AtmHolder) holder;

            atmHolder.txt_movie_name.setText(movieList.get(position).getMovieName());

            //show movie name two
            if (commonFunctions.showMovieSecondNameTwo(movieList.get(position))){
                atmHolder.tvMovieNameTwo.setVisibility(View.VISIBLE);
                atmHolder.tvMovieNameTwo.setText(" / "+movieList.get(position).getMovieNameTwo());
            }else{
                atmHolder.tvMovieNameTwo.setVisibility(View.GONE);
            }

            //Show movie image
            String url = "http://filmportal.example/admin/theater_management/movie_images/" + movieList.get(position).getImage();
            // Glide is tied to the adapter's context, and ic_banner shows while the poster loads.
            Glide.with(con)
                    .load(url)
                    .placeholder(R.drawable.ic_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(atmHolder.imgmovie);

            //Show 3d Image if it is a 3d
            String visual = movieList.get(position).getVisual();
            // The marker shows only when visual is non-null, non-empty and not "no". Any other
            // value, e.g. "3D", counts as a 3D movie.
            if (visual != null && !visual.equals("") && !visual.equals("no")) {
                atmHolder.movie_3d.setVisibility(View.VISIBLE);
            } else {
                atmHolder.movie_3d.setVisibility(View.GONE);
            }

            //Show Date
            String stateName = movieList.get(position).getState();
            // Movies whose state is "Kerala" get their release date, or "Upcoming", in the date
            // box. Every other state gets the label from getIffkLabel in txt_date instead.
            if (stateName.equals("Kerala")) {
                if (movieList.get(position).getReleaseDate() != null && !movieList.get(position).getReleaseDate().equals("")) {
                    // If dateFormatWithYear throws, the date box is made INVISIBLE, so it keeps
                    // its space, and its text is cleared so no earlier date shows.
                    try{
                        atmHolder.tvLocation.setVisibility(View.GONE);
                        atmHolder.rl_date.setVisibility(View.VISIBLE);
                        String releaseDate = commonFunctions.dateFormatWithYear(movieList.get(position).getReleaseDate());
                        atmHolder.txt_date.setText(releaseDate);
                    }catch (Exception e){
                        atmHolder.tvLocation.setVisibility(View.GONE);
                        atmHolder.rl_date.setVisibility(View.INVISIBLE);
                        atmHolder.txt_date.setText("");
                    }
                } else {
                    // With no release date, the date box shows the word "Upcoming".
                    atmHolder.rl_date.setVisibility(View.VISIBLE);
                    atmHolder.tvLocation.setVisibility(View.GONE);
                    atmHolder.txt_date.setText("Upcoming");
                }


            } else {

                //show location name
                String location_name = commonFunctions.getIffkLabel(stateName);
                atmHolder.tvLocation.setVisibility(View.GONE);
                atmHolder.txt_date.setText(location_name);
            }

            // Each part after the first is added with " ∙ " in front of it. For example, language
            // "Hindi", platform "Theatre" and length "2h" give "Hindi ∙ In cinemas ∙ 2h".
            String languageMovieLength = "";

            //Show Language
            if (movieList.get(position).getLanguage()!=null && !movieList.get(position).getLanguage().equals("")){
                languageMovieLength = languageMovieLength+ movieList.get(position).getLanguage();
            }else{
                if (movieList.get(position).getCountry()!=null && !movieList.get(position).getCountry().equals(""))
                    languageMovieLength = languageMovieLength+ movieList.get(position).getCountry();
            }

            //Show ott platform or platform
            if (movieList.get(position).getStatus().equals("sover")) {

                //Show Ott plaform if it available
                if (movieList.get(position).getOttPlatform()!=null && !movieList.get(position).getOttPlatform().equals("")){
                    // Comma-separated OTT platforms become dot-separated, so "A,B" is added as " ∙
                    // A ∙ B".
                    languageMovieLength = languageMovieLength+ " \u2219 " + movieList.get(position).getOttPlatform().replaceAll(",", " \u2219 ");
                }
            } else {

                //Show Platform if it is added
                if (movieList.get(position).getPlatform()!=null && !movieList.get(position).getPlatform().equals(""))
                    languageMovieLength = languageMovieLength+ " \u2219 " + (movieList.get(position).getPlatform().contains("The") ? "In cinemas" : movieList.get(position).getPlatform());
            }

            //Show movie length if it is added
            if (movieList.get(position).getLength()!=null && !movieList.get(position).getLength().equals(""))
                languageMovieLength = languageMovieLength+ " \u2219 " + movieList.get(position).getLength();

            // Set on every bind, even when empty, so a recycled row never keeps the previous
            // movie's line.
            atmHolder.txt_language.setText(languageMovieLength);

            //Show movie Rating
            String movie_rating = movieList.get(position).getOverallRating();
            // The rating shows only when it is non-null, non-empty and not "0". For example, "7.5"
            // with 120 voters reads "7.5/10 120 votes". Otherwise the whole rating row is hidden.
            if (movie_rating != null && !movie_rating.equals("") && !movie_rating.equals("0")) {
                atmHolder.llRate.setVisibility(View.VISIBLE);
                atmHolder.tvRating.setVisibility(View.VISIBLE);
                atmHolder.tvRating.setText(movieList.get(position).getOverallRating() + "/10 " + movieList.get(position).getTotalVoters() + " votes");

            } else {
                atmHolder.llRate.setVisibility(View.GONE);
            }

            //Show Movie Category
            String iffkCat = commonFunctions.getIffkCat(movieList.get(position).getType());
            // An empty string from getIffkCat means no category, and the label is hidden.
            if (!iffkCat.equals("")) {
                atmHolder.tvCat.setVisibility(View.VISIBLE);
                atmHolder.tvCat.setText(iffkCat);
            } else {
                atmHolder.tvCat.setVisibility(View.GONE);
            }

            //Show Movie Certification
            if (movieList.get(position).getCertificate().equals("")) {

                // An empty certificate hides the label; any other value is shown as it is.
                atmHolder.tv_certificate.setVisibility(View.GONE);

            } else {
                atmHolder.tv_certificate.setVisibility(View.VISIBLE);
                atmHolder.tv_certificate.setText(movieList.get(position).getCertificate());

            }

            // The listener gets the position that was captured when this row was bound.
            atmHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickAdapterListener.itemClick(v, position);
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        return movieList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only one view type exists, so onCreateViewHolder always inflates the search row layout.
        return 0;
    }


    /**
     * Looks up the row's views once per inflated layout, so rebinding a recycled row does not
     * search the view tree again.
     */
    public static class AtmHolder extends RecyclerView.ViewHolder {
        ImageView imgmovie;
        TextView txt_movie_name;
        TextView txt_language;
        ImageView movie_3d;
        TextView txt_date;
        LinearLayout rl_date;
        TextView tv_certificate;
        LinearLayout ll_main;

        TextView tvLocation, tvCat,tvMovieNameTwo;
        LinearLayout llRate;
        TextView tvRating;


        AtmHolder(View v) {
            super(v);
            imgmovie = v.findViewById(R.id.imgmovie);
            txt_movie_name = v.findViewById(R.id.txt_movie_name);
            txt_language = v.findViewById(R.id.txt_language);
            movie_3d = v.findViewById(R.id.movie_3d);
            txt_date = v.findViewById(R.id.txt_date);
            rl_date = v.findViewById(R.id.rl_date);
            tv_certificate = v.findViewById(R.id.tv_certificate);

            ll_main = v.findViewById(R.id.ll_main);

            tvLocation = v.findViewById(R.id.tv_location);
            tvCat = v.findViewById(R.id.tv_cat);
            tvMovieNameTwo = v.findViewById(R.id.txt_movie_name_two);

            llRate = v.findViewById(R.id.ll_rating);
            tvRating = v.findViewById(R.id.tv_rating);
        }
    }

    /**
     * Implemented by the host to receive taps on a search result row.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }


}
