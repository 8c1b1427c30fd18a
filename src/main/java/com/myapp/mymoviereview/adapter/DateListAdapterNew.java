/*
 * Shows a row of dates in a RecyclerView, each built from a DateModel's day, date and month text.
 * getItemViewType reads each model's selected flag, and onCreateViewHolder turns that type into
 * one of two layouts, so selected and other dates look different while binding the same three
 * fields. Taps on any row go to the ItemClickAdapterListener with the row position. The adapter
 * never changes the selected flags, so the listener's owner must update the models and notify the
 * adapter for the highlight to move.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.DataModelNew.DateModel;
import com.myapp.mymoviereview.R;

import java.util.List;

public class DateListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and count. The caller's list reference is kept as is, so changes to it
     * appear only after the adapter is notified.
     */
    List<DateModel> mainList;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;

    public DateListAdapterNew(Context con, List<DateModel> mainList, ItemClickAdapterListener itemClickAdapterListener) {
        this.mainList = mainList;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 comes from a selected date (see getItemViewType), and any other value gets the
        // plain date_style_new layout.
        if (i == 0) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.date_style_new_selected, viewGroup, false);
            viewHolder = new SelectedViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.date_style_new, viewGroup, false);
            viewHolder = new NonSelectedViewHolder(view);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


        if (viewHolder instanceof SelectedViewHolder) {
            SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;
            selectedViewHolder.tvDay.setText(mainList.get(position).getDay());
            selectedViewHolder.tvDate.setText(mainList.get(position).getDate());
            selectedViewHolder.tvMonth.setText(mainList.get(position).getMonth());
            // The position is captured when the row is bound, and a tap on the row container
            // reports that value.
            selectedViewHolder.llMain.setOnClickListener(view -> itemClickAdapterListener.itemClick(view, position));

        } else if (viewHolder instanceof NonSelectedViewHolder) {
            NonSelectedViewHolder nonSelectedViewHolder = (NonSelectedViewHolder) viewHolder;
            nonSelectedViewHolder.tvDay.setText(mainList.get(position).getDay());
            nonSelectedViewHolder.tvDate.setText(mainList.get(position).getDate());
            nonSelectedViewHolder.tvMonth.setText(mainList.get(position).getMonth());
            // Same wiring as the selected branch, so a tap on a plain date reaches the listener in
            // the same way.
            nonSelectedViewHolder.llMain.setOnClickListener(view -> itemClickAdapterListener.itemClick(view, position));

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Selected maps to 0 and unselected to 1. For example, a model whose isSelected() is true
        // is inflated from date_style_new_selected.
        return !mainList.get(position).isSelected() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    /**
     * Both holders look up the same four ids, so both layouts must define txt_date, ll_main,
     * tv_day and tv_month. A missing id leaves the field null, and binding would then throw.
     */
    public static class SelectedViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvDay, tvMonth;
        LinearLayout llMain;


        SelectedViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.txt_date);
            llMain = itemView.findViewById(R.id.ll_main);
            tvDay = itemView.findViewById(R.id.tv_day);
            tvMonth = itemView.findViewById(R.id.tv_month);

        }
    }

    public static class NonSelectedViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvDay, tvMonth;
        LinearLayout llMain;

        public NonSelectedViewHolder(View v) {
            super(v);
            tvDate = itemView.findViewById(R.id.txt_date);
            llMain = itemView.findViewById(R.id.ll_main);
            tvDay = itemView.findViewById(R.id.tv_day);
            tvMonth = itemView.findViewById(R.id.tv_month);

        }
    }


    /**
     * Implemented by the screen that hosts the list. It receives the tapped view and the position
     * it was bound at.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
