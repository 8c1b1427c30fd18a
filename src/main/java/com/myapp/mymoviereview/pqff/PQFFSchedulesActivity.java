/*
 * PQFF screenings: the PQFF movie list from the server, each movie carrying its theatre and show
 * time, shown through PQFFScheduleListAdapter. Opened from the PQFF tab's "more" sheet.
 */
package com.myapp.mymoviereview.pqff;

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
import com.myapp.mymoviereview.adapter.PQFFScheduleListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PQFFSchedulesActivity extends BaseActivity {
    RecyclerView rvList;
    ProgressBar progress;
    TextView head, tvNoItem;
    CommonFunctions commonFunctions;
    List<MovieData> movieList;
    PQFFScheduleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqff_schedules);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        head = toolbar.findViewById(R.id.toolbar_title);
        head.setText("PQFF Schedules");
        commonFunctions = new CommonFunctions(PQFFSchedulesActivity.this);

        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(PQFFSchedulesActivity.this));
        progress = findViewById(R.id.progress);
        tvNoItem = findViewById(R.id.tv_no_item);

        apiGetSchedules();
    }

    private void apiGetSchedules() {
        progress.setVisibility(View.VISIBLE);
        // The same PQFF list the PQFF tab shows; each movie carries its theatre and time.
        commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class)
                .getIffkFullMovies(Constants.PQFF, "release_date", "").enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                progress.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    movieList = response.body().getMovieList();
                }
                if (movieList != null && movieList.size() != 0) {
                    tvNoItem.setVisibility(View.GONE);
                    adapter = new PQFFScheduleListAdapter(movieList, PQFFSchedulesActivity.this);
                    rvList.setAdapter(adapter);
                } else {
                    tvNoItem.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                tvNoItem.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
