/*
 * Feeds a paged movie list with three row kinds: movie cards, ad rows for items whose platform is
 * "Ads", and, when loadMore is true, one trailing progress row placed after the data.
 * getItemViewType and getItemCount work as a pair, because the extra counted slot at index
 * movie_list.size() is the only position that returns type 1. Movie cards get a name, a dot-joined
 * info line, a rating, a disk-cached poster, 3D and Oscar badges and a certificate, and a tap goes
 * to the listener. Ad rows are inflated, but nothing is bound to them in this adapter.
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

import java.util.List;

public class MoviesListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MovieData> movie_list;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;
    AtmHolder currentHolder;
    ImageLoader imageLoader;
    /**
     * Set once in the constructor; when true, getItemCount adds one slot for the progress row.
     */
    boolean loadMore;

    public MoviesListMainAdapter(boolean loadMore, List<MovieData> movie_list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.movie_list = movie_list;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.loadMore = loadMore;
        imageLoader = AppController.getInstance().getImageLoader();
    }

    /**
     * Positions inside the list are ads (2) or movies (0), and only the extra slot past the end is
     * the progress row (1). With 10 movies and loadMore true, the count is 11 and position 10
     * returns 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < movie_list.size()) {
            if(movie_list.get(position).getPlatform()!=null && movie_list.get(position).getPlatform().equals("Ads")){
                return 2;
            }else {
                return 0;
            }

        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null for any type other than 0, 1 or 2, but getItemViewType produces only those
        // three.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.movie_list_item_style_new,
                            parent, false);
            holder = new AtmHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);
            holder = new ProgressViewHolder(view);
        }else if (viewType == 2){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_list_item_style,
                            parent, false);
            holder = new AdsViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AtmHolder) {
            currentHolder = (AtmHolder) holder;
            // Resets the ad area and the main card on every bind, since a recycled holder may
            // carry an earlier state.
            currentHolder.llAdd.setVisibility(View.GONE);
            currentHolder.ll_main.setVisibility(View.VISIBLE);
            currentHolder.txt_movie_name.setText(movie_list.get(position).getMovieName());

            String languageData="";
            if(movie_list.get(position).getLanguage() !=null && !movie_list.get(position).getLanguage().equals("")) {
                languageData = movie_list.get(position).getLanguage();
            }
            // A status of "sover" appends OTT platforms, with commas turned into " ∙ ". Otherwise
            // the platform is appended with "Theater" renamed to "In cinemas" and "|" turned into
            // dots. For example, language "Hindi" with platform "Theater|OTT" gives "Hindi ∙ In
            // cinemas ∙ OTT". Status must be non-null.
            if(movie_list.get(position).getStatus().equals("sover")){
                if(movie_list.get(position).getOttPlatform() !=null && !movie_list.get(position).getOttPlatform().equals("")) {
                    languageData = languageData+" \u2219 "+movie_list.get(position).getOttPlatform().replaceAll(",", " \u2219 ");
                }
            }else {
                if(movie_list.get(position).getPlatform() !=null && !movie_list.get(position).getPlatform().equals("")) {

                    // replaceAll takes a regex, but "Theater" has no special characters, so it
                    // matches literally.
                    String platType = movie_list.get(position).getPlatform().replaceAll("Theater", "In cinemas");

                    platType = platType.replaceAll("\\|", " \u2219 ");
                    languageData = languageData+" \u2219 "+platType;
                }
            }

            // The length is appended last. If language and platform are both empty, the line
            // begins with " ∙ ".
            if(movie_list.get(position).getLength() !=null && !movie_list.get(position).getLength().equals("")) {
                languageData = languageData+" \u2219 "+movie_list.get(position).getLength();
            }
            currentHolder.txt_language.setText(languageData);


            String rating = movie_list.get(position).getOverallRating();
            // When a real rating exists, the number and "/10 N votes" go in two views. Otherwise
            // the container becomes INVISIBLE rather than GONE, keeping its space so card heights
            // stay equal.
            if(rating!=null && !rating.equals("") &&  !rating.equals("0")){
                currentHolder.linearLayout.setVisibility(View.VISIBLE);
                currentHolder.txt_rating.setText(movie_list.get(position).getOverallRating()+"");
                currentHolder.txt_views.setText("/10 "+movie_list.get(position).getTotalVoters() +
                        " votes");
            }else {
                currentHolder.linearLayout.setVisibility(View.INVISIBLE);
                currentHolder.txt_rating.setText("--/--");

            }

            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
            // scrolling back does not fetch again.
            Glide.with(con).load("http://filmdb.example/mmradmin/theater_management/movie_images/" + movie_list.get(position).getImage()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_banner).into(currentHolder.imgmovie);


            // getVisual, getOscar and getCertificate are compared with equals, so each must be
            // non-null; only the exact value "yes" shows a badge.
            if(movie_list.get(position).getVisual().equals("yes")){
                currentHolder.movie_3d.setVisibility(View.VISIBLE);
            }else {
                currentHolder.movie_3d.setVisibility(View.GONE);
            }
            if(movie_list.get(position).getOscar().equals("yes")){
                currentHolder.movie_oscar.setVisibility(View.VISIBLE);
            }else {
                currentHolder.movie_oscar.setVisibility(View.GONE);
            }
            // An empty certificate hides the view with INVISIBLE, keeping its slot in the layout.
            if(movie_list.get(position).getCertificate().equals("")){
                currentHolder.tv_certificate.setVisibility(View.INVISIBLE);
            }else {
                currentHolder.tv_certificate.setVisibility(View.VISIBLE);
                currentHolder.tv_certificate.setText( movie_list.get(position).getCertificate());
            }


            // Only the ll_main container reports taps, with the position this row was bound with.
            currentHolder.ll_main.setOnClickListener(v-> itemClickAdapterListener.itemClick(v,position));

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }else if(holder instanceof AdsViewHolder){

        }
    }

    @Override
    public int getItemCount() {
        // This must match getItemViewType, which treats the one extra slot as the progress row.
        return loadMore ? movie_list.size() + 1 : movie_list.size();
    }

    /**
     * Caches the movie card's views, including llAdd, which binding hides.
     */
    public static class AtmHolder extends RecyclerView.ViewHolder {
        TextView txt_rating, txt_views, txt_movie_name, txt_language, tv_certificate;
        ImageView imgmovie, movie_3d, movie_oscar;
        LinearLayout linearLayout, ll_main, llAdd;

        AtmHolder(View itemView) {
            super(itemView);
            movie_oscar = itemView.findViewById(R.id.movie_oscar);
            imgmovie = itemView.findViewById(R.id.imgmovie);
            txt_rating = itemView.findViewById(R.id.txt_rating);
            txt_views = itemView.findViewById(R.id.txt_views);
            txt_movie_name = itemView.findViewById(R.id.txt_movie_name);
            txt_language = itemView.findViewById(R.id.txt_language);
            movie_3d = itemView.findViewById(R.id.movie_3d);
            tv_certificate = itemView.findViewById(R.id.tv_certificate);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            ll_main = itemView.findViewById(R.id.ll_main);
            llAdd = itemView.findViewById(R.id.ll_add);
        }
    }

    /**
     * Holds the spinner of the load-more footer row.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Caches the views of an ad row; tvLabel is the view with id txt_language.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        LinearLayout llMain;
        ImageView imgmovie;
        TextView tvLabel,tvAdName,tvAdButtonLabel;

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

    // Interface
    public interface ItemClickAdapterListener {

        /**
         * Called with the tapped movie card's view and its bound position.
         */
        void itemClick(View v, int position);

    }
}
