/*
 * Shows festival movies as poster rows in a RecyclerView, optionally with one trailing
 * loading-spinner row. getItemCount counts that extra slot when loadMore is true, and
 * getItemViewType maps it to type 1 and list positions to type 0. onCreateViewHolder inflates the
 * layout for each type. onBindViewHolder fills a movie row with the name and optional second name,
 * the language and length line, the rating and vote count, the poster and the 3D, Oscar,
 * certificate and category badges. Row taps go to the caller's listener with the bound position.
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

public class IFFKMoviesListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MovieData> movie_list;
    ImageLoader imageLoader;
    Context con;
    AtmHolder atmHolder;
    ItemClickAdapterListener itemClickAdapterListener;
    /**
     * A true value adds one spinner row after the movies. The value is fixed at construction and
     * cannot be changed afterwards.
     */
    boolean loadMore = false;
    CommonFunctions commonFunctions;

    public IFFKMoviesListMainAdapter(boolean loadMore, List<MovieData> movie_list, Context con, ItemClickAdapterListener itemClickAdapterListener) {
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
        // The holder remains null only for view types other than 0 and 1, and getItemViewType
        // never returns such a type.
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
            // The ad container is hidden and the main row shown on every bind, because recycled
            // holders may carry any earlier state.
            atmHolder.llAdd.setVisibility(View.GONE);
            atmHolder.ll_main.setVisibility(View.VISIBLE);

            atmHolder.txt_movie_name.setText(movie_list.get(position).getMovieName());

            // CommonFunctions decides whether the second name applies. When it does, the second
            // name is appended after the main name with a " / " prefix, for example "Title /
            // Second Title".
            if (commonFunctions.showMovieSecondNameTwo(movie_list.get(position))) {
                atmHolder.tvMovieNameTwo.setVisibility(View.VISIBLE);
                atmHolder.tvMovieNameTwo.setText(" / " + movie_list.get(position).getMovieNameTwo());
            } else {
                atmHolder.tvMovieNameTwo.setVisibility(View.GONE);
            }

            // The parts are joined with " ∙ ". For example, "Tamil" and "1h 55m" give "Tamil ∙ 1h
            // 55m". A missing language with length "2h" leaves " ∙ 2h", and with both parts
            // missing the text is empty.
            String language = "";
            if (movie_list.get(position).getLanguage() != null && !movie_list.get(position).getLanguage().equals("")) {
                language = movie_list.get(position).getLanguage();
            }
            if (movie_list.get(position).getLength() != null && !movie_list.get(position).getLength().equals("")) {
                language += " ∙ " + movie_list.get(position).getLength();
            }

            atmHolder.txt_language.setText(language);

            String rating = movie_list.get(position).getOverallRating();

            // The rating shows unless it is null, empty or exactly "0". A value such as "0.0"
            // still shows, because the check compares text.
            if (rating != null && (!rating.equals("") && !rating.equals("0"))) {
                atmHolder.linearLayout.setVisibility(View.VISIBLE);
                // The rating text is split across two views. For example, rating "7.5" with 120
                // voters gives "7.5/" and "10 120 votes", which read together as "7.5/10 120
                // votes".
                atmHolder.txt_rating.setText(movie_list.get(position).getOverallRating() + "/");
                atmHolder.txt_views.setText("10 " + movie_list.get(position).getTotalVoters() + " votes");
            } else {
                // INVISIBLE keeps the rating block's space, so rows with and without ratings line
                // up.
                atmHolder.linearLayout.setVisibility(View.INVISIBLE);
            }

            // The poster is loaded from a fixed base path plus the image file name, and the
            // placeholder shows until it arrives. Both the source and the transformed image are
            // kept in Glide's disk cache.
            Glide.with(con).load("http://media.example/mmradmin/theater_management/movie_images/" + movie_list.get(position).getImage())
                    .placeholder(R.drawable.ic_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(atmHolder.imgmovie);

            // The null check lets a movie with no visual value fall through to hiding the 3D
            // badge. Only the exact string "yes" shows the badge.
            if (movie_list.get(position).getVisual() != null && movie_list.get(position).getVisual().equals("yes")) {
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
            // An empty certificate hides the view but keeps its space. Any other value is shown as
            // given.
            if (movie_list.get(position).getCertificate().equals("")) {
                atmHolder.tv_certificate.setVisibility(View.INVISIBLE);
            } else {
                atmHolder.tv_certificate.setVisibility(View.VISIBLE);
                atmHolder.tv_certificate.setText(movie_list.get(position).getCertificate());
            }

            // An empty label from getIffkCat means no category applies, so the view is removed
            // from the layout.
            String cat = commonFunctions.getIffkCat(movie_list.get(position).getType());
            if (!cat.equals("")) {
                atmHolder.tvCat.setVisibility(View.VISIBLE);
                atmHolder.tvCat.setText(cat);
            } else {
                atmHolder.tvCat.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so a recycled holder reports its current position
            // rather than the one it had before.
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
        // Indices inside the movie list map to type 0 rows, and the one index past the end maps to
        // the type 1 spinner.
        return position < movie_list.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, 10 movies give 11 items when loadMore is true and 10 when it is false.
        return loadMore ? movie_list.size() + 1 : movie_list.size();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds the views of one movie row, including the second-name view this list fills in.
     */
    public static class AtmHolder extends RecyclerView.ViewHolder {
        ImageView movie_oscar, imgmovie;
        TextView txt_rating, txt_views, txt_movie_name, txt_language, btn_view, tvMovieNameTwo;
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
            btn_view = itemView.findViewById(R.id.btn_view);
            movie_3d = itemView.findViewById(R.id.movie_3d);
            tv_certificate = itemView.findViewById(R.id.tv_certificate);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            ll_main = itemView.findViewById(R.id.ll_main);
            llAdd = itemView.findViewById(R.id.ll_add);
            adView = itemView.findViewById(R.id.adView);
            tvCat = itemView.findViewById(R.id.tv_cat);
            tvMovieNameTwo = itemView.findViewById(R.id.txt_movie_name_two);
        }
    }


    /**
     * The host screen implements this to receive taps on movie rows together with their positions.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
