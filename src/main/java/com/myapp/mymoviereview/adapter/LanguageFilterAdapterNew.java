/*
 * Renders language choices as buttons, one per SortAndFilterModel, using a filled layout for
 * models whose selected status is set and a plain one for the rest. getItemViewType turns the flag
 * into type 0 or 1, and onCreateViewHolder inflates filter_selected or filter_non_selected from
 * it. onBindViewHolder sets the button text to the model's name and forwards button taps to
 * ItemClickAdapterListener. Only the last item shows its llDummy view. Selection is read but never
 * written here, so the listener's owner must flip the flags and notify the adapter to restyle the
 * buttons.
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

import com.myapp.mymoviereview.DataModelNew.SortAndFilterModel;
import com.myapp.mymoviereview.R;

import java.util.List;

public class LanguageFilterAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list reference is kept as is. Item count, names and view types are all read
     * from it at each call.
     */
    List<SortAndFilterModel> mainList;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;

    public LanguageFilterAdapterNew(Context con, List<SortAndFilterModel> mainList, ItemClickAdapterListener itemClickAdapterListener) {
        this.mainList = mainList;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder viewHolder = null;
        // Type 0, a selected language, gets filter_selected; any other type gets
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
            // For a list of three languages, only position 2 shows llDummy. Setting GONE otherwise
            // keeps a recycled holder from carrying the spacer onto an earlier row.
            if(position==mainList.size()-1){
                selectedViewHolder.llDummy.setVisibility(View.VISIBLE);
            }else
                selectedViewHolder.llDummy.setVisibility(View.GONE);

            selectedViewHolder. filledButton.setText(mainList.get(position).getName());
            // The button, not llMain, receives the click, and the callback gets the position bound
            // here.
            selectedViewHolder.filledButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickAdapterListener.itemClick(view,position);
                }
            });

        } else if (viewHolder instanceof NonSelectedViewHolder) {
            NonSelectedViewHolder nonSelectedViewHolder = (NonSelectedViewHolder) viewHolder;

            // Same last-item rule as the selected branch, so the spacer does not depend on
            // selection state.
            if(position==mainList.size()-1){
                nonSelectedViewHolder.llDummy.setVisibility(View.VISIBLE);
            }else
                nonSelectedViewHolder.llDummy.setVisibility(View.GONE);

            nonSelectedViewHolder. filledButton.setText(mainList.get(position).getName());
            nonSelectedViewHolder.filledButton.setOnClickListener(view -> itemClickAdapterListener.itemClick(view,position));

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Unselected yields 1 and selected yields 0. For example, [selected, unselected,
        // unselected] gives 0, 1, 1.
        return !mainList.get(position).isSelectedStatus() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    /**
     * Needs filledButton and ll_dummy in filter_selected. Both are used in bind with no null
     * check.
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
     * Looks up the same ids in filter_non_selected, which must define them as well.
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


    /**
     * Called with the tapped button and its bound position.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
