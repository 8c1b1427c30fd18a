/*
 * Shows the festival venues as a vertical list, and tapping a venue opens a maps web address in
 * whichever app handles it. Theatres come from the theatre-and-category JSON that CommonFunctions
 * caches. A cached copy is drawn at once if there is one, and then a Retrofit request refreshes
 * both the cache and the list.
 */
package com.myapp.mymoviereview.iffk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.LocationsListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.theaterandcat.TheaterAnCat;
import com.myapp.mymoviereview.api.theatreListData;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IFFKLocationsActivity extends BaseActivity {

    RecyclerView rvList;
    LocationsListAdapter locationsListAdapter;
    /**
     * Set from the cache or from the reply. The click handler reads it by adapter position, so it
     * has to be the list that the adapter last received.
     */
    List<theatreListData> theatreList;
    CommonFunctions commonFunctions;
    TextView head;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iffklocations);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonFunctions = new CommonFunctions(IFFKLocationsActivity.this);
        head = toolbar.findViewById(R.id.toolbar_title);
        head.setText("27th IFFK - Venues");
        // Clears the default activity title so only the custom toolbar TextView shows a heading.
        setTitle("");

        rvList = findViewById(R.id.rv_list);
        apiGetTheatre();

    }

    private void setList() {
        locationsListAdapter = new LocationsListAdapter(theatreList, IFFKLocationsActivity.this, (view, position) -> {
            // The address is a fixed maps prefix followed by the theatre's getLatitude() value,
            // opened through ACTION_VIEW.
            String uri = "https://goo.gl/maps/"+theatreList.get(position).getLatitude();
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(uri));
            startActivity(intent);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IFFKLocationsActivity.this);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(locationsListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for Up/Home. Other items return false without calling super.
        boolean val = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                val = true;
                break;
            default:
                break;
        }
        return val;
    }

    private void apiGetTheatre() {

        // An empty string means nothing is cached yet, so the list stays empty until the reply
        // arrives.
        if (!commonFunctions.getIFFKTheaterAndCat().equals("")) {
            Gson gson = new Gson();
            TheaterAnCat theaterAnCat = gson.fromJson(commonFunctions.getIFFKTheaterAndCat(),TheaterAnCat.class);
            theatreList = theaterAnCat.getTheaters();
            setList();
        }

        // The request is enqueued even after a cache hit. Retrofit on Android runs these callbacks
        // on the main thread, so they can touch views directly.
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class).apiGetTheatreAndCategories("").enqueue(new Callback<TheaterAnCat>() {
            @Override
            public void onResponse(Call<TheaterAnCat> call, Response<TheaterAnCat> response) {
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // setList() builds a new adapter each time, so the list can be drawn
                        // twice: once from cache and once from the network. An empty body throws
                        // before it is stored.
                        theatreList = response.body().getTheaters();
                        // Stores the whole reply as JSON. This is the format read above, and
                        // IFFKMoviesActivity reads the same cache for its categories.
                        commonFunctions.setIFFKTheaterAndCat(gson.toJson(response.body()));
                        setList();
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onFailure(Call<TheaterAnCat> call, Throwable t) {

            }
        });

    }
}
