/*
 * Lists sort and filter options as labeled rows, choosing a highlighted or a plain layout for each
 * row from each SortAndFilterModel's selected status. getItemViewType maps the flag to 0 or 1, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the label with the
 * model's name and sends taps on the row container through ItemClickAdapterListener. Selection
 * state lives only in the models: the adapter reads it, and the listener's owner must change it
 * and notify the adapter so rows are rebound with the new type.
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

import com.myapp.mymoviereview.DataModelNew.SortAndFilterModel;
import com.myapp.mymoviereview.R;

import java.util.List;

public class FilterAndSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<SortAndFilterModel> mainList;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;
    public FilterAndSortAdapter(Context con, List<SortAndFilterModel> mainList, ItemClickAdapterListener itemClickAdapterListener) {
        this.mainList = mainList;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder viewHolder = null;
        // Only type 0 selects filter_and_sort_selected; every other type falls back to
        // filter_and_sort_non_selected.
        if (i == 0) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_and_sort_selected, viewGroup, false);
            viewHolder = new SelectedViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_and_sort_non_selected, viewGroup, false);
            viewHolder = new NonSelectedViewHolder(view);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


        // Both branches bind the same name field. They differ only in which holder class, and so
        // which layout, is in hand.
        if (viewHolder instanceof SelectedViewHolder) {
                final SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;
                selectedViewHolder.tvLabel.setText(mainList.get(position).getName());
                // The tap target is the whole ll_main row, not just the label, and it reports the
                // position as bound.
                selectedViewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickAdapterListener.itemClick(view, position);
                    }
                });



        } else if (viewHolder instanceof NonSelectedViewHolder) {
            NonSelectedViewHolder nonSelectedViewHolder = (NonSelectedViewHolder) viewHolder;
            nonSelectedViewHolder.tvLabel.setText(mainList.get(position).getName());
            nonSelectedViewHolder.llMain.setOnClickListener(view -> itemClickAdapterListener.itemClick(view,position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // For a list of [selected, not selected], this returns 0 and then 1.
        return !mainList.get(position).isSelectedStatus() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    public static class SelectedViewHolder extends RecyclerView.ViewHolder {

        TextView tvLabel;
        LinearLayout llMain;


        /**
         * Both holders need ll_main and tv_title in their layout. Binding uses them with no null
         * check.
         */
        SelectedViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.ll_main);
            llMain = itemView.findViewById(R.id.ll_main);
            tvLabel = itemView.findViewById(R.id.tv_title);


        }
    }

    public static class NonSelectedViewHolder extends RecyclerView.ViewHolder {
        TextView tvLabel;
        LinearLayout llMain;
        public NonSelectedViewHolder(View v) {
            super(v);
            llMain = itemView.findViewById(R.id.ll_main);
            tvLabel = itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Called with the tapped row view and its bound position.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
