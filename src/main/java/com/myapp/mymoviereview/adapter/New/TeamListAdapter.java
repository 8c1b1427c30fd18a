/*
 * Binds a list of team members to RecyclerView rows, each with a round profile image, a name and a
 * social icon picked from the member's social type code. Binding reads the caller's list by
 * position. Row taps go back to the ItemClickAdapterListener with that position, except for
 * members whose type is "N".
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.myapp.mymoviereview.DataModelNew.TeamDataModel;
import com.myapp.mymoviereview.R;

import java.util.List;

public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.MyViewHolder> {
    private List<TeamDataModel> list;
    private final Context context;
    /**
     * Called for taps on rows whose social type is not "N".
     */
    private ItemClickAdapterListener itemClickAdapterListener;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout's own layout params are applied.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.team_member_style, parent, false);

        MyViewHolder holder = new MyViewHolder(v);

        return holder;
    }

    public TeamListAdapter(Context context, List<TeamDataModel> list, ItemClickAdapterListener itemClickAdapterListener) {
        // The list reference is kept as given, so the caller must notify the adapter after
        // changing it.
        this.list = list;
        this.context = context;
        this.itemClickAdapterListener = itemClickAdapterListener;


    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The file name is appended to a fixed server folder. Center crop, then circle crop, gives
        // a round avatar, and SIZE_ORIGINAL asks for the source size rather than the view's.
        Glide.with(holder.ivProfile.getContext())
                .load("http://www.filmhub.example/mmradmin/theater_management/theater_images/" + list.get(position).getImage()).centerCrop()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.grey_round)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.ivProfile);
        holder.tv_name.setText(list.get(position).getName());


        // "F", "I" and "T" each show the icon with its own drawable, and any other value hides it
        // with GONE. Visibility is set in every branch because a recycled holder would otherwise
        // keep the previous row's icon state.
        if (list.get(position).getSocialType().equals("F")) {
            holder.ivSocial.setVisibility(View.VISIBLE);

            holder.ivSocial.setImageResource(R.drawable.ic_fb);

        } else if (list.get(position).getSocialType().equals("I")) {
            holder.ivSocial.setVisibility(View.VISIBLE);

            holder.ivSocial.setImageResource(R.drawable.ic_insta);

        } else if (list.get(position).getSocialType().equals("T")) {
            holder.ivSocial.setVisibility(View.VISIBLE);

            holder.ivSocial.setImageResource(R.drawable.ic_logo_twitter);

        } else {
            holder.ivSocial.setVisibility(View.GONE);

        }

        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "N" suppresses the tap, so a row with an unrecognised code still reports
                // taps even though its icon is hidden.
                if (!list.get(position).getSocialType().equals("N")) {
                    itemClickAdapterListener.itemClick(v, position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tv_name;
        ImageView ivProfile, ivSocial;
        LinearLayout llMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            llMain = itemView.findViewById(R.id.ll_main);
            ivProfile = itemView.findViewById(R.id.iv_profile);

            ivSocial = itemView.findViewById(R.id.iv_social);


        }
    }


}
