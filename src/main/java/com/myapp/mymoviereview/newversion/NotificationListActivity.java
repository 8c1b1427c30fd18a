/*
 * Shows the user's notifications, first from a cached JSON copy and then from the server.
 * getNotifications renders any cached NotificationResponse at once and shows the progress bar only
 * when nothing is cached. It always sends a Retrofit request as well; a successful reply is
 * written back to the cache and, when its list has items, replaces notificationList and rebuilds
 * the adapter. Tapping a row opens the movie's reviews, or for the "Other" category its link.
 */
package com.myapp.mymoviereview.newversion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.NotificationListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.notifications.NotificationData;
import com.myapp.mymoviereview.api.notifications.NotificationResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListActivity extends BaseActivity {
    /**
     * Set to the activity itself in onCreate before any other setup; CommonFunctions, the layout
     * manager and every intent use it.
     */
    Context context;
    Toolbar toolbar;
    TextView tvHeading;

    /**
     * Null until the cache or the server supplies a non-empty list; it is replaced as a whole and
     * the adapter rebuilt each time, never changed in place.
     */
    List<NotificationData> notificationList;

    RecyclerView rvList;
    NotificationListAdapter notificationListAdapter;
    CommonFunctions commonFunctions;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        context=this;
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText(R.string.notification);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
    }

    private void initViews() {
        commonFunctions=new CommonFunctions(context);
        rvList=findViewById(R.id.rv_list);
        linearLayoutManager=new LinearLayoutManager(context);
        rvList.setLayoutManager(linearLayoutManager);
        progressBar=findViewById(R.id.progress_bar);
        // Hidden by default; getNotifications shows it only when no cached copy exists.
        progressBar.setVisibility(View.GONE);
        getNotifications();
    }

    private void getNotifications() {
        notificationList=null;
        // An empty string from the cache means nothing has been stored yet.
        if(!commonFunctions.getNotificationList().equals("")) {
            NotificationResponse notificationResponse=new Gson().fromJson(commonFunctions.getNotificationList(),NotificationResponse.class);
            // A reply without a body was cached as "null", which parses to no response.
            if(notificationResponse!=null)
                notificationList=notificationResponse.getList();
            // A cached but empty list sets no adapter, so the screen stays blank until the server
            // answers.
            if(notificationList!=null&&notificationList.size()!=0)
                setNotificationList();
        }
        else
            progressBar.setVisibility(View.VISIBLE);
        // Sent even when a cached list is on screen, so that copy is refreshed on every open.
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL)
                .create(APICalls.class).getNotificationList("")
                .enqueue(new Callback<NotificationResponse>() {
                    @Override
                    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                        // Hidden for any HTTP reply, success or error status alike.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                NotificationResponse notificationResponse=response.body();
                                Gson gson=new Gson();
                                // The whole body is cached even when its list is empty, so the
                                // next open starts from this copy.
                                commonFunctions.setNotificationList(gson.toJson(notificationResponse));
                                // A missing body throws here; the empty catch below keeps the
                                // screen as it was.
                                List<NotificationData> list=response.body().getList();
                                // A null or empty server list leaves whatever is already on screen
                                // untouched, together with the list its taps read.
                                if(list!=null&&list.size()!=0) {
                                    notificationList=list;
                                    setNotificationList();
                                }
                            }
                            catch (Exception e){

                            }
                        }
                    }

                    // A failed call changes nothing on screen.
                    @Override
                    public void onFailure(Call<NotificationResponse> call, Throwable t) {

                    }
                });
    }

    private void setNotificationList() {
        // The tap handler reads the notificationList field when tapped, so it always indexes the
        // list the adapter was built with.
        notificationListAdapter = new NotificationListAdapter(notificationList, this,(view, i)->{
            // "Other" is compared exactly; every other category is treated as a movie notification
            // keyed by its movie id.
            if(!notificationList.get(i).getCategory().equals("Other")) {
                Intent intent = new Intent(context, MovieReviewsActivity.class);
                intent.putExtra("movieId", notificationList.get(i).getMovieId());
                startActivity(intent);
            }
            else{
                // A null or empty link makes the tap do nothing.
                if(notificationList.get(i).getLink()!=null&&!notificationList.get(i).getLink().equals("")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationList.get(i).getLink()));
                    startActivity(browserIntent);
                }
            }
        });
        rvList.setAdapter(notificationListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Items other than Up are not handled here and report false.
        return false;
    }
}
