/*
 * Shows a one-choice list dialog whose mode, set by the from string, decides which saved choice it
 * highlights and overwrites. onCreate reads four saved choices from the "movie" SharedPreferences
 * and passes the one matching the mode to FilterListAdapter as the current value. It then sets the
 * header text. Tapping a row stores that row's string from ratings under the mode's key, sets
 * "refresh" to "true" so other screens can tell a choice was made, commits and dismisses. The
 * recognised modes are "sort", "iffkFilter" and "iffk_sort"; any other value is treated as the
 * language filter.
 */
package com.myapp.mymoviereview;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.adapter.FilterListAdapter;
import com.myapp.mymoviereview.utils.RecyclerItemClickListener;

import java.util.List;

public class FilterDialogeBox extends Dialog {
    SharedPreferences sharedPreferences;
    Context context;
    /**
     * Option labels, used both to fill the rows and as the value saved on a tap, so adapter
     * positions must match list indexes.
     */
    List<String> ratings;
    RecyclerView rv_list;
    /**
     * Mode selector, compared with equals throughout, so it must not be null.
     */
    String from;
    TextView tv_head;
    /**
     * Last saved choice for each mode, loaded in onCreate and used only to mark the current row.
     */
    String sortBy, filterBy, iffkFilterBy, iffkSort;

    public FilterDialogeBox(Context context, List<String> ratings, String from) {
        super(context);
        this.context = context;
        this.ratings = ratings;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter_list_style);
        // Same "movie" preferences file that MovieSearchActivity reads, opened through the
        // application context.
        sharedPreferences = context.getApplicationContext().getSharedPreferences("movie", Context.MODE_PRIVATE);
        // Defaults apply until a choice has been saved; for example, the first open in "sort" mode
        // passes "Release Date" to the adapter as the current value.
        sortBy = sharedPreferences.getString("sort_by", "Release Date");
        filterBy = sharedPreferences.getString("filter_by", "All Languages");
        iffkFilterBy = sharedPreferences.getString("iffk_filter", "All Categories");
        iffkSort = sharedPreferences.getString("iffk_sort", "Date");
        rv_list= findViewById(R.id.rv_list);
        tv_head= findViewById(R.id.tv_head);
        // The four branches differ only in which saved value the adapter receives as the current
        // selection.
        if (from.equals("sort")) {
            FilterListAdapter filterListAdapter = new FilterListAdapter(ratings, context, sortBy);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rv_list.setLayoutManager(mLayoutManager);
            rv_list.setAdapter(filterListAdapter);
        } else if (from.equals("iffkFilter")) {
            FilterListAdapter filterListAdapter = new FilterListAdapter(ratings, context,iffkFilterBy);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rv_list.setLayoutManager(mLayoutManager);
            rv_list.setAdapter(filterListAdapter);
        } else if (from.equals("iffk_sort")) {
            FilterListAdapter filterListAdapter = new FilterListAdapter(ratings, context,iffkSort);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rv_list.setLayoutManager(mLayoutManager);
            rv_list.setAdapter(filterListAdapter);
        } else {
            FilterListAdapter filterListAdapter = new FilterListAdapter(ratings, context,filterBy);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rv_list.setLayoutManager(mLayoutManager);
            rv_list.setAdapter(filterListAdapter);
        }
        // "sort" and "iffk_sort" share one heading; any mode other than "iffkFilter" gets the
        // languages heading.
        if (from.equals("sort")||from.equals("iffk_sort")) {
            tv_head.setText("SORT BY");
        } else if(from.equals("iffkFilter")){
            tv_head.setText("IFFK Categories");
        }else{
            tv_head.setText("FILTER BY - LANGUAGES");
        }
        // The touch listener reports the adapter position, which indexes straight into ratings;
        // for example, tapping row 2 saves ratings.get(2).
        rv_list.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (from.equals("sort")) {
                    SharedPreferences.Editor e = sharedPreferences.edit();
                    e.putString("sort_by", ratings.get(position));
                    e.putString("refresh", "true");
                    // commit writes synchronously and returns before dismiss, so the new value and
                    // refresh flag are stored by the time the dialog closes.
                    e.commit();
                    dismiss();
                } else if (from.equals("iffk_sort")) {
                    SharedPreferences.Editor e = sharedPreferences.edit();
                    e.putString("iffk_sort", ratings.get(position));
                    e.putString("refresh", "true");
                    e.commit();
                    dismiss();
                } else if (from.equals("iffkFilter")) {
                    SharedPreferences.Editor e = sharedPreferences.edit();
                    e.putString("iffk_filter", ratings.get(position));
                    e.putString("refresh", "true");
                    e.commit();
                    dismiss();
                } else {
                    dismiss();
                    SharedPreferences.Editor e = sharedPreferences.edit();
                    e.putString("filter_by", ratings.get(position));
                    e.putString("refresh", "true");
                    e.commit();
                    dismiss();
                }
            }
        }));
    }
}
