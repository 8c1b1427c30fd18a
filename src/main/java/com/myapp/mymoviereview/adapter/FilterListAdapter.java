/*
 * Shows a list of plain strings, one text row each, and highlights the row whose text equals the
 * selectedItem given at construction. Each row also has a label view that is hidden on the last
 * row and shown on every other row. The selection stays the same for the adapter's whole life,
 * since nothing reassigns selectedItem after the constructor.
 */
package com.myapp.mymoviereview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.R;

import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ViewHolder> {


    List<String> upList;
    /**
     * Compared with equals against each row's text. When it is null, no row matches and no row is
     * highlighted.
     */
    String selectedItem;
    /**
     * Parsed with Color.parseColor on each highlighted bind.
     */
    String highlightColor = "#03b9a7";



    public FilterListAdapter(List<String> upList, Context context,String selectedItem) {
        this.upList = upList;
        this.selectedItem=selectedItem;


    }

    @Override
    public FilterListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_content_list_style, parent, false);
        return new FilterListAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(FilterListAdapter.ViewHolder holder,
                                 int position) {
        // A row that doesn't match takes the layout's text color back, so a recycled holder
        // doesn't keep the highlight.
        if(upList.get(position).toString().equals(selectedItem))
        {
            holder. text.setTextColor(Color.parseColor(highlightColor));
        }
        else
            holder.text.setTextColor(ContextCompat.getColor(holder.text.getContext(), R.color.textPrimary));

        holder.text.setText(upList.get(position).toString());
        // With three items, positions 0 and 1 show the label and position 2 hides it. The else
        // branch brings the label back on a recycled holder that last showed the final row.
        if(position==upList.size()-1){
            holder.label.setVisibility(View.GONE);
        }else
            holder.label.setVisibility(View.VISIBLE);


    }

    @Override
    public int getItemCount() {

        return upList.size();
    }

    /**
     * Both views are looked up once per inflated row, so the layout must contain tvcontent and
     * label.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView text;
       View label;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            text = itemLayoutView.findViewById(R.id.tvcontent);
            label = itemLayoutView.findViewById(R.id.label);
        }
    }
}
