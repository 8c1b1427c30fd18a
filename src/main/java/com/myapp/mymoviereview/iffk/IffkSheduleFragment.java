/*
 * Shows a festival schedule: a grid of selectable days, a bottom-sheet theatre picker and the list
 * of shows for the chosen day, optionally narrowed to one theatre. Each day's schedule is kept as
 * a JSON string in CommonFunctions, shown at once from there, then fetched from the server, which
 * rewrites that cached string. The theatre list is handled the same way, and each load of it
 * rebuilds the bottom sheet. selected_date, selected_theatre and movieList are shared by the click
 * handlers, the delayed loads and the network callbacks, so each reply is checked against the
 * current selection before it is shown.
 */
package com.myapp.mymoviereview.iffk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.DataModelNew.DateModel;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.DateListAdapterNew;
import com.myapp.mymoviereview.adapter.SheduleListAdapter;
import com.myapp.mymoviereview.adapter.TheaterListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.api.theaterandcat.TheaterAnCat;
import com.myapp.mymoviereview.api.theatreListData;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;
import com.myapp.mymoviereview.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IffkSheduleFragment extends Fragment {

    View view;
    RecyclerView rvList;
    RecyclerView rv_shedule_list;
    DateListAdapterNew datesListAdapter;
    CommonFunctions commonFunctions;
    ProgressDialog progressDialog;
    /**
     * Shows currently on screen. It is replaced by a cache load, a server reply or filterTheList,
     * and row clicks and onActivityResult index it by adapter position, so it must stay the list
     * the current adapter was built from.
     */
    List<MovieData> movieList;
    /**
     * Theatres from the cache or the server; each entry's selected flag drives the highlight in
     * the sheet.
     */
    List<theatreListData> theatreList;
    SheduleListAdapter sheduleListAdapter;
    LinearLayoutManager linearLayoutManagerDates, linearLayoutManagerSchedule;
    ImageView notification;

    ImageView ivCover;
    TextView tvLocation;
    TextView tvDate;
    TextView tvSelectATheater;
    RelativeLayout rlTheater;
    TextView tvNoItem;
    View bottomSheetView;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior;
    ShimmerFrameLayout shimmerLayout;
    /**
     * Empty until a day is tapped or today matches a listed day; otherwise it holds a MM/dd/yyyy
     * key that the date switches match.
     */
    String selected_date = "";
    /**
     * "no" marks that no theatre is chosen. It is sent to the server as is and restored by
     * clearTheater; any other value is a theatre name that filterTheList compares without regard
     * to case.
     */
    String selected_theatre = "no";
    List<DateModel> dateList;
    NestedScrollView nestedScroll;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_shedule, container, false);
        commonFunctions = new CommonFunctions(getActivity());
        progressDialog = ProgressDialogeNew.generateProgressDialog(getActivity(), false);
        rv_shedule_list = view.findViewById(R.id.rv_shedule_list);
        // Hidden until setList has a non-empty list to show.
        rv_shedule_list.setVisibility(View.GONE);
        // The list sits inside nestedScroll, which scrolls the whole page, so the list itself does
        // not scroll; setList moves that outer view back to the top.
        rv_shedule_list.setNestedScrollingEnabled(false);
        linearLayoutManagerSchedule = new LinearLayoutManager(getActivity());
        rv_shedule_list.setLayoutManager(linearLayoutManagerSchedule);

        notification = view.findViewById(R.id.notification);
        notification.setVisibility(View.VISIBLE);

        rvList = view.findViewById(R.id.rv_date_list);
        // A GridLayoutManager fits this LinearLayoutManager field because it is a subclass. Eight
        // columns put the eight days built in createDates on one row.
        linearLayoutManagerDates =
                new GridLayoutManager(getActivity(), 8);
        rvList.setLayoutManager(linearLayoutManagerDates);
        ivCover = view.findViewById(R.id.iv_cover);
        tvLocation = view.findViewById(R.id.tv_location);
        tvDate = view.findViewById(R.id.tv_date);
        tvSelectATheater = view.findViewById(R.id.tv_select_a_theater);
        rlTheater = view.findViewById(R.id.rl_theater);
        tvNoItem = view.findViewById(R.id.tvNoItem);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        nestedScroll = view.findViewById(R.id.nestedScroll);

        // All views are found first because createDates may start the shimmer, and apiGetTheatre
        // may build the sheet from the cache before this method returns.
        createDates();
        apiGetTheatre();

        rv_shedule_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), (view, position) -> {

                    Intent intent=new Intent(getActivity(), MovieReviewsActivity.class);
                    // The position indexes movieList, so the tapped row and the passed data match
                    // only while the adapter shows that list.
                    intent.putExtra("data",movieList.get(position));
                    intent.putExtra("movieId",movieList.get(position).getId());
                    // The position comes back in the result so onActivityResult can update the
                    // same row.
                    intent.putExtra("selectedPosition",position);
                    startActivityForResult(intent,102);
                })
        );

        rlTheater.setOnClickListener(view -> {
            // The dialog is null until a theatre list has come from the cache or the server; until
            // then a tap does nothing.
            if (bottomSheetDialog != null) {
                bottomSheetDialog.show();
            }
        });

        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // 102 is the request code used by the row click above.
        if (resultCode==Activity.RESULT_OK && requestCode==102){

            String overallRating=data.getStringExtra("totalRating");
            String totalVoters=data.getStringExtra("totalVoters");
            // With no position extra, row 0 is updated.
            int position=data.getIntExtra("selectedPosition",0);

            movieList.get(position).setOverallRating(overallRating);
            movieList.get(position).setTotalVoters(totalVoters);
            // Only the changed row is redrawn; the rest of the list is kept.
            sheduleListAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Builds a new dialog and adapter each time a theatre list arrives (from the cache, then from
     * the server), replacing the earlier field values. An exception stops the build at that step
     * and is ignored.
     */
    private void createBottomSheet() {
        try {

            bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_style_select_theater, null);
            bottomSheetDialog = new BottomSheetDialog(requireActivity());
            bottomSheetDialog.setContentView(bottomSheetView);
            // The content view's parent is the sheet container that BottomSheetBehavior is
            // attached to.
            View bottomSheetInternal = (View) bottomSheetView.getParent();
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal);
            ImageView ivClose = bottomSheetView.findViewById(R.id.iv_close);
            TextView tvClear = bottomSheetView.findViewById(R.id.tv_clear);

            ivClose.setOnClickListener(view1 -> {
                bottomSheetDialog.dismiss();
            });

            // Clear drops the theatre filter and reloads the whole day from the cache and the
            // server.
            tvClear.setOnClickListener(view1 -> {
                bottomSheetDialog.dismiss();
                clearTheater();
                startShimmer();
                // If no date is chosen yet, the date switch falls to its default, so the cache is
                // skipped and the server is called with an empty date.
                apiGetMoviesList(selected_date, selected_theatre);
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            RecyclerView rvTheaterList = bottomSheetView.findViewById(R.id.tv_theater_list);
            rvTheaterList.setLayoutManager(linearLayoutManager);
            theaterListAdapter = new TheaterListAdapter(getActivity(), theatreList,
                    (view1, position) -> {
                        bottomSheetDialog.dismiss();

                        // The theatre name becomes the filter key for filterTheList and the label
                        // on the theatre row.
                        selected_theatre = theatreList.get(position).getTheaterName();
                        tvSelectATheater.setText(selected_theatre);
                        // Every flag is cleared before the tapped one is set, so at most one
                        // theatre shows as selected.
                        for (int i = 0; i < theatreList.size(); i++) {
                            theatreList.get(i).setSelected(false);
                        }
                        theatreList.get(position).setSelected(true);
                        theaterListAdapter.notifyDataSetChanged();
                        // Without a date there is no cached day to narrow, so the user is asked to
                        // pick one.
                        if (!selected_date.equals("")) {
                            filterTheList();
                        } else {
                            // Here view is the fragment's root view field, because the click
                            // parameter is named view1.
                            Snackbar.make(view, "Please select a date", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }
                    });
            rvTheaterList.setAdapter(theaterListAdapter);
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void clearTheater() {

        // Resets the label to its unselected text.
        tvSelectATheater.setText("Select A Theater");

        // Before the theatre list has loaded there is no choice in the sheet to clear.
        if (theaterListAdapter != null) {
            for (int i = 0; i < theatreList.size(); i++) {
                theatreList.get(i).setSelected(false);
            }

            theaterListAdapter.notifyDataSetChanged();
        }

        // Set last so later loads send the no-theatre marker.
        selected_theatre = "no";
    }

    /**
     * Narrows the selected day's cached schedule to selected_theatre without calling the server.
     * For example, a cached day with three shows, two at theatre A, shows those two when A is
     * chosen, and the no-item text when the chosen theatre has none.
     */
    private void filterTheList() {

        Gson gson = new Gson();
        String responseString="";

        // Each date key maps to its own cached day, from the first day with getIFFKShowsOne to the
        // eighth with getIFFKShowsEight. An unknown key leaves the string empty, which ends in
        // setNoItem.
        switch(selected_date) {
            case "12/08/2023":

                responseString=commonFunctions.getIFFKShowsOne();

                break;
            case "12/09/2023":

                responseString=commonFunctions.getIFFKShowsTwo();
                break;
            case "12/10/2023":

                responseString=commonFunctions.getIFFKShowsThree();
                break;
            case "12/11/2023":

                responseString=commonFunctions.getIFFKShowsFour();
                break;

            case "12/12/2023":


                responseString=commonFunctions.getIFFKShowsFive();
                break;
            case "12/13/2023":

                responseString=commonFunctions.getIFFKShowsSix();
                break;
            case "12/14/2023":

                responseString=commonFunctions.getIFFKShowsSeven();
                break;
            case "12/15/2023":

                responseString=commonFunctions.getIFFKShowsEight();
                break;
            default:

                responseString="";

        }

        if (!responseString.equals("")){

            MovieListResponse list=gson.fromJson(responseString,MovieListResponse.class);
            List<MovieData> movieData=list.getMovieList();

            // A missing or empty show list in the cached JSON also ends in the no-item view.
            if (movieData != null && movieData.size() != 0) {
                // Keep only the shows of the selected theatre

                movieList = movieData.stream()
                        .filter(data -> data.getTheaterName().equalsIgnoreCase(selected_theatre))
                        .collect(Collectors.toList());

                if (movieList.size()!=0){
                    // The theatre is passed on so the adapter is built for the filtered list.
                    setList(selected_theatre);
                } else {
                    setNoItem();
                }

            } else {
                setNoItem();
            }

        }else{
            setNoItem();
        }
    }

    /**
     * Builds the day grid and, when today is one of the listed days, selects it and starts loading
     * its schedule.
     */
    private void createDates() {

        // Only the location "TVM" fills the list. Any other value leaves it empty, so the grid is
        // blank and no day is selected or loaded.
        String location = commonFunctions.getIffkLocation();

        // The format matches the values in the DateModel entries, so plain string equality finds
        // today.
        CharSequence currentDate = DateFormat.format("MM/dd/yyyy", new Date().getTime());

        dateList = new ArrayList<>();

        if (location.equals("TVM")) {

            dateList.add(new DateModel("FRI", "08", "DEC", "12/08/2023", false));
            dateList.add(new DateModel("SAT", "09", "DEC", "12/09/2023", false));
            dateList.add(new DateModel("SUN", "10", "DEC", "12/10/2023", false));
            dateList.add(new DateModel("MON", "11", "DEC", "12/11/2023", false));
            dateList.add(new DateModel("TUE", "12", "DEC", "12/12/2023", false));
            dateList.add(new DateModel("WED", "13", "DEC", "12/13/2023", false));
            dateList.add(new DateModel("THU", "14", "DEC", "12/14/2023", false));
            dateList.add(new DateModel("FRI", "15", "DEC", "12/15/2023", false));
        }

        for (int i = 0; i < dateList.size(); i++) {
            // The values are all different, so at most one entry matches and at most one load is
            // scheduled.
            if (dateList.get(i).getValue().equals(currentDate.toString())) {
                dateList.get(i).setSelected(true);
                selected_date = dateList.get(i).getValue();
                startShimmer();
                // The shimmer runs during the 1000 ms delay. Handler() with no argument posts to
                // the current thread's looper, which is the main thread here.
                new Handler().postDelayed(() -> {
                    apiGetMoviesList(selected_date, selected_theatre);
                }, 1000);
            } else {
                dateList.get(i).setSelected(false);
            }
        }

        datesListAdapter =
                new DateListAdapterNew(getActivity(), dateList, (view1, position) -> {

                    // The new date is stored before the flags are updated, so the delayed call
                    // below reads it.
                    selected_date = dateList.get(position).getValue();
                    for (int i = 0; i < dateList.size(); i++) {
                        if (position == i) {
                            dateList.get(i).setSelected(true);
                        } else {
                            dateList.get(i).setSelected(false);
                        }
                    }
                    datesListAdapter.notifyDataSetChanged();

                    // Changing the day drops the theatre filter, so the new day loads unfiltered
                    // with the "no" marker.
                    clearTheater();
                    startShimmer();
                    // The lambda reads selected_date and selected_theatre when it runs, not when
                    // it is posted. If day A and then day B are tapped within a second, both
                    // posted calls load day B.
                    new Handler().postDelayed(() -> {
                        apiGetMoviesList(selected_date, selected_theatre);
                    }, 1000);
                });

        rvList.setAdapter(datesListAdapter);

    }

    /**
     * Puts the page into its loading state. The list, the no-item text and the notification icon
     * are hidden until setList or setNoItem ends it.
     */
    private void startShimmer() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        tvNoItem.setVisibility(View.GONE);
        rv_shedule_list.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);
    }

    /**
     * Loads one day for one theatre ("no" for none): first from the cached JSON, then from the
     * server. The reply is stored back in the cache and shown only if that day is still selected.
     */
    public void apiGetMoviesList(String date,String theatre) {

        Gson gson = new Gson();
        String responseString="";

        // Same date-to-cache mapping as filterTheList.
        switch(date) {
            case "12/08/2023":

                responseString=commonFunctions.getIFFKShowsOne();

                break;
            case "12/09/2023":

                responseString=commonFunctions.getIFFKShowsTwo();
                break;
            case "12/10/2023":

                responseString=commonFunctions.getIFFKShowsThree();
                break;
            case "12/11/2023":

                responseString=commonFunctions.getIFFKShowsFour();
                break;

            case "12/12/2023":


                responseString=commonFunctions.getIFFKShowsFive();
                break;
            case "12/13/2023":

                responseString=commonFunctions.getIFFKShowsSix();
                break;
            case "12/14/2023":

                responseString=commonFunctions.getIFFKShowsSeven();
                break;
            case "12/15/2023":

                responseString=commonFunctions.getIFFKShowsEight();
                break;
            default:

                responseString="";

        }

        // Show the cached schedule first, then refresh it from the server
        if (!responseString.equals("")){


            // Logs the whole cached JSON at error level.
            Log.e("responseString",responseString);
            MovieListResponse list=gson.fromJson(responseString,MovieListResponse.class);
            // The cached list replaces movieList as parsed; it is not filtered by theatre here.
            this.movieList=list.getMovieList();

            // An empty cached list shows the no-item text before the server answers. An empty
            // cache string skips this step, so the shimmer keeps running until the reply comes.
            if (movieList!=null && movieList.size()!=0){

                setList(theatre);
            }else{
                setNoItem();
            }
        }

        APICalls apiCalls =
                commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL)
                        .create(APICalls.class);

        // date and theatre are captured here, so the callback compares them with the selection as
        // it stands when the reply arrives.
        apiCalls.getIffkShedule(theatre,date).enqueue(new Callback<MovieListResponse>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<MovieListResponse> call,
                                   Response<MovieListResponse> response) {

                if (response.isSuccessful()) {
                    // A reply for a date no longer selected would show under the new one.
                    if (!date.equals(selected_date)) {
                        return;
                    }
                    // body() is used only after isSuccessful() and only for the date that is still
                    // selected.
                    movieList = response.body().getMovieList();

                    // The reply is stored under its date, so the next load of that day starts from
                    // it.
                    MovieListResponse res=response.body();
                    Gson gson = new Gson();
                    // Mirrors the getter mapping above; an unknown date stores nothing.
                    switch(date) {
                        case "12/08/2023":

                            commonFunctions.setIFFKShowsOne(gson.toJson(res));

                            break;
                        case "12/09/2023":

                            commonFunctions.setIFFKShowsTwo(gson.toJson(res));
                            break;
                        case "12/10/2023":

                            commonFunctions.setIFFKShowsThree(gson.toJson(res));
                            break;
                        case "12/11/2023":

                            commonFunctions.setIFFKShowsFour(gson.toJson(res));
                            break;

                        case "12/12/2023":

                            commonFunctions.setIFFKShowsFive(gson.toJson(res));
                            break;
                        case "12/13/2023":

                            commonFunctions.setIFFKShowsSix(gson.toJson(res));
                            break;
                        case "12/14/2023":

                            commonFunctions.setIFFKShowsSeven(gson.toJson(res));
                            break;
                        case "12/15/2023":

                            commonFunctions.setIFFKShowsEight(gson.toJson(res));
                            break;
                        default:

                    }

                    // A theatre picked while this reply was pending narrows it, as picking the
                    // theatre does.
                    if (!theatre.equals(selected_theatre)) {
                        // The cache for this date was written just above, and date equals
                        // selected_date, so filterTheList narrows this same reply to the newly
                        // chosen theatre.
                        filterTheList();
                    } else if (movieList != null && movieList.size() != 0) {

                        setList(theatre);
                    } else {
                        setNoItem();
                    }
                } else {
                    // An unsuccessful reply is only logged, and the screen keeps whatever the
                    // cache step left, including a running shimmer.
                    Log.e("Response", "Failed");
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                // getContext() is null if the fragment is detached before the call fails, and
                // then no one is left to tell.
                if (getContext() != null) {
                    // The screen's loading state is left as it was.
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new adapter around movieList on every call instead of updating the old one, so any
     * reassignment of movieList must be followed by this call or by setNoItem.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setList(String theatre) {

        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
        tvNoItem.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);
        rv_shedule_list.setVisibility(View.VISIBLE);

        sheduleListAdapter = new SheduleListAdapter(movieList, getActivity(),theatre);

        rv_shedule_list.setAdapter(sheduleListAdapter);
        // Scrolls the outer page back to the top, so a new list starts at its first row.
        nestedScroll.scrollTo(0, 0);
    }

    /**
     * Ends the loading state with the no-item text in place of the list.
     */
    private void setNoItem() {
        notification.setVisibility(View.GONE);
        tvNoItem.setVisibility(View.VISIBLE);
        rv_shedule_list.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's options menu callbacks below are not called.
        setHasOptionsMenu(true);


    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.menu_main_notification_search, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Both actions open their screen with the type extra "normal"; the action is consumed by
        // returning true.
        if (id == R.id.action_search) {
            Intent intent=new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type","normal");
            startActivity(intent);

            return true;
        }if (id == R.id.action_notification) {
            Intent intent=new Intent(getActivity(), NotificationListActivity.class);
            intent.putExtra("type","normal");
            startActivity(intent);

            return true;
        }

        // Any other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Assigned by createBottomSheet; clearTheater checks it for null, because it stays null until
     * a theatre list has loaded.
     */
    TheaterListAdapter theaterListAdapter;
    /**
     * Builds the sheet from the cached theatre list, if any, then asks the server and rebuilds it
     * from the reply. A cached list gives a working sheet before the reply arrives.
     */
    private void apiGetTheatre() {

        if (!commonFunctions.getIFFKTheaterAndCat().equals("")){
            Gson gson=new Gson();
            TheaterAnCat theaterAnCat=gson.fromJson(commonFunctions.getIFFKTheaterAndCat(),TheaterAnCat.class);
            theatreList=theaterAnCat.getTheaters();
            createBottomSheet();
        }

        APICalls apiCalls=commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL)
                .create(APICalls.class);

        // Requested with an empty string argument.
        apiCalls.apiGetTheatreAndCategories("").enqueue(new Callback<TheaterAnCat>() {
            @Override
            public void onResponse(Call<TheaterAnCat> call, Response<TheaterAnCat> response) {

                if (response.isSuccessful()) {
                    try {
                        Gson gson=new Gson();
                        // Stored only once the reply is shown to have a body.
                        theatreList = response.body().getTheaters();
                        // Overwrites the cache, so the next start builds the sheet from this
                        // reply.
                        commonFunctions.setIFFKTheaterAndCat(gson.toJson(response.body()));
                        // A new dialog replaces the one built from the cache, and the theatre row
                        // opens the new one from then on.
                        createBottomSheet();
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onFailure(Call<TheaterAnCat> call, Throwable t) {
            }
        });
    }
}
