/*
 * Binds MovieReviewsListData entries to review cards with an avatar, name, date, optional comment
 * and tags, a ten-star rating, a verified badge and a spam control. A single view type (1) is
 * used: getItemViewType always returns it, and onCreateViewHolder inflates only for it. Dates are
 * reformatted by dateFormat, remote avatars are loaded with Glide, and taps on the spam control
 * reach the caller through ItemClickAdapterListener.itemSpam with the bound position. The moreIcon
 * string given at construction decides, for the whole list, whether that control is visible.
 */
package com.myapp.mymoviereview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.getmoviereviews.MovieReviewsListData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReviewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


     /**
      * Scratch reference to the holder currently being bound; it is overwritten on every bind.
      */
     OthersReviewHolder pvh2;
    List<MovieReviewsListData> list_reviews;
    Context con;


    public ItemClickAdapterListener onClickListener;

    /**
     * Only the exact value "yes" shows the spam control on every row, and anything else hides it;
     * the value must be non-null because equals is called on it.
     */
    String moreIcon;

    public ReviewRecyclerAdapter(String moreIcon,List<MovieReviewsListData> list_reviews, Context con, ItemClickAdapterListener onClickListener) {
        this.list_reviews = list_reviews;
        this.con = con;
        this.onClickListener = onClickListener;
        this.moreIcon = moreIcon;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Returns null for any type other than 1, so getItemViewType must keep returning 1.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_review_list_item_style, viewGroup, false);
                viewHolder = new OthersReviewHolder(view1);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                pvh2 = (OthersReviewHolder) holder;

                String type =list_reviews.get(position).getType();

                // A review of type "G" with a non-empty image URL gets that image loaded as a
                // circular avatar. Every other review shows the first character of the user name
                // in a lettered circle instead. The image must be non-null for type "G", and the
                // user name must be non-empty, because equals and charAt(0) are called on them.
                if(type!=null && type.equals("G")  && !list_reviews.get(position).getImage().equals("")){
                    pvh2.ivUserLogo.setVisibility(View.VISIBLE);
                    pvh2.rlUserLogo.setVisibility(View.GONE);
                    Glide.with(pvh2.ivUserLogo.getContext()).load(list_reviews.get(position).getImage()).centerCrop().apply(RequestOptions.circleCropTransform()).diskCacheStrategy(DiskCacheStrategy.ALL).into(pvh2.ivUserLogo);
                }else {
                    pvh2.ivUserLogo.setVisibility(View.GONE);
                    pvh2.rlUserLogo.setVisibility(View.VISIBLE);
                    String firstletter = String.valueOf(list_reviews.get(position).getUserName().charAt(0));
                    pvh2.tvUserLogo.setText(firstletter);

                }

                pvh2.review_name.setText(list_reviews.get(position).getUserName());
                pvh2.tvTime.setText(dateFormat(list_reviews.get(position).getDate()));
                String comments = list_reviews.get(position).getComments();
                // Comments and tags are hidden when null, empty or "0" and shown otherwise; both
                // branches set visibility because holders are reused.
                if(comments==null || comments.equals("") || comments.equals("0")){
                    pvh2.review_comment.setVisibility(View.GONE);

                }else{
                    pvh2.review_comment.setVisibility(View.VISIBLE);
                    pvh2.review_comment.setText(comments);
                }

                String tags =list_reviews.get(position).getTags() ;

                if(tags==null || tags.equals("") || tags.equals("0")){
                    pvh2.tvTag.setVisibility(View.GONE);

                }else{
                    pvh2.tvTag.setVisibility(View.VISIBLE);
                    pvh2.tvTag.setText(tags);
                }

                // The rating string is split on a literal dot and only the whole part is used. For
                // example, "7.8" gives ["7","8"] and 7 stars, while "8" gives 8. A non-numeric
                // whole part makes parseInt throw. The bar is reset to 10 stars on each bind.
                String str[] = list_reviews.get(position).getRating().split("\\.");
                pvh2.ratingBarOthers.setNumStars(10);
                pvh2.ratingBarOthers.setRating(Integer.parseInt(str[0]));

                // The badge shows only when the verification status equals "1"; the status must be
                // non-null.
                if(list_reviews.get(position).getVerificationStatus().equals("1")){
                    pvh2.ivVerified.setVisibility(View.VISIBLE);

                }else{
                    pvh2.ivVerified.setVisibility(View.GONE);

                }


                if(moreIcon.equals("yes")){
                    pvh2.llSpam.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the control's space, so the card layout is
                    // the same whichever value moreIcon has.
                    pvh2.llSpam.setVisibility(View.INVISIBLE);
                }

                // The listener is reinstalled on every bind, so a recycled card reports its
                // current position.
                pvh2.llSpam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.itemSpam(v, position);

                    }
                });


                break;
        }
    }


    @Override
    public int getItemCount() {
        return list_reviews.size();

    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" into "dd MMM yyyy" with the month name in the default locale,
     * discarding the time. A parse failure prints the stack trace and yields null.
     */
    public String dateFormat(String date){
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleFormatTwo = new SimpleDateFormat("dd MMM yyyy");

        String formattedDate = null;
        try {
            Date newDate = simpleFormat.parse(date);

            formattedDate =simpleFormatTwo.format(newDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Callbacks for card actions; the spam control in this adapter calls itemSpam.
     */
    public interface ItemClickAdapterListener {

        void itemEdit(View v, int position);
        void itemSpam(View v, int position);

    }

    /**
     * Caches the card's child views once per holder, so binding does no view lookups.
     */
    public static class OthersReviewHolder extends RecyclerView.ViewHolder {

        TextView   review_comment,tvUserLogo;
        TextView review_name,tvTime,tvTag;
        RatingBar ratingBarOthers;
        ImageView ivVerified,ivUserLogo;
        RelativeLayout rlUserLogo;
        ImageView img_more;

        LinearLayout llSpam;


         OthersReviewHolder(View itemView) {
            super(itemView);
            review_name = itemView.findViewById(R.id.review_name);

            review_comment = itemView.findViewById(R.id.review_comment);

            ratingBarOthers = itemView.findViewById(R.id.ratingBarOthers);
            img_more = itemView.findViewById(R.id.img_more);
             tvTime = itemView.findViewById(R.id.tv_time);
             ivVerified = itemView.findViewById(R.id.iv_verified);
             tvUserLogo = itemView.findViewById(R.id.tv_user_logo);
             ivUserLogo = itemView.findViewById(R.id.iv_user_logo);
             rlUserLogo = itemView.findViewById(R.id.rl_user_logo);
             tvTag = itemView.findViewById(R.id.tv_tags);
             llSpam = itemView.findViewById(R.id.ll_spam);


        }

    }


}
