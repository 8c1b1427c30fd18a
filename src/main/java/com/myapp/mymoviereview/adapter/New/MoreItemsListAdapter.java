/*
 * Shows a list of "more" options as a RecyclerView: each MoreItemsModel row is inflated from
 * list_item_more and given a title, an optional subtitle and an icon. The subtitle view appears
 * only when the item carries non-empty subtitle text. A tap on a row's main layout goes to the
 * ItemClickAdapterListener with the bound position.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.DataModelNew.MoreItemsModel;
import com.myapp.mymoviereview.R;

import java.util.List;

public class MoreItemsListAdapter extends
        RecyclerView.Adapter<MoreItemsListAdapter.MyViewHolder> {
    private List<MoreItemsModel> list;
    private final Context context;
    private ItemClickAdapterListener itemClickAdapterListener;
    /**
     * View holder class
     * */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMenu,tvSubTitle;
        ImageView ivMenu;
        RelativeLayout llMain,rlIconBack;
        public MyViewHolder(View view) {
            super(view);
            tvMenu = view.findViewById(R.id.tv_menu);
            ivMenu = view.findViewById(R.id.iv_menu);
            llMain = view.findViewById(R.id.ll_main);
            rlIconBack = view.findViewById(R.id.rl_icon_back);
            tvSubTitle = view.findViewById(R.id.tv_sub_title);
        }
    }


    /**
     * The list is kept by reference, so the caller's edits show only after a RecyclerView notify
     * call.
     */
    public MoreItemsListAdapter(List<MoreItemsModel> list, Context context, ItemClickAdapterListener itemClickAdapterListener) {
        this.list = list;
        this.context = context;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_more, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvMenu.setText(list.get(position).getMenuTitle());
       // The subtitle shows only when it is non-null and non-empty. The else branch sets GONE,
       // which frees its space for the title, and is needed because recycled holders would
       // otherwise keep showing a subtitle from an earlier row.
       if(list.get(position).getMenuSubTitle()!=null && !list.get(position).getMenuSubTitle().equals("")){
           holder.tvSubTitle.setText(list.get(position).getMenuSubTitle());
           holder.tvSubTitle.setVisibility(View.VISIBLE);
       }else {
           holder.tvSubTitle.setVisibility(View.GONE);
       }
        // getIcon supplies a drawable resource id, not a URL or bitmap.
        holder.ivMenu.setImageResource(list.get(position).getIcon());

        // The position passed on is the one this row was bound with.
        holder.llMain.setOnClickListener(v -> {
            itemClickAdapterListener.itemClick(v,position);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

    }
}
