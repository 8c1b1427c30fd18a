/*
 * Shows a movie's reviews, optionally with the current user's own review pinned as the first row
 * in its own layout. getItemViewType returns 1 only for position 0 when myReviewAvailable is set,
 * and onCreateViewHolder maps 1 to MyReviewViewHolder and 0 to CommonReviewViewHolder.
 * onBindViewHolder fills both kinds the same way: avatar or initial, name, formatted date,
 * comment, tags, whole-number star rating and verified badge. The rows differ in the action they
 * offer. Other reviews expose a menu that calls itemClick, and the user's own review exposes a
 * delete control that calls deleteClick.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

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

public class ReviewListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MovieReviewsListData> list;
    ItemClickAdapterListener itemClickAdapterListener;
    Context con;
    /**
     * Set once in the constructor. When true, list element 0 must be the user's own review, since
     * that index is given the own-review layout.
     */
    boolean myReviewAvailable;

    public ReviewListMainAdapter(List<MovieReviewsListData> list, Context con, boolean myReviewAvailable, ItemClickAdapterListener itemClickAdapterListener) {
        this.list = list;
        this.con = con;
        this.myReviewAvailable = myReviewAvailable;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Only types 0 and 1 come from getItemViewType.
        switch (viewType) {

            case 0:

                View itemView1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_review_list_item_style, parent, false);
                viewHolder = new CommonReviewViewHolder(itemView1);
                break;

            case 1:

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_review_list_item_style_new, parent, false);
                viewHolder = new MyReviewViewHolder(itemView);
                break;

        } // switch
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        if (holder1 instanceof CommonReviewViewHolder) {

            CommonReviewViewHolder holder = (CommonReviewViewHolder) holder1;

            String type = list.get(position).getType();
            // A photo is loaded only when the type is "G" and the image field is non-empty. In
            // that case the initial letter is hidden and the photo is circle-cropped and cached on
            // disk.
            if (type != null && type.equals("G") && !list.get(position).getImage().equals("")) {

                holder.tvFirstLetter.setVisibility(View.GONE);
                Glide.with(holder.ivUserLogo.getContext())
                        .load(list.get(position).getImage())
                        .centerCrop()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivUserLogo);
            } else {
                // The fallback avatar shows the first character of the user name over a grey
                // circle, so the name must be non-empty here. Both views are set in each branch so
                // a recycled row never keeps the other branch's state.
                String firstLetter = String.valueOf(list.get(position).getUserName().charAt(0));
                holder.tvFirstLetter.setText(firstLetter);
                holder.tvFirstLetter.setVisibility(View.VISIBLE);
                holder.ivUserLogo.setImageResource(R.drawable.grey_round);
            }

            holder.review_name.setText(list.get(position).getUserName());
            // dateFormat returns null when the stored date does not parse, and the row then shows
            // no date.
            holder.tvTime.setText(dateFormat(list.get(position).getDate()));

            String comment = list.get(position).getComments();
            // A null, empty or "0" comment removes the comment view with GONE. Otherwise its
            // trimmed text is shown.
            if (comment != null && !comment.equals("") && !comment.equals("0")) {
                holder.review_comment.setVisibility(View.VISIBLE);
                holder.review_comment.setText(comment.trim());
            } else {
                holder.review_comment.setVisibility(View.GONE);
            }

            String tags = list.get(position).getTags();
            if (tags != null && !tags.equals("") && !tags.equals("0")) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(tags);
            } else {
                holder.tvTag.setVisibility(View.GONE);
            }

            String rating = list.get(position).getRating();
            // Only the part before the decimal point is used. "7.5" becomes 7 of 10 stars and "8"
            // becomes 8. A value with no leading digits makes parseInt throw.
            String[] separated = rating.split("\\.");
            holder.ratingBarOthers.setNumStars(10);
            holder.ratingBarOthers.setRating(Integer.parseInt(separated[0]));

            // The badge is shown only for status "1". Any other non-null value hides it.
            if (isValid(list.get(position).getVerificationStatus())) {
                holder.ivVerified.setVisibility(View.VISIBLE);
            } else {
                holder.ivVerified.setVisibility(View.GONE);
            }


            // Visibility is reset on each bind because holders are reused between rows.
            holder.llMenu.setVisibility(View.VISIBLE);

            holder.llMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemClickAdapterListener.itemClick(v, position);
                }
            });


        } else if (holder1 instanceof MyReviewViewHolder) {

            MyReviewViewHolder holder = (MyReviewViewHolder) holder1;

            String type = list.get(position).getType();
            // Same avatar rule as for other reviews, but this load sets no disk cache strategy and
            // applies the circle-crop transform a second time through RequestOptions.
            if (type != null && type.equals("G") && !list.get(position).getImage().equals("")) {

                holder.tvUserLogo.setVisibility(View.GONE);
                Glide.with(holder.ivUserLogo.getContext())
                        .load(list.get(position).getImage())
                        .centerCrop()
                        .circleCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.ivUserLogo);
            } else {
                holder.tvUserLogo.setVisibility(View.VISIBLE);
                String firstLetter = String.valueOf(list.get(position).getUserName().charAt(0));
                holder.tvUserLogo.setText(firstLetter);
                holder.ivUserLogo.setImageResource(R.drawable.grey_round);
            }

            holder.review_name.setText(list.get(position).getUserName());

            holder.tvTime.setText(dateFormat(list.get(position).getDate()));

            String comment = list.get(position).getComments();
            if (comment != null && !comment.equals("") && !comment.equals("0")) {
                holder.review_comment.setVisibility(View.VISIBLE);
                holder.review_comment.setText(comment.trim());
            } else {
                holder.review_comment.setVisibility(View.GONE);
            }

            String tags = list.get(position).getTags();
            if (tags != null && !tags.equals("") && !tags.equals("0")) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(tags);
            } else {
                holder.tvTag.setVisibility(View.GONE);
            }

            String rating = list.get(position).getRating();
            String[] separated = rating.split("\\.");
            holder.ratingBarOthers.setNumStars(10);
            holder.ratingBarOthers.setRating(Integer.parseInt(separated[0]));

            if (isValid(list.get(position).getVerificationStatus())) {
                holder.ivVerified.setVisibility(View.VISIBLE);
            } else {
                holder.ivVerified.setVisibility(View.GONE);
            }

            // The delete callback passes the bound position, which is 0 whenever this layout is
            // used.
            holder.llDelete.setOnClickListener(view -> itemClickAdapterListener.deleteClick(view, position));

        }


    }

    private boolean isValid(String verificationStatus) {
        // Compares with equals on the argument, so the status must not be null.
        if (verificationStatus.equals("1")) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with myReviewAvailable true, position 0 gives 1 and position 3 gives 0. With it
        // false, every position gives 0.
        return myReviewAvailable ? position == 0 ? 1 : 0 : 0;
    }

    /**
     * Reads the same view ids as CommonReviewViewHolder, plus a delete container instead of the
     * spam/menu container.
     */
    public static class MyReviewViewHolder extends RecyclerView.ViewHolder {
        TextView review_name, tvTime;
        TextView review_comment, tvTag, tvUserLogo;
        RatingBar ratingBarOthers;
        ImageView img_more, ivVerified, ivUserLogo;
        LinearLayout llDelete;


        public MyReviewViewHolder(View v) {
            super(v);

            review_name = v.findViewById(R.id.review_name);
            review_comment = v.findViewById(R.id.review_comment);
            ratingBarOthers = v.findViewById(R.id.ratingBarOthers);

            img_more = v.findViewById(R.id.img_more);
            tvTime = v.findViewById(R.id.tv_time);
            ivVerified = v.findViewById(R.id.iv_verified);
            tvUserLogo = v.findViewById(R.id.tv_user_logo);
            ivUserLogo = v.findViewById(R.id.iv_user_logo);
            tvTag = v.findViewById(R.id.tv_tags);
            llDelete = v.findViewById(R.id.ll_delete);

        }
    }

    /**
     * The initial-letter view is the tv_user_logo view, and the tappable menu is the ll_spam
     * container.
     */
    public static class CommonReviewViewHolder extends RecyclerView.ViewHolder {
        TextView review_name, tvTime;
        TextView review_comment, tvTag, tvFirstLetter;
        RatingBar ratingBarOthers;
        ImageView img_more, ivVerified, ivUserLogo;
        LinearLayout llMenu;


        CommonReviewViewHolder(View v) {
            super(v);

            review_name = v.findViewById(R.id.review_name);
            review_comment = v.findViewById(R.id.review_comment);
            ratingBarOthers = v.findViewById(R.id.ratingBarOthers);

            img_more = v.findViewById(R.id.img_more);
            tvTime = v.findViewById(R.id.tv_time);
            ivVerified = v.findViewById(R.id.iv_verified);
            tvFirstLetter = v.findViewById(R.id.tv_user_logo);
            ivUserLogo = v.findViewById(R.id.iv_user_logo);
            tvTag = v.findViewById(R.id.tv_tags);
            llMenu = v.findViewById(R.id.ll_spam);

        }
    }


    public String dateFormat(String fromDate) {
        // Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "dd MMM yyyy", with the month abbreviation
        // in the device's default locale. On a ParseException it prints the stack trace and
        // returns null.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

        String formattedDate = null;
        try {
            date1 = inputFormat.parse(fromDate);
            formattedDate = outputFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Implemented by the review screen. itemClick serves the menu on other users' reviews, and
     * deleteClick serves the user's own review.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

        void deleteClick(View v, int position);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
