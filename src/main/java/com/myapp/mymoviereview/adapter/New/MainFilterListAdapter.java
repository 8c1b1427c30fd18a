/*
 * Lays out sort and filter options as tag chips in a RecyclerView. Each chip shows its model's
 * name, and the model's selected flag decides the style. The adapter only reads that flag; a tap
 * just reports the position to the listener. The caller must therefore update the model and notify
 * the adapter for a new style to appear.
 */
package com.myapp.mymoviereview.adapter.New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.DataModelNew.SortAndFilterModel;
import com.myapp.mymoviereview.R;

import java.util.List;

public class MainFilterListAdapter extends RecyclerView.Adapter<MainFilterListAdapter.MyViewHolder> {
    private List<SortAndFilterModel> list;
    private final Context context;
    private ItemClickAdapterListener itemClickAdapterListener;


    public MainFilterListAdapter(List<SortAndFilterModel> list, Context context, ItemClickAdapterListener itemClickAdapterListener) {
        this.list = list;
        this.context = context;
        this.itemClickAdapterListener = itemClickAdapterListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every option uses the same chip layout, so there is a single view type.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_item_style_two, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Only the last chip shows the ll_dummy view. For example, with 5 options only position 4
        // shows it, and it is hidden on all others because holders are reused.
        if (position == list.size() - 1) {
            holder.llDummy.setVisibility(View.VISIBLE);
        } else {
            holder.llDummy.setVisibility(View.GONE);
        }

        holder.tvHeading.setText(list.get(position).getName());

        // Both branches set the background and the text colour. A recycled chip therefore never
        // keeps the style of the option it showed before.
        if (list.get(position).isSelectedStatus()) {
            holder.llMain.setBackgroundResource(R.drawable.bg_selected_tag);
            holder.tvHeading.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.llMain.setBackgroundResource(R.drawable.bg_not_selected_tag);
            holder.tvHeading.setTextColor(ContextCompat.getColor(context, R.color.special));
        }


        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured at bind time.
                itemClickAdapterListener.itemClick(v, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the chip container, its label and the trailing dummy view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        TextView tvHeading;
        LinearLayout llDummy;

        public MyViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.ll_main);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            llDummy = itemView.findViewById(R.id.ll_dummy);
        }
    }

    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
    }
}
