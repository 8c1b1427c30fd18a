/*
 * Renders category choices as buttons, one per CategoriesListData, using a filled layout for
 * categories whose selected status is set and a plain one for the rest. getItemViewType turns the
 * flag into type 0 or 1, and onCreateViewHolder inflates filter_selected or filter_non_selected
 * from it. onBindViewHolder sets the button text to the category name and forwards button taps to
 * ItemClickAdapterListener. Only the last item shows its llDummy view. The adapter never writes
 * the selected flag, so the listener's owner must update the data and notify the adapter to change
 * a button's look.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.theaterandcat.CategoriesListData;

import java.util.List;

public class IFFKCatFilterNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<CategoriesListData> mainList;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;

    public IFFKCatFilterNewAdapter(Context con, List<CategoriesListData> mainList, ItemClickAdapterListener itemClickAdapterListener) {
        this.mainList = mainList;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder viewHolder = null;
        // Type 0, a selected category, gets filter_selected; any other type gets
        // filter_non_selected.
        if (i == 0) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_selected, viewGroup, false);
            viewHolder = new SelectedViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_non_selected, viewGroup, false);
            viewHolder = new NonSelectedViewHolder(view);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


        if (viewHolder instanceof SelectedViewHolder) {
            final SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;
            // For five categories, only position 4 shows llDummy. The GONE branch matters because
            // holders are recycled, and a holder that once showed the last item would otherwise
            // keep it visible.
            if(position==mainList.size()-1){
                selectedViewHolder.llDummy.setVisibility(View.VISIBLE);
            }else
                selectedViewHolder.llDummy.setVisibility(View.GONE);

            selectedViewHolder. filledButton.setText(mainList.get(position).getCategoriesName());
            // Clicks are taken on the button itself, not the row container, and report the
            // position bound here.
            selectedViewHolder.filledButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickAdapterListener.itemClick(view,position);
                }
            });

        } else if (viewHolder instanceof NonSelectedViewHolder) {
            NonSelectedViewHolder nonSelectedViewHolder = (NonSelectedViewHolder) viewHolder;

            // The same last-item rule as the selected branch, so the spacer follows the final row
            // whatever its selection state.
            if(position==mainList.size()-1){
                nonSelectedViewHolder.llDummy.setVisibility(View.VISIBLE);
            }else
                nonSelectedViewHolder.llDummy.setVisibility(View.GONE);

            nonSelectedViewHolder. filledButton.setText(mainList.get(position).getCategoriesName());
            nonSelectedViewHolder.filledButton.setOnClickListener(view -> itemClickAdapterListener.itemClick(view,position));

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A selected category returns 0 and any other returns 1. For example, [unselected,
        // selected] yields 1, 0.
        return !mainList.get(position).isSelectedStatus() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With an empty list this is 0, so onBindViewHolder is never called and the last-item
        // check never runs.
        return mainList.size();
    }

    /**
     * Needs filledButton and ll_dummy in filter_selected. Binding uses both with no null check.
     */
    public static class SelectedViewHolder extends RecyclerView.ViewHolder {

        Button filledButton;
        LinearLayout llMain,llDummy;


        SelectedViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.ll_main);
            filledButton = itemView.findViewById(R.id.filledButton);
            llDummy = itemView.findViewById(R.id.ll_dummy);


        }
    }

    /**
     * The same ids are needed in filter_non_selected, since both holders bind identically.
     */
    public static class NonSelectedViewHolder extends RecyclerView.ViewHolder {
        Button filledButton;
        LinearLayout llMain,llDummy;
        public NonSelectedViewHolder(View v) {
            super(v);
            llMain = itemView.findViewById(R.id.ll_main);
            filledButton = itemView.findViewById(R.id.filledButton);
            llDummy = itemView.findViewById(R.id.ll_dummy);
        }
    }


    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
