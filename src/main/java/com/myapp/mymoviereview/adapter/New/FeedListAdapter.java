/*
 * Binds feed posts into cards that show the post image, the poster's avatar or initial, a
 * formatted date, an optional message and an optional badge. Menu and image taps go to the
 * listener with the bound position. The adapter keeps the caller's list by reference and reads it
 * on every bind. Each bind sets every view it touches, so a recycled holder keeps nothing from an
 * earlier post.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.util.Log;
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
import com.google.android.material.card.MaterialCardView;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.newversion.feed.FeedItem;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FeedListAdapter extends RecyclerView.Adapter<FeedListAdapter.ViewHolder> {
    /**
     * Held by reference, so the caller's changes show up once RecyclerView is notified.
     */
    List<FeedItem> upList;
    CommonFunctions commonFunctions;
    ItemClickAdapterListener itemClickAdapterListener;
    /**
     * Base size unit in pixels: the image column is 2 units wide and the card is 11 units square.
     */
    int width;

    public FeedListAdapter(int width, List<FeedItem> upList, Context con, CommonFunctions commonFunctions, ItemClickAdapterListener itemClickAdapterListener) {
        this.upList = upList;
        this.commonFunctions = commonFunctions;
        this.itemClickAdapterListener = itemClickAdapterListener;
        this.width = width;

    }

    /**
     * Both callbacks get the position captured when the row was bound.
     */
    public interface ItemClickAdapterListener {
        void menuClick(View view, int pos);

        void imageClick(View view, int pos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item, parent, false);
        return new ViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // Glide crops the post image to fill the view, and DiskCacheStrategy.ALL keeps both the
        // downloaded and the transformed image on disk.
        Glide.with(holder.ivFeed.getContext())
                .load(upList.get(position).getFeedImage())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivFeed);

        holder.tvUserName.setText(upList.get(position).getUserName());

        // The time is held as a string of epoch milliseconds and turned into text by
        // getDateFromMilliseconds.
        holder.tvTime.setText(getDateFromMilliseconds(upList.get(position).getTime()));

        // A null or empty message hides the comment view with GONE, so it takes no space.
        if (upList.get(position).getMessage() != null && !upList.get(position).getMessage().equals("")) {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(upList.get(position).getMessage());
        } else {
            holder.tvComment.setVisibility(View.GONE);
        }


        // A non-empty avatar address hides the initial and loads a circular image, with a grey
        // circle shown until it arrives.
        if (upList.get(position).getUserImage() != null && !upList.get(position).getUserImage().equals("")) {

            holder.tvFirstLetter.setVisibility(View.GONE);
            Glide.with(holder.ivUserLogo.getContext())
                    .load(upList.get(position).getUserImage())
                    .centerCrop()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey_round)
                    .into(holder.ivUserLogo);

        } else {
            holder.tvFirstLetter.setVisibility(View.VISIBLE);
            // The user name must not be empty here, because charAt(0) throws on an empty string.
            String firstLetter = String.valueOf(upList.get(position).getUserName().charAt(0));
            holder.tvFirstLetter.setText(firstLetter);
            // A pending avatar load is cancelled and the image reset, so a recycled view doesn't
            // keep or later get another user's picture.
            Glide.with(holder.ivUserLogo.getContext()).clear(holder.ivUserLogo);
            holder.ivUserLogo.setImageResource(R.drawable.grey_round);

        }

        holder.llMore.setVisibility(View.VISIBLE);

        // Example with width 90: the image column becomes 180 px wide and the card 990 by 990 px.
        // Any exception, such as missing layout params, is only logged, and the sizes already set
        // stay.
        try {
            holder.rlImage.getLayoutParams().width = width * 2;
            holder.rlImage.requestLayout();

            holder.card.getLayoutParams().width = width * 11;
            holder.card.getLayoutParams().height = width * 11;
            holder.card.requestLayout();

        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }


        // The badge shows only when the user id equals this fixed string; getUserId must not
        // return null.
        if (upList.get(position).getUserId().equals("65611")) {
            holder.tvAdmin.setVisibility(View.VISIBLE);
        } else {
            holder.tvAdmin.setVisibility(View.GONE);
        }







        // The lambdas keep this bind's position, so it no longer matches the item if items move
        // without a rebind.
        holder.llMore.setOnClickListener(view -> itemClickAdapterListener.menuClick(view, position));
        holder.card.setOnClickListener(view -> {
            itemClickAdapterListener.imageClick(view, position);
        });
    }

    @Override
    public int getItemCount() {
        return upList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds don't repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFeed, ivUserLogo;
        TextView tvFirstLetter, tvUserName, tvTime, tvComment, tvAdmin;
        LinearLayout llMore;
        RelativeLayout rlImage;
        MaterialCardView card;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFeed = itemView.findViewById(R.id.ivFeed);
            ivUserLogo = itemView.findViewById(R.id.ivUserLogo);
            tvFirstLetter = itemView.findViewById(R.id.tvFirstLetter);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvComment = itemView.findViewById(R.id.tvComment);
            llMore = itemView.findViewById(R.id.llMore);
            rlImage = itemView.findViewById(R.id.rl_image);
            card = itemView.findViewById(R.id.card);
            tvAdmin = itemView.findViewById(R.id.tvAdmin);
        }
    }

    // Converting time stamp into "dd MMM yyyy" date text
    public String getDateFromMilliseconds(String milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        System.out.println(milliSeconds);
        // Calendar.getInstance uses the default time zone and the formatter uses the default
        // locale, so the same value can give another day or month name on another device.
        Calendar calendar = Calendar.getInstance();
        // Long.parseLong throws NumberFormatException on null, empty or non-numeric text, and
        // nothing here catches it.
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));
        return formatter.format(calendar.getTime());
    }
}
