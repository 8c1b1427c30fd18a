/*
 * Draws the side navigation menu as a RecyclerView list, inflating one row per NavigationMenuModel
 * and styling it by that model's selected flag. onCreateViewHolder inflates the row layout and
 * MyViewHolder looks up its four views once. onBindViewHolder then fills them from the list. Taps
 * are reported to the ItemClickAdapterListener as the row's adapter position, so the caller
 * decides which model is selected.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.DataModelNew.NavigationMenuModel;
import com.myapp.mymoviereview.R;

import java.util.List;

public class NavigationMenuListAdapter extends RecyclerView.Adapter<NavigationMenuListAdapter.MyViewHolder> {

    /**
     * The caller's list object is stored as is, so the row count and selection state follow
     * whatever that list holds at bind time.
     */
    private List<NavigationMenuModel> list;
    private ItemClickAdapterListener itemClickAdapterListener;
    private final Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMenu;
        ImageView ivMenu;
        LinearLayout llMain;
        RelativeLayout rlIconBack;

        public MyViewHolder(View view) {
            super(view);

            tvMenu = view.findViewById(R.id.tv_menu);
            ivMenu = view.findViewById(R.id.iv_menu);
            llMain = view.findViewById(R.id.ll_main);
            rlIconBack = view.findViewById(R.id.rl_icon_back);
        }
    }


    public NavigationMenuListAdapter(List<NavigationMenuModel> horizontalList, Context con, ItemClickAdapterListener itemClickAdapterListener) {
        this.list = horizontalList;
        this.context = con;
        this.itemClickAdapterListener = itemClickAdapterListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_nav_menu, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The selected and unselected rows share title and text colour. They differ only in using
        // the model's selected icon with the highlight background, or its plain icon with the
        // other background.
        if (list.get(position).isSelected()) {
            holder.tvMenu.setText(list.get(position).getMenuTitle());
            holder.tvMenu.setTextColor(context.getResources().getColor(R.color.textPrimary));
            holder.ivMenu.setImageResource(list.get(position).getIconSelected());
            holder.rlIconBack.setBackgroundResource(R.drawable.nav_menu_back);
        } else {
            holder.tvMenu.setText(list.get(position).getMenuTitle());
            holder.tvMenu.setTextColor(context.getResources().getColor(R.color.textPrimary));
            holder.ivMenu.setImageResource(list.get(position).getIcon());
            holder.rlIconBack.setBackgroundResource(R.drawable.edittext_null);
        }

        // The position captured here is the one this holder was last bound to, and it is what the
        // listener receives for the tap.
        holder.llMain.setOnClickListener(view -> itemClickAdapterListener.itemClick(view, position));

    }


    /**
     * The screen hosting the menu implements this to react to a row tap.
     */
    public interface ItemClickAdapterListener {

        public void itemClick(View v, int position);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
