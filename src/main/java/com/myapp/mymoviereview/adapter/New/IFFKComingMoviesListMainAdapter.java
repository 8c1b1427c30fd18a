/*
 * Shows a list of upcoming festival movies as poster rows in a RecyclerView, optionally followed
 * by one loading-spinner row. getItemCount adds a trailing slot when loadMore is true,
 * getItemViewType maps that slot to type 1 and every list position to type 0, and
 * onCreateViewHolder inflates the matching layout for onBindViewHolder to fill. A movie row shows
 * the name, a language and length line, the poster and the 3D, Oscar, certificate and category
 * badges, while its rating block is kept hidden. A tap on a row is passed to the caller's listener
 * with the row's position, and the caller decides what happens next.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.utils.AppController;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class IFFKComingMoviesListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MovieData> movie_list;
    ImageLoader imageLoader;
    Context con;
    AtmHolder atmHolder;
    ItemClickAdapterListener itemClickAdapterListener;
    /**
     * When true, one extra row of type 1 is counted after the movies. It is set only in the
     * constructor, so the spinner row's presence is fixed for the adapter's life.
     */
    boolean loadMore = false;
    CommonFunctions commonFunctions;

    public IFFKComingMoviesListMainAdapter(boolean loadMore, List<MovieData> movie_list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.movie_list = movie_list;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.loadMore = loadMore;
        imageLoader = AppController.getInstance().getImageLoader();
        commonFunctions = new CommonFunctions(con);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The holder stays null for any view type other than 0 or 1, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movie_list_item_style, viewGroup, false);
            holder = new AtmHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
            holder = new ProgressViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AtmHolder) {

            atmHolder = (AtmHolder) holder;
            // Both visibilities are set on every bind because holders are recycled, so a row never
            // keeps another row's state.
            atmHolder.llAdd.setVisibility(View.GONE);
            atmHolder.ll_main.setVisibility(View.VISIBLE);

            atmHolder.txt_movie_name.setText(movie_list.get(position).getMovieName());

            // The line is built from whichever parts are present. With language "Malayalam" and
            // length "2h 10m" it reads "Malayalam ∙ 2h 10m". With only length "2h" it reads " ∙
            // 2h", and with neither it is empty.
            String language = "";
            if (movie_list.get(position).getLanguage() != null && !movie_list.get(position).getLanguage().equals("")) {
                language = movie_list.get(position).getLanguage();
            }
            if (movie_list.get(position).getLength() != null && !movie_list.get(position).getLength().equals("")) {
                language += " ∙ " + movie_list.get(position).getLength();
            }

            atmHolder.txt_language.setText(language);
            // The rating block is INVISIBLE rather than GONE, so it still takes its space and rows
            // keep the same height.
            atmHolder.linearLayout.setVisibility(View.INVISIBLE);

            // The poster path is a fixed base plus the movie's image file name. The placeholder
            // shows while the image loads, and DiskCacheStrategy.ALL caches both the source and
            // the resized image on disk.
            Glide.with(con).load("http://media.example/mmradmin/theater_management/movie_images/" + movie_list.get(position).getImage())
                    .placeholder(R.drawable.ic_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(atmHolder.imgmovie);

            // The 3D badge shows only when the value is exactly "yes", and the match is
            // case-sensitive.
            if (movie_list.get(position).getVisual().equals("yes")) {
                atmHolder.movie_3d.setVisibility(View.VISIBLE);
            } else {
                atmHolder.movie_3d.setVisibility(View.GONE);
            }
            //now this is for oscar
            if (movie_list.get(position).getOscar().equals("yes")) {
                atmHolder.movie_oscar.setVisibility(View.VISIBLE);
            } else {
                atmHolder.movie_oscar.setVisibility(View.GONE);
            }
            // An empty certificate makes the view INVISIBLE, keeping its space. Otherwise the view
            // shows the certificate text.
            if (movie_list.get(position).getCertificate().equals("")) {
                atmHolder.tv_certificate.setVisibility(View.INVISIBLE);
            } else {
                atmHolder.tv_certificate.setVisibility(View.VISIBLE);
                atmHolder.tv_certificate.setText(movie_list.get(position).getCertificate());
            }

            // getIffkCat turns the movie type into a label, and an empty label means the row has
            // no category, so tvCat is removed with GONE.
            String cat = commonFunctions.getIffkCat(movie_list.get(position).getType());
            if (!cat.equals("")) {
                atmHolder.tvCat.setVisibility(View.VISIBLE);
                atmHolder.tvCat.setText(cat);
            } else {
                atmHolder.tvCat.setVisibility(View.GONE);
            }

            // The listener captures the position as it was at bind time and hands it to the
            // caller, which looks the movie up again.
            atmHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickAdapterListener.itemClick(view, position);
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are movies. Position size exists only when loadMore is true, and
        // it is the spinner.
        return position < movie_list.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, 20 movies with loadMore true give 21 items, and position 20 is the spinner.
        return loadMore ? movie_list.size() + 1 : movie_list.size();
    }

    /**
     * Holds the indeterminate progress bar shown in the trailing loading row.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Caches the views of one movie row so binding avoids repeated lookups.
     */
    public static class AtmHolder extends RecyclerView.ViewHolder {
        ImageView movie_oscar, imgmovie;
        TextView txt_rating, txt_views, txt_movie_name, txt_language;
        ImageView movie_3d;
        TextView tv_certificate;
        LinearLayout ll_main, linearLayout, llAdd;
        AdView adView;
        TextView tvCat;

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
            adView = itemView.findViewById(R.id.adView);
            tvCat = itemView.findViewById(R.id.tv_cat);

        }
    }


    /**
     * Implemented by the screen that owns the list to react to a tapped movie row by its position.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
