/*
 * Shows a list of slots, each either holding a chosen movie or empty. getItemViewType picks each
 * row's layout from the slot's add status. Filled slots show the movie name, the slot name and a
 * clear icon; empty slots show only the slot name. The listener has three callbacks: itemClick and
 * clear for filled slots, and add for empty ones, each given the bound position. The host changes
 * the slot list and must notify the adapter so that rows switch layout.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.DataModelNew.SlotData;
import com.myapp.mymoviereview.R;

import java.util.List;

public class MyIFFKCalenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference. Each entry's add status chooses its row type, so after changing it the
     * row must be notified to be rebuilt with the other layout.
     */
    List<SlotData> slotList;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;


    public MyIFFKCalenderAdapter(List<SlotData> slots, Context con, ItemClickAdapterListener itemClickAdapterListener) {

        this.slotList = slots;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 inflates the filled-slot layout, and any other type inflates the empty-slot
        // layout. getItemViewType only returns 0 or 1.
        RecyclerView.ViewHolder viewHolder = null;
        if (i == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.slot_movie_list_item_style, viewGroup, false);
            viewHolder = new IFFKCalenderSlotViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.slot_non_selected_item, viewGroup, false);
            viewHolder = new IFFKCalenderSlotViewHolderWithNoItem(v);


        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof IFFKCalenderSlotViewHolder) {
            IFFKCalenderSlotViewHolder slotViewHolder = (IFFKCalenderSlotViewHolder) holder;

            //set movie and slot name
            slotViewHolder.tvMovieName.setText(slotList.get(position).getMovieName());
            slotViewHolder.tvSlotName.setText(slotList.get(position).getSlotName());
            // The clear icon calls clear, and the row's main layout calls itemClick, both with
            // this row's bound position.
            slotViewHolder.tvClear.setOnClickListener(v -> itemClickAdapterListener.clear(v,position));


            slotViewHolder.llMain.setOnClickListener(v -> itemClickAdapterListener.itemClick(v,position));


        } else if (holder instanceof IFFKCalenderSlotViewHolderWithNoItem) {
            IFFKCalenderSlotViewHolderWithNoItem slotViewHolder = (IFFKCalenderSlotViewHolderWithNoItem) holder;
            // An empty slot shows only its slot name; a tap on its main layout calls add with the
            // bound position.
            slotViewHolder.tvSlotName.setText(slotList.get(position).getSlotName());

            slotViewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickAdapterListener.add(v,position);
                }
            });


        }
    }

    @Override
    public int getItemViewType(int position) {

        // 0: slot with a movie added, 1: empty slot
        int valueTobeReturnedValue;

        // For example, a slot whose add status is true gets type 0 and the movie layout; a false
        // one gets type 1.
        if (slotList.get(position).isAddStatus()) {
            valueTobeReturnedValue = 0;
        } else
            valueTobeReturnedValue = 1;


        return valueTobeReturnedValue;
    }

    @Override
    public int getItemCount() {
        return slotList.size();
    }


    public static class IFFKCalenderSlotViewHolder extends RecyclerView.ViewHolder {
        TextView tvMovieName;
        TextView tvMovieNameTwo;
        TextView tvSlotName;
        ImageView tvClear;
        LinearLayout llMain;


        IFFKCalenderSlotViewHolder(View itemView) {
            super(itemView);
            tvMovieName = itemView.findViewById(R.id.tv_movie_name);
            tvMovieNameTwo = itemView.findViewById(R.id.tv_sub_heading);
            tvSlotName = itemView.findViewById(R.id.tv_slot_name);
            tvClear = itemView.findViewById(R.id.iv_clear);
            llMain = itemView.findViewById(R.id.ll_main);
        }
    }

    public static class IFFKCalenderSlotViewHolderWithNoItem extends RecyclerView.ViewHolder {
        TextView tvSlotName;
        ImageView tvAddButton;
        RelativeLayout llMain;

        public IFFKCalenderSlotViewHolderWithNoItem(View v) {
            super(v);
            tvSlotName = v.findViewById(R.id.tv_slot_name);
            tvAddButton = v.findViewById(R.id.iv_add_button);
            llMain = v.findViewById(R.id.ll_main);

        }


    }

    /**
     * The callbacks carry the position captured at bind time, which the host uses to index its
     * slot list.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
        void add(View v, int position);
        void clear(View v, int position);
    }


}
