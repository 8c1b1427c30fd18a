/*
 * Searches movies by title as the user types, lists the matches and opens a detail screen for the
 * tapped movie. A TextWatcher restarts a 500 ms CountDownTimer on each change, so only the text
 * present when typing pauses reaches apiGetMoviesList, lowercased. Each successful response
 * replaces movieList and gets a new MovieSearchListAdapter in setValues. Tap handling and
 * onActivityResult both index into that same list by position. When a detail screen opened with
 * request 102 returns RESULT_OK, its new rating and voter count are written into that entry and
 * only that row is redrawn.
 */
package com.myapp.mymoviereview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.adapter.MovieSearchListAdapter;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovieSearchList.MovieSearchListAPI;
import com.myapp.mymoviereview.api.getMovieSearchList.MovieSearchListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MovieSearchActivity extends BaseActivity {

    RecyclerView rv_movie_list;
    MovieSearchListAdapter adapter;
    LinearLayoutManager mLayoutManager;
    ProgressBar progress;
    EditText edtSearch;
    String user_name, state;
    SharedPreferences sharedPreferences;
    CommonFunctions commonFunctions;

    ImageView ivBack;
    LinearLayout llNoItem;

    /**
     * Replaced on each successful search; positions from the adapter and from returning intents
     * index into whichever list is current.
     */
    List<MovieData> movieList;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_search);
        // Must run before the listeners below, because it assigns the views they use.
        declaration();

        commonFunctions = new CommonFunctions(MovieSearchActivity.this);

        ivBack.setOnClickListener(view -> {
            finish();
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            // One timer per watcher, kept so the previous countdown can be cancelled when another
            // character arrives.
            private CountDownTimer timer = null;

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence query, int start, int before, int count) {
                // debounce: search only once typing pauses
                if (timer != null) {
                    timer.cancel();
                }
                // Total delay is 500 ms and onTick does nothing. Example: typing "a" and then "b"
                // 200 ms later cancels the first timer, so a single search for "ab" runs 500 ms
                // after the "b".
                timer = new CountDownTimer(500, 300) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Clearing the field makes no network call; it hides the spinner and list
                        // and shows the empty view instead.
                        if (!query.toString().toLowerCase().equals("")) {
                            // Passing "" as normalSearch makes apiGetMoviesList show the spinner
                            // while the request runs.
                            apiGetMoviesList(query.toString().toLowerCase(), "");
                        } else {
                            progress.setVisibility(View.GONE);
                            llNoItem.setVisibility(View.VISIBLE);
                            rv_movie_list.setVisibility(View.GONE);
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Loads the saved user name and state with defaults, binds the views and sets the layout
     * manager once. The adapter is swapped later in setValues.
     */
    private void declaration() {

        sharedPreferences = getApplicationContext().getSharedPreferences("movie", Context.MODE_PRIVATE);

        user_name = sharedPreferences.getString("user_name", "User Name");

        state = sharedPreferences.getString("state", "State");
        progressDialog = ProgressDialogeNew.generateProgressDialog(this,false);
        rv_movie_list = findViewById(R.id.rv_movie_list);
        progress = findViewById(R.id.progress);
        edtSearch = findViewById(R.id.edt_search);

        ivBack = findViewById(R.id.iv_back);

        edtSearch.requestFocus();
        llNoItem = findViewById(R.id.ll_no_item);
        llNoItem.setVisibility(View.GONE);

        mLayoutManager = new LinearLayoutManager(MovieSearchActivity.this);

        rv_movie_list.setLayoutManager(mLayoutManager);
    }

    /**
     * A non-empty normalSearch skips the visibility reset, so the current list stays on screen
     * during the request. The only call shown passes "", which shows the spinner and hides the
     * list and empty view.
     */
    public void apiGetMoviesList(String searchTitle, String normalSearch) {

        if (normalSearch.equals("")) {
            progress.setVisibility(View.VISIBLE);
            llNoItem.setVisibility(View.GONE);
            rv_movie_list.setVisibility(View.GONE);
        }
        // The Retrofit object comes from CommonFunctions with its header setup and is rebuilt on
        // every search.
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_MOVIES);
        MovieSearchListAPI getAPI = retrofit.create(MovieSearchListAPI.class);
        Call<MovieSearchListResponse> call = getAPI.post(searchTitle);
        call.enqueue(new Callback<MovieSearchListResponse>() {
            @Override
            public void onResponse(Call<MovieSearchListResponse> call, Response<MovieSearchListResponse> response) {
                // The views switch to list mode before the body is read. If reading it throws, for
                // example because body() is null on an unsuccessful status, the exception is
                // ignored and the previous adapter stays attached.
                try {
                    progress.setVisibility(View.GONE);
                    llNoItem.setVisibility(View.GONE);
                    rv_movie_list.setVisibility(View.VISIBLE);
                    movieList = response.body().getMovieList();
                    setValues();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<MovieSearchListResponse> call, Throwable t) {
                // Network or parsing failure shows the empty view in place of the list.
                try {
                    progress.setVisibility(View.GONE);
                    llNoItem.setVisibility(View.VISIBLE);
                    rv_movie_list.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds a fresh adapter for the current movieList; the click handler reads movieList at tap
     * time, not at build time.
     */
    private void setValues() {
        rv_movie_list.setVisibility(View.VISIBLE);
        adapter = new MovieSearchListAdapter(movieList, MovieSearchActivity.this, new MovieSearchListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {
                MovieData data=movieList.get(position);
                Intent movie;
                // For "Kerala", status "coming" opens the upcoming screen. For Constants.PQFF and
                // Constants.IFFK_CURRENT_YEAR, a flag of "0" from CommonFunctions opens the
                // upcoming screen. Every other case opens MovieReviewsActivity.
                if (data.getState().equals("Kerala")) {
                    if (data.getStatus().equals("coming")) {
                        movie = new Intent(MovieSearchActivity.this, UpComingMovieDetails.class);
                    } else {
                        movie = new Intent(MovieSearchActivity.this, MovieReviewsActivity.class);
                    }
                } else if (data.getState().equals(Constants.PQFF)) {
                    if (commonFunctions.getPQFFStatus().equals("0")) {
                        movie = new Intent(MovieSearchActivity.this, UpComingMovieDetails.class);
                    } else {
                        movie = new Intent(MovieSearchActivity.this, MovieReviewsActivity.class);
                    }
                } else if(data.getState().equals(Constants.IFFK_CURRENT_YEAR)){
                    if (commonFunctions.getIffkStatus().equals("0")) {
                        movie = new Intent(MovieSearchActivity.this, UpComingMovieDetails.class);
                    } else {
                        movie = new Intent(MovieSearchActivity.this, MovieReviewsActivity.class);
                    }
                }else {
                    movie = new Intent(MovieSearchActivity.this, MovieReviewsActivity.class);
                }
                // The position is sent along so the result can name which row to update. Passing
                // data as an extra requires MovieData to be Serializable or Parcelable.
                movie.putExtra("movieId", movieList.get(position).getId());
                movie.putExtra("selectedPosition",position);
                movie.putExtra("data",data);
                // Request code 102 is what onActivityResult matches.
                startActivityForResult(movie,102);
            }
        });
        rv_movie_list.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 102 updates a row; any other result is ignored.
        if(resultCode == RESULT_OK){
            if(requestCode == 102){
                String newRating = data.getStringExtra("totalRating");
                String newTotalVoters = data.getStringExtra("totalVoters");
                // Falls back to row 0 if the extra is missing. Example: a result with
                // selectedPosition 3 and totalRating "4.2" updates entry 3, and
                // notifyItemChanged(3) rebinds just that row.
                int position = data.getIntExtra("selectedPosition",0);
                movieList.get(position).setOverallRating(newRating);
                movieList.get(position).setTotalVoters(newTotalVoters);
                adapter.notifyItemChanged(position);
            }
        }
    }

}
