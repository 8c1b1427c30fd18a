/*
 * Shows a menu as a RecyclerView list: each MenuDataModel row is inflated from list_item_menu and
 * given a title and icon. When the item's status is "1", the selected title and icon are used
 * instead of the normal ones. A tap on a row's main layout is passed to the
 * ItemClickAdapterListener along with the row's position, and the caller decides what happens
 * next.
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

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.datamodel.MenuDataModel;

import java.util.List;

public class MenuListAdapter extends
        RecyclerView.Adapter<MenuListAdapter.MyViewHolder> {
    private List<MenuDataModel> list;
    private final Context context;
    private ItemClickAdapterListener itemClickAdapterListener;
    /**
     * View holder class
     * */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMenu;
        ImageView ivMenu;
        LinearLayout llMain;
        public MyViewHolder(View view) {
            super(view);
            tvMenu = view.findViewById(R.id.tv_menu);
            ivMenu = view.findViewById(R.id.iv_menu);
            llMain = view.findViewById(R.id.ll_main);
        }
    }


    /**
     * The list is stored by reference and getItemCount reads its size, so any change the caller
     * makes to it shows only after one of the RecyclerView notify calls.
     */
    public MenuListAdapter(List<MenuDataModel> list, Context context,ItemClickAdapterListener itemClickAdapterListener) {
        this.list = list;
        this.context = context;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_menu, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Status is compared with equals on the stored string, so it must be non-null; "1" picks
        // the selected variants, and any other value, such as "0" or "", picks the normal ones.
        if(list.get(position).getStatus().equals("1")){
            holder.tvMenu.setText(list.get(position).getMenuTitleSelected());
            holder.ivMenu.setImageResource(list.get(position).getIconSelected());
        }else {
            holder.tvMenu.setText(list.get(position).getMenuTitle());
            holder.ivMenu.setImageResource(list.get(position).getIcon());
        }

        // The listener receives the position this row was bound with.
        holder.llMain.setOnClickListener(v -> {
            itemClickAdapterListener.itemClick(v,position);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Implemented by the screen that hosts the menu, to receive row taps.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

    }
}
