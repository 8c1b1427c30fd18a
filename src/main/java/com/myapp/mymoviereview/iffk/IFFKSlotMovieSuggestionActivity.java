/*
 * Lists movie suggestions for one festival slot on one date, both read from the launching intent's
 * "slot" and "date" extras. setMovies requests the list once, with no cache. It then either
 * installs a MovieSlotSuggestionListAdapter or shows the "No suggestions found" text through
 * setNoItem. Tapping a row opens MovieReviewsActivity with request code 102, and onActivityResult
 * writes the returned rating and voter count back into that row. The adapter's add action hands
 * the chosen movie and slot back to the caller with RESULT_OK and closes this screen.
 */
package com.myapp.mymoviereview.iffk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.New.MovieSlotSuggestionListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IFFKSlotMovieSuggestionActivity extends BaseActivity{
    TextView tvHeading, tvSubHeading, tvNoItem;
    CommonFunctions commonFunctions;
    Context context;
    ProgressBar progressBar;
    /**
     * Read from the launching intent, and sent unchanged as the query for the suggestion list.
     */
    String slot, date;
    RecyclerView rvList;
    MovieSlotSuggestionListAdapter adapter;
    List<MovieData> movieList;
    LinearLayoutManager linearLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_movie_suggetion);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvHeading = findViewById(R.id.tv_heading);
        tvSubHeading = findViewById(R.id.tv_sub_heading);
        slot = getIntent().getStringExtra("slot");
        date = getIntent().getStringExtra("date");
        // Must run before the sub-heading is set below, because initViews creates the
        // commonFunctions that formats the date.
        initViews();

        tvHeading.setText("Movie Suggestions");
        // The sub-heading reads as the formatted date without its year, then " - Slot " and the
        // slot value, for example a slot of "2" ends in "- Slot 2".
        tvSubHeading.setText(commonFunctions.dateFormatWithOutYear(date) + " - Slot " + slot);

    }

    private void initViews() {
        commonFunctions = new CommonFunctions(context);
        rvList = findViewById(R.id.rv_list);
        linearLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(linearLayoutManager);
        progressBar = findViewById(R.id.progress);
        tvNoItem = findViewById(R.id.tv_no_item);
        setMovies();
    }

    private void setMovies() {
        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class);
        Call<MovieListResponse> call = apiCalls.getSlotSuggetionsList(date, slot);
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                // The spinner is hidden on every response, whether the status is success or error.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    movieList = response.body().getMovieList();
                    if(movieList!=null && movieList.size()!=0){
                        // The listener reads movieList when a row is tapped, so positions refer to
                        // this response's list.
                        adapter = new MovieSlotSuggestionListAdapter(movieList, context, new MovieSlotSuggestionListAdapter.ItemClickAdapterListener() {
                            @Override
                            public void itemClick(View v, int position) {
                                Intent intent = new Intent(context, MovieReviewsActivity.class);
                                intent.putExtra("movieId", movieList.get(position).getId());
                                intent.putExtra("selectedPosition", position);
                                intent.putExtra("data", movieList.get(position));
                                // 102 is the request code that onActivityResult checks before
                                // applying a result.
                                startActivityForResult(intent, 102);
                            }

                            // Returns the chosen movie for this slot to the caller
                            @Override
                            public void add(View v, int position) {
                                // The launching intent is reused as the result, so the caller also
                                // gets back its own "date" and "slot" extras, with "slot" set
                                // again and "data" holding the chosen movie.
                                Intent intent = getIntent();
                                intent.putExtra("data",movieList.get(position));
                                intent.putExtra("slot",slot);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                        rvList.setAdapter(adapter);
                    }else{
                        setNoItem();
                    }

                }else{
                    setNoItem();
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                setNoItem();
            }
        });
    }

    /**
     * Also hides the spinner, so this one method serves the error status, the empty list and the
     * network failure alike.
     */
    private void setNoItem() {
        progressBar.setVisibility(View.GONE);
        tvNoItem.setVisibility(View.VISIBLE);
        tvNoItem.setText("No suggestions found !!!");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (resultCode == RESULT_OK && requestCode == 102) {
            String totalRating = i.getStringExtra("totalRating");
            String totalVoters = i.getStringExtra("totalVoters");
            // selectedPosition round-trips through the review screen, and a result without it
            // falls back to row 0.
            int position = i.getIntExtra("selectedPosition", 0);
            movieList.get(position).setOverallRating(totalRating);
            movieList.get(position).setTotalVoters(totalVoters);
            // Refreshes only the changed row instead of rebinding the whole list.
            adapter.notifyItemChanged(position);
        }
    }
}
