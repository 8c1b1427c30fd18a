/*
 * Lists theatres from theatreListData as filter rows with two layouts, chosen by each entry's
 * isSelected flag: view type 0 is the selected style and 1 the non-selected style. Both holders
 * set the theatre name as the label and make the whole row clickable. A click reports the row
 * position to the ItemClickAdapterListener given to the constructor. The view type is read again
 * only on rebind, so selection changes appear after the caller notifies the adapter.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.theatreListData;

import java.util.List;

public class TheaterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position for the view type, the label and the item count.
     */
    List<theatreListData> mainList;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;


    public TheaterListAdapter(Context con, List<theatreListData> mainList, ItemClickAdapterListener itemClickAdapterListener) {
        this.mainList = mainList;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // Type 0 comes from a selected theatre and any other value from an unselected one, which
        // matches getItemViewType.
        if (i == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_and_sort_selected, viewGroup, false);
            return new SelectedViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_and_sort_non_selected, viewGroup, false);
            return new NonSelectedViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        if (viewHolder instanceof SelectedViewHolder) {
            SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;

            selectedViewHolder.tvLabel.setText(mainList.get(i).getTheaterName());

            // The whole row container, not just the label, receives the click. It reports the
            // position captured at bind time.
            selectedViewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickAdapterListener.itemClick(v, i);
                }
            });

        } else if (viewHolder instanceof NonSelectedViewHolder) {
            NonSelectedViewHolder nonSelectedViewHolder = (NonSelectedViewHolder) viewHolder;

            nonSelectedViewHolder.tvLabel.setText(mainList.get(i).getTheaterName());

            nonSelectedViewHolder.llMain.setOnClickListener(view -> {
                itemClickAdapterListener.itemClick(view, i);
            });

        }


    }


    @Override
    public int getItemViewType(int position) {
        // Because selection decides the view type, selected and unselected rows recycle through
        // separate pools and never swap layouts.
        if (mainList.get(position).isSelected()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }


    public static class SelectedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        TextView tvLabel;

        SelectedViewHolder(View v) {
            super(v);
            llMain = v.findViewById(R.id.ll_main);
            llMain = v.findViewById(R.id.ll_main);
            tvLabel = v.findViewById(R.id.tv_title);
        }
    }


    public static class NonSelectedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        TextView tvLabel;

        public NonSelectedViewHolder(View v) {
            super(v);
            // itemView is the view passed to super, so these lookups match ones made on v.
            llMain = itemView.findViewById(R.id.ll_main);
            tvLabel = itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Receives the clicked row container and its position in the list.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int pos);
    }
}
