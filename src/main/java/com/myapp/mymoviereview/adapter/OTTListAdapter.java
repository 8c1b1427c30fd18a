/*
 * Shows a row of streaming-platform logos in a RecyclerView. Each OTTPlatForms entry's name is
 * matched against a fixed set of names to pick a bundled drawable, Glide draws it as a circle, and
 * taps go to the caller's ItemClickAdapterListener with the row position. No network image is
 * involved, because every logo is an app resource.
 */
package com.myapp.mymoviereview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.myapp.mymoviereview.DataModelNew.OTTPlatForms;
import com.myapp.mymoviereview.R;

import java.util.List;

public class OTTListAdapter extends RecyclerView.Adapter<OTTListAdapter.ViewHolder> {

    /**
     * Entries to show, held as given; its size is what getItemCount reports.
     */
    List<OTTPlatForms> list;
    /**
     * Public, so callers can swap the tap handler after construction; it must be non-null when a
     * row is tapped.
     */
    public OTTListAdapter.ItemClickAdapterListener onClickListener;
    Context context;
    public OTTListAdapter(List<OTTPlatForms> list, Context context, OTTListAdapter.ItemClickAdapterListener onClickListener) {
        this.list = list;
        this.onClickListener = onClickListener;
        this.context = context;

    }
    public interface ItemClickAdapterListener {
        public void itemClick(View v, int position);

    }

    @NonNull
    @Override
    public OTTListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ott_list_item_style, parent, false);
        OTTListAdapter.ViewHolder holder = new OTTListAdapter.ViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull OTTListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        int resourceID;
        String ottname = list.get(position).getOttName();

        // Names are compared exactly and case-sensitively against fifteen known platform names,
        // and the first match wins. A null name fails on this call, so every entry must carry one.
        // Supporting another platform means adding a branch and its drawable.
        if (ottname.equals("Manorama MAX")) {
            resourceID = R.drawable.ic_manoramamax;
        }
        else if (ottname.equals("Nee Stream")) {
            resourceID = R.drawable.ic_neestreem;
        }
        else if (ottname.equals("Amazon Prime")) {
            resourceID = R.drawable.ic_amazon;
        }

        else if (ottname.equals("YouTube")) {
            resourceID = R.drawable.ic_youtube;
        }
        else if (ottname.equals("Hotstar")) {
            resourceID = R.drawable.ic_hotstar;
        }
        else if (ottname.equals("SonyLIV")) {
            resourceID = R.drawable.ic_sonyliv;

        }
        else if (ottname.equals("Sun NXT")) {
            resourceID = R.drawable.ic_sunnxt;

        }
        else if (ottname.equals("Zee5")) {
            resourceID = R.drawable.ic_zee5;

        }
        else if (ottname.equals("Netflix")) {
            resourceID = R.drawable.ic_ntflix;

        }
        else if (ottname.equals("Jio Cinema")) {
            resourceID = R.drawable.ic_jiocinema;

        }
        else if (ottname.equals("Book My Show")) {
            resourceID = R.drawable.ic_bookmyshow;

        }
       else if (ottname.equals("Simply South")) {
            resourceID = R.drawable.ic_simplysouth;

        }
        else if (ottname.equals("Aha")) {
            resourceID = R.drawable.ic_aha;

        }
        else if (ottname.equals("Saina Play")) {
            resourceID = R.drawable.saina;

        }
        else if (ottname.equals("HR OTT")) {
            resourceID = R.drawable.hrott;

        }

        else {
            // Any unmatched name, including an empty one, falls back to the generic image.
            resourceID = R.drawable.image_default;
        }

        // centerCrop followed by circleCrop gives a round logo, and grey_round shows until loading
        // finishes. SIZE_ORIGINAL decodes the drawable at its own dimensions instead of the view's
        // size.
        Glide.with(holder.ivOttImage.getContext()).load(resourceID).centerCrop().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.grey_round).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.ivOttImage);


        // Rebinding replaces the old listener, so a recycled holder reports the position of its
        // current row.
        holder.llMain.setOnClickListener(v -> {
            onClickListener.itemClick(v, position);
        });
    }


    @Override
    public int getItemCount() {
        return list.size();

    }

    /**
     * Caches the row container that takes taps and the logo image view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        ImageView ivOttImage;

        public ViewHolder(View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.ll_main);
            ivOttImage = itemView.findViewById(R.id.iv_ott_image);
        }
    }
}
