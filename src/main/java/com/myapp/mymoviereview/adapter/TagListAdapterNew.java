/*
 * Shows TagModel entries as buttons and picks one of two layouts from each tag's isSelected flag:
 * view type 0 inflates the selected style and 1 the non-selected style. Both holders bind the same
 * way. Each button is labelled with the tag name, and clicks go to the ItemClickAdapterListener
 * with the row position. The view type is read only when a row is rebound, so a change in
 * selection appears after the caller notifies the adapter.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.DataModelNew.TagModel;
import com.myapp.mymoviereview.R;

import java.util.List;

public class TagListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position for the view type, the label and the item count.
     */
    List<TagModel> mainList;
    Context con;
    ItemClickAdapterListener itemClickAdapterListener;


    public TagListAdapterNew(Context con, List<TagModel> mainList, ItemClickAdapterListener itemClickAdapterListener) {
        this.mainList = mainList;
        this.con = con;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // Type 0 comes from a selected tag and any other value from an unselected one, which
        // matches getItemViewType.
        if (i == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_list_selected, viewGroup, false);
            return new SelectedViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_list_non_selected, viewGroup, false);
            return new NonSelectedViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        if (viewHolder instanceof SelectedViewHolder) {
            SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;

            selectedViewHolder.filledButton.setText(mainList.get(i).getTagName());

            selectedViewHolder.filledButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound. The listener
                    // decides what a click does to the list.
                    itemClickAdapterListener.itemClick(v, i);
                }
            });

        } else if (viewHolder instanceof NonSelectedViewHolder) {
            NonSelectedViewHolder nonSelectedViewHolder = (NonSelectedViewHolder) viewHolder;

            nonSelectedViewHolder.filledButton.setText(mainList.get(i).getTagName());


            nonSelectedViewHolder.filledButton.setOnClickListener(view -> {
                itemClickAdapterListener.itemClick(view, i);
            });

        }


    }


    @Override
    public int getItemViewType(int position) {
        // Because selection decides the view type, RecyclerView keeps selected and unselected rows
        // in separate recycle pools, so a reused holder always has the right style.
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
        Button filledButton;

        SelectedViewHolder(View v) {
            super(v);
            llMain = v.findViewById(R.id.ll_main);
            filledButton = v.findViewById(R.id.filledButton);
        }
    }


    public static class NonSelectedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        Button filledButton;

        public NonSelectedViewHolder(View v) {
            super(v);
            // itemView is the view passed to super, so this lookup matches one made on v.
            llMain = itemView.findViewById(R.id.ll_main);
            filledButton = itemView.findViewById(R.id.filledButton);
        }
    }


    /**
     * Receives the tapped button and its row position.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View view, int pos);
    }
}
