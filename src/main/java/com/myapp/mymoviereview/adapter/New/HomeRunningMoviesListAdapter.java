/*
 * Fills a horizontal strip of movies from a list of MovieData for the running-movies rows of the
 * home list. Each bind sets the title, an optional second title chosen by CommonFunctions, a
 * rating line, spacing margins and a Glide-loaded poster. It then picks one caption for tvPlatForm
 * from the movie's state, status, platform, language or country. The only click target is rlMain,
 * which reports the bind-time position to the owner's itemClick.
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
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

public class HomeRunningMoviesListAdapter extends RecyclerView.Adapter<HomeRunningMoviesListAdapter.ViewHolder> {

    Context con;
    List<MovieData> list;
    ItemClickAdapterListener itemClickAdapterListener;

    CommonFunctions commonFunctions;

    public HomeRunningMoviesListAdapter(List<MovieData> list, Context context, final ItemClickAdapterListener itemClickAdapterListener) {
        con = context;
        this.list = list;
        this.itemClickAdapterListener = itemClickAdapterListener;

        // Built once per adapter from the same context and reused by every bind for the
        // second-title check.
        commonFunctions = new CommonFunctions(context);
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

        // The helper's answer alone decides visibility; both branches run on each bind because
        // holders are reused.
        if (commonFunctions.showMovieSecondName(list.get(position))) {
            holder.tvTitleTwo.setVisibility(View.VISIBLE);
            // The second name is wrapped in parentheses, e.g. "(Name Two)".
            holder.tvTitleTwo.setText("(" + list.get(position).getMovieNameTwo() + ")");
        } else {
            holder.tvTitleTwo.setVisibility(View.GONE);
        }

        // Null, "" or "0" ratings hide the row with INVISIBLE, which keeps its space; otherwise
        // e.g. "7.5" with 120 voters shows "7.5/10 120 votes".
        if (list.get(position).getOverallRating() != null && !list.get(position).getOverallRating().equals("") && !list.get(position).getOverallRating().equals("0")) {
            holder.llRating.setVisibility(View.VISIBLE);
            holder.tvRating.setText(list.get(position).getOverallRating() + "/10 " + list.get(position).getTotalVoters() + " votes");
        } else {
            holder.llRating.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // All items get a 30-pixel left margin and only the last also gets 30 on the right,
        // closing the strip with the same gap it opens with.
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


        // Movies whose state equals Constants.IFFK_CURRENT_YEAR show language, then country, then
        // an empty caption; the empty fallback clears any text left from a recycled holder.
        if (list.get(position).getState().equals(Constants.IFFK_CURRENT_YEAR)) {
            if (list.get(position).getLanguage() != null && !list.get(position).getLanguage().equals("")) {
                holder.tvPlatForm.setText(list.get(position).getLanguage());
            } else if (list.get(position).getCountry() != null && !list.get(position).getCountry().equals("")) {
                holder.tvPlatForm.setText(list.get(position).getCountry());
            } else {
                holder.tvPlatForm.setText("");
            }
        } else {
            // For status "sover" the OTT platform is shown, falling back to language when the
            // platform is null or empty.
            if(list.get(position).getStatus().equals("sover")){
                if (list.get(position).getOttPlatform() != null && !list.get(position).getOttPlatform().equals("")) {
                    holder.tvPlatForm.setText(list.get(position).getOttPlatform());
                } else {
                    holder.tvPlatForm.setText(list.get(position).getLanguage());
                }
            }else {
                if (list.get(position).getPlatform() != null && !list.get(position).getPlatform().equals("")) {
                    // Any platform containing "The", such as "Theater", collapses to "In cinemas";
                    // other platform text is shown as is.
                    if (list.get(position).getPlatform().contains("The")) {
                        holder.tvPlatForm.setText("In cinemas");
                    } else {
                        holder.tvPlatForm.setText(list.get(position).getPlatform());
                    }
                } else {
                    // With no platform named, the language is shown instead.
                    holder.tvPlatForm.setText(list.get(position).getLanguage());
                }
            }
        }


        // item click listener
        holder.rlMain.setOnClickListener(v -> itemClickAdapterListener.itemClick(v, position));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }


    /**
     * Holder views are resolved once when the item layout is inflated and then reused across
     * binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        LinearLayout llRating;
        ImageView ivMovie;
        TextView tvTitle, tvRating, tvPlatForm, tvCat, tvTitleTwo;


        public ViewHolder(View view) {
            super(view);
            ivMovie = view.findViewById(R.id.iv_movie);
            tvTitle = view.findViewById(R.id.tv_title);
            tvRating = view.findViewById(R.id.tv_rating);
            llRating = view.findViewById(R.id.ll_rating);
            rlMain = view.findViewById(R.id.rl_main);
            tvPlatForm = view.findViewById(R.id.tv_plat_form);
            tvTitleTwo = view.findViewById(R.id.tv_title_two);
            tvCat = view.findViewById(R.id.tv_cat);
        }
    }
}
