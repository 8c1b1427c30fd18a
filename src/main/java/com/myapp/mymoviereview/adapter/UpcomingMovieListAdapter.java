/*
 * Shows upcoming movies as poster rows, each with a marquee title, a metadata line, an optional 3D
 * mark, a release date and a certificate, and can add one progress row at the end. When loadMore
 * is true, getItemCount adds that extra slot, getItemViewType marks any position past the list as
 * type 1, and the create and bind methods pick a layout by that type. In this code loadMore is set
 * only in the constructor. Taps on a movie row report the bound position to the listener.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.utils.AppController;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class UpcomingMovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MovieData> movieList;
    Context con;
    ImageLoader imageLoader;
    CommonFunctions commonFunctions;
    /**
     * When true, one progress row follows the last movie.
     */
    boolean loadMore;
    ItemClickAdapterListener itemClickAdapterListener;
    /**
     * Holds whichever movie holder was bound last; onBindViewHolder sets it again before each use,
     * so it carries nothing from one bind to the next.
     */
    AtmHolder pvh1;


    public interface ItemClickAdapterListener {
        void itemClick(View view, int pos);
    }

    public UpcomingMovieListAdapter(boolean loadMore, List<MovieData> movieList, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.movieList = movieList;
        this.con = con;
        this.loadMore = loadMore;
        this.itemClickAdapterListener = itemClickAdapterListener;
        imageLoader = AppController.getInstance().getImageLoader();
        commonFunctions = new CommonFunctions(con);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh = null;

        // Type 0 is a movie row; any other type, meaning the trailing slot, gets the progress
        // layout.
        if (viewType == 0) {


            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.upcoming_movie_list_item_style, viewGroup, false);
            vh = new AtmHolder(v1);


        } else {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
            vh = new ProgressViewHolder(v1);


        }


        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AtmHolder) {

            pvh1 = (AtmHolder) holder;

            // The marquee scrolls only while the view is selected and single-line, so all three
            // settings are needed together.
            pvh1.txt_movie_name.setSelected(true);
            pvh1.txt_movie_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            pvh1.txt_movie_name.setSingleLine(true);
            pvh1.txt_movie_name.setText(movieList.get(position).getMovieName());

            // Joins language, platform and running time with " ∙ " and skips null or empty parts.
            // Example: "Tamil", "Theater|Online" and "2h 10m" give "Tamil ∙ In cinemas ∙ Online ∙
            // 2h 10m".
            String s_lang = "";

            if (movieList.get(position).getLanguage() != null && !movieList.get(position).getLanguage().equals("")) {
                s_lang = movieList.get(position).getLanguage();
            }


            if (movieList.get(position).getPlatform() != null && !movieList.get(position).getPlatform().equals("")) {
                // replaceAll takes a regex, so the pipe is escaped to match literally.
                s_lang = s_lang + " ∙ " + movieList.get(position).getPlatform().replaceAll("Theater", "In cinemas").replaceAll("\\|", " ∙ ");
            }

            if (movieList.get(position).getLength() != null && !movieList.get(position).getLength().equals("")) {
                s_lang = s_lang + " ∙ " + movieList.get(position).getLength();
            }

            pvh1.txt_language.setText(s_lang);
            Log.e("URL", "http://cinema-site.example/panel/theater_management/movie_images/" + movieList.get(position).getImage());

            // The poster address is a fixed base plus the image name; the banner drawable shows
            // until the image arrives.
            Glide.with(con)
                    .load("http://cinema-site.example/panel/theater_management/movie_images/" + movieList.get(position).getImage())
                    .placeholder(R.drawable.ic_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(pvh1.imgmovie);
            // getVisual must not return null; only the exact value "yes" shows the 3D mark.
            if (movieList.get(position).getVisual().equals("yes")) {
                pvh1.movie_3d.setVisibility(View.VISIBLE);

            } else {
                pvh1.movie_3d.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the date box's space so the row doesn't shift. The catch does the
            // same when dateFormatWithOutYear throws on a value it can't format.
            if (movieList.get(position).getReleaseDate() == null) {
                pvh1.rl_date.setVisibility(View.INVISIBLE);
                pvh1.txt_date.setText("");

            } else {
                try {
                    pvh1.rl_date.setVisibility(View.VISIBLE);

                    pvh1.txt_date.setText(commonFunctions.dateFormatWithOutYear(movieList.get(position).getReleaseDate()));
                } catch (Exception e) {
                    pvh1.rl_date.setVisibility(View.INVISIBLE);
                    pvh1.txt_date.setText("");

                }

            }

            // getCertificate must not return null; an empty value removes the certificate view
            // with GONE.
            if (movieList.get(position).getCertificate().equals("")) {
                pvh1.tv_certificate.setVisibility(View.GONE);
            } else {
                pvh1.tv_certificate.setVisibility(View.VISIBLE);
                pvh1.tv_certificate.setText(movieList.get(position).getCertificate());
            }

            // The listener gets the position captured at bind time.
            pvh1.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickAdapterListener.itemClick(view, position);

                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }


    }


    @Override
    public int getItemViewType(int position) {
        // Positions from movieList.size() upward are the progress slot; with loadMore true there
        // is exactly one.
        return (position < movieList.size()) ? 0 : 1;
    }


    public static class AtmHolder extends RecyclerView.ViewHolder {
        TextView txt_movie_name, txt_language, txt_date, tv_certificate;
        ImageView imgmovie, movie_3d;
        LinearLayout ll_main;
        RelativeLayout rl_date;


        AtmHolder(final View itemView) {
            super(itemView);
            imgmovie = itemView.findViewById(R.id.imgmovie);
            txt_movie_name = itemView.findViewById(R.id.txt_movie_name);
            txt_language = itemView.findViewById(R.id.txt_language);
            movie_3d = itemView.findViewById(R.id.movie_3d);
            txt_date = itemView.findViewById(R.id.txt_date);
            rl_date = itemView.findViewById(R.id.rl_date);
            tv_certificate = itemView.findViewById(R.id.tv_certificate);
            ll_main = itemView.findViewById(R.id.ll_main);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 movies with loadMore true give 11 items, the last one a progress row.
        return loadMore ? movieList.size() + 1 : movieList.size();
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }


}
