/*
 * Shows a user's plan of seven show slots for each of eight hard-coded days, where the user picks
 * a day from a strip, fills a slot with a movie, opens a booked movie or clears a slot. Picking a
 * day runs getMyCalender, which draws any cached schedule kept through CommonFunctions for that
 * day and then asks the server, caching the reply and redrawing only if that day is still
 * selected. The fourteen slot fields are the shared state: createData, setNoData, the clear dialog
 * and onActivityResult write them, createCalender turns them into the adapter's list, and
 * saveMySlotToDataBase sends all of them for the current date. The view fields are assigned in
 * initViews, so every load relies on onCreateView having run first.
 */
package com.myapp.mymoviereview.iffk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.DataModelNew.DateModel;
import com.myapp.mymoviereview.DataModelNew.SlotData;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.DateListAdapterNew;
import com.myapp.mymoviereview.adapter.MyIFFKCalenderAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.CommonResponse;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getsheduledata.GetUserScheduleData;
import com.myapp.mymoviereview.api.getsheduledata.GetUserScheduleResponse;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IFFKMyPlanFragment extends Fragment {

    View view;
    Context context;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    CommonFunctions commonFunctions;
    MovieData movieData;

    TextView tvNoItem;
    TextView tvMessage;
    RecyclerView rvCalender;
    List<SlotData> slotList;
    MyIFFKCalenderAdapter myIFFKCalenderAdapter;

    RecyclerView rvDateList;
    DateListAdapterNew datesListAdapter;
    LinearLayoutManager linearLayoutManagerDates;
    LinearLayoutManager linearLayoutManagerCalender;
    List<DateModel> dateList;
    /**
     * The selected day's value in MM/dd/yyyy form, taken from dateList; it stays null until today
     * matches a listed day or the user taps one, and it keys the cache switch, the schedule
     * request and the save.
     */
    String date;

    /**
     * Each slot is one id/name pair; an empty string marks an empty slot, and createCalender also
     * treats a null id as empty.
     */
    String slot_one_movie_id = "";
    String slot_one_movie_name = "";
    String slot_two_movie_id = "";
    String slot_two_movie_name = "";
    String slot_three_movie_id = "";
    String slot_three_movie_name = "";
    String slot_four_movie_id = "";
    String slot_four_movie_name = "";
    String slot_five_movie_id = "";
    String slot_five_movie_name = "";
    String slot_six_movie_id = "";
    String slot_six_movie_name = "";
    String slot_seven_movie_id = "";
    String slot_seven_movie_name = "";
    /**
     * Set to true only when today's date equals one of the listed days; if it stays false no load
     * starts on open, so the progress bar is hidden instead of spinning.
     */
    boolean dateAvailable = false;

    public IFFKMyPlanFragment() {
    }

    /**
     * Both parameters are ignored; the result is the same as calling the empty constructor.
     */
    public static IFFKMyPlanFragment newInstance(String param1, String param2) {
        IFFKMyPlanFragment fragment = new IFFKMyPlanFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_i_f_f_k_calendar, container, false);
        // initViews reads both view and context, so these two assignments must come before it.
        context = getActivity();
        initViews();
        return view;
    }

    private void initViews() {
        commonFunctions = new CommonFunctions(context);

        rvDateList = view.findViewById(R.id.rv_date_list);
        // Eight columns, one per entry in dateList, so all the days sit in a single row.
        linearLayoutManagerDates = new GridLayoutManager(context, 8);
        rvDateList.setLayoutManager(linearLayoutManagerDates);

        tvNoItem = view.findViewById(R.id.tv_no_item);
        // This placeholder shows until a load starts, because clearDataBeforeAPICalls hides it.
        tvNoItem.setVisibility(View.VISIBLE);
        tvNoItem.setText("No data");

        progressBar = view.findViewById(R.id.progress);
        tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setVisibility(View.GONE);

        // Dismissed when a schedule reply succeeds and in setNoItem.
        progressDialog = ProgressDialogeNew.generateProgressDialog(getActivity(),false);

        rvCalender = view.findViewById(R.id.rv_calender);
        linearLayoutManagerCalender = new LinearLayoutManager(context);
        rvCalender.setLayoutManager(linearLayoutManagerCalender);

        // Runs last because it may call getMyCalender, which uses the progress bar, message,
        // calendar list and commonFunctions set above.
        createDates();
    }

    private void createDates() {

        // Uses the same MM/dd/yyyy pattern as the DateModel values, so plain string equality finds
        // today; for example, if the device date equals the fourth entry's value, that entry is
        // selected and loaded.
        CharSequence currentDate = DateFormat.format("MM/dd/yyyy", new Date().getTime());

        dateList = new ArrayList<>();
        dateList.add(new DateModel("FRI", "08", "DEC", "12/08/2023", false));
        dateList.add(new DateModel("SAT", "09", "DEC", "12/09/2023", false));
        dateList.add(new DateModel("SUN", "10", "DEC", "12/10/2023", false));
        dateList.add(new DateModel("MON", "11", "DEC", "12/11/2023", false));
        dateList.add(new DateModel("TUE", "12", "DEC", "12/12/2023", false));
        dateList.add(new DateModel("WED", "13", "DEC", "12/13/2023", false));
        dateList.add(new DateModel("THU", "14", "DEC", "12/14/2023", false));
        dateList.add(new DateModel("FRI", "15", "DEC", "12/15/2023", false));

        // The listed values are distinct, so at most one entry matches and getMyCalender runs at
        // most once when the screen opens.
        for (int j = 0; j < dateList.size(); j++) {
            if (dateList.get(j).getValue().equals(currentDate.toString())) {
                dateList.get(j).setSelected(true);
                date = dateList.get(j).getValue();
                dateAvailable = true;
                getMyCalender();
            } else {
                dateList.get(j).setSelected(false);
            }
        }
        if (!dateAvailable){
            progressBar.setVisibility(View.GONE);
        }
        // Tapping selects only the tapped entry, redraws the strip and reloads; tapping the day
        // already selected simply reloads it.
        datesListAdapter = new DateListAdapterNew(getActivity(), dateList, (view, position) -> {
            date = dateList.get(position).getValue();
            for (int j = 0; j < dateList.size(); j++) {
                if (position == j) {
                    dateList.get(j).setSelected(true);
                } else {
                    dateList.get(j).setSelected(false);
                }
            }
            datesListAdapter.notifyDataSetChanged();
            getMyCalender();
        });
        rvDateList.setAdapter(datesListAdapter);
    }

    private void getMyCalender() {
        // Empties the slot fields first so that an empty cache and a failed request both leave
        // nothing from the previously shown day in memory for a later save.
        clearDataBeforeAPICalls();

        Gson gson = new Gson();
        // Stays empty when the date matches none of the cases, which skips the cached draw; the
        // server request still goes out below.
        String savedData = "";
        switch (date){
            case "12/08/2023":
                savedData = commonFunctions.getIFFKPlanOne();
                break;
            case "12/09/2023":
                savedData = commonFunctions.getIFFKPlanTwo();
                break;
            case "12/10/2023":
                savedData = commonFunctions.getIFFKPlanThree();
                break;
            case "12/11/2023":
                savedData = commonFunctions.getIFFKPlanFour();
                break;
            case "12/12/2023":
                savedData = commonFunctions.getIFFKPlanFive();
                break;
            case "12/13/2023":
                savedData = commonFunctions.getIFFKPlanSix();
                break;
            case "12/14/2023":
                savedData = commonFunctions.getIFFKPlanSeven();
                break;
            case "12/15/2023":
                savedData = commonFunctions.getIFFKPlanEight();
                break;
        }

        // Cache path: the stored JSON is parsed and drawn at once, using only the first list
        // element; a null or empty list still draws seven empty slots. With no cache the progress
        // bar keeps spinning until the reply.
        if (!savedData.equals("")) {
            GetUserScheduleResponse response = gson.fromJson(savedData, GetUserScheduleResponse.class);
            if (response.getList()!=null && response.getList().size()!=0) {
                GetUserScheduleData data = response.getList().get(0);
                createData(data);
            }else{
                setNoData();
            }
            createCalender();
        }

        // Holds the date as it was at request time; the callbacks compare it with the field to
        // learn whether another day has been picked since.
        String scheduleDate = date;
        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class);
        // The request sends the stored user id and the selected date.
        Call<GetUserScheduleResponse> call = apiCalls.getUserScheduleList(commonFunctions.getUserId(), date);
        call.enqueue(new Callback<GetUserScheduleResponse>() {
            @Override
            public void onResponse(Call<GetUserScheduleResponse> call, Response<GetUserScheduleResponse> response) {
                // A reply for a date no longer selected is cached under its own date below, and
                // not shown.
                boolean shown = scheduleDate.equals(date);
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // The serialized reply is stored even when its list is empty, so the next
                    // visit to that day draws empty slots straight from the cache.
                    GetUserScheduleResponse getUserScheduleResponse = response.body();
                    Gson gson = new Gson();
                    switch (scheduleDate){
                        case "12/08/2023":
                            commonFunctions.setIFFKPlanOne(gson.toJson(getUserScheduleResponse));
                            break;
                        case "12/09/2023":
                            commonFunctions.setIFFKPlanTwo(gson.toJson(getUserScheduleResponse));
                            break;
                        case "12/10/2023":
                            commonFunctions.setIFFKPlanThree(gson.toJson(getUserScheduleResponse));
                            break;
                        case "12/11/2023":
                            commonFunctions.setIFFKPlanFour(gson.toJson(getUserScheduleResponse));
                            break;
                        case "12/12/2023":
                            commonFunctions.setIFFKPlanFive(gson.toJson(getUserScheduleResponse));
                            break;
                        case "12/13/2023":
                            commonFunctions.setIFFKPlanSix(gson.toJson(getUserScheduleResponse));
                            break;
                        case "12/14/2023":
                            commonFunctions.setIFFKPlanSeven(gson.toJson(getUserScheduleResponse));
                            break;
                        case "12/15/2023":
                            commonFunctions.setIFFKPlanEight(gson.toJson(getUserScheduleResponse));
                            break;
                    }
                    if (!shown) {
                        return;
                    }
                    // Uses the same first-element rule as the cached path; this redraw replaces
                    // whatever the cache drew.
                    if (response.body().getList()!=null && response.body().getList().size()!=0) {
                        GetUserScheduleData data = response.body().getList().get(0);
                        createData(data);
                    }else{
                        setNoData();
                    }
                    createCalender();
                } else if (shown) {
                    setNoItem();
                }
            }

            @Override
            public void onFailure(Call<GetUserScheduleResponse> call, Throwable t) {
                // A failure for a day no longer selected changes nothing on screen.
                if (scheduleDate.equals(date)) {
                    setNoItem();
                }
            }
        });
    }

    /**
     * Changes only the fields and leaves the views alone; callers follow it with createCalender or
     * rely on setNoItem for the screen.
     */
    private void setNoData(){
        slot_one_movie_id = "";
        slot_one_movie_name = "";
        slot_two_movie_id = "";
        slot_two_movie_name = "";
        slot_three_movie_id = "";
        slot_three_movie_name = "";
        slot_four_movie_id = "";
        slot_four_movie_name = "";
        slot_five_movie_id = "";
        slot_five_movie_name = "";
        slot_six_movie_id = "";
        slot_six_movie_name = "";
        slot_seven_movie_id = "";
        slot_seven_movie_name = "";
    }

    /**
     * Copies all fourteen values as given, with no checks, so a null from the reply reaches
     * createCalender, which counts a null id as an empty slot.
     */
    private void createData(GetUserScheduleData data){
        slot_one_movie_id = data.getSlot_one_movie_id();
        slot_one_movie_name = data.getSlot_one_movie_name();
        slot_two_movie_id = data.getSlot_two_movie_id();
        slot_two_movie_name = data.getSlot_two_movie_name();
        slot_three_movie_id = data.getSlot_three_movie_id();
        slot_three_movie_name = data.getSlot_three_movie_name();
        slot_four_movie_id = data.getSlot_four_movie_id();
        slot_four_movie_name = data.getSlot_four_movie_name();
        slot_five_movie_id = data.getSlot_five_movie_id();
        slot_five_movie_name = data.getSlot_five_movie_name();
        slot_six_movie_id = data.getSlot_six_movie_id();
        slot_six_movie_name = data.getSlot_six_movie_name();
        slot_seven_movie_id = data.getSlot_seven_movie_id();
        slot_seven_movie_name = data.getSlot_seven_movie_name();
    }

    private void clearDataBeforeAPICalls() {
        // Hides the message, the calendar list and the no-item text, and shows the progress bar
        // while the day loads.
        tvMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        rvCalender.setVisibility(View.GONE);
        tvNoItem.setVisibility(View.GONE);

        slot_one_movie_id = "";
        slot_one_movie_name = "";
        slot_two_movie_id = "";
        slot_two_movie_name = "";
        slot_three_movie_id = "";
        slot_three_movie_name = "";
        slot_four_movie_id = "";
        slot_four_movie_name = "";
        slot_five_movie_id = "";
        slot_five_movie_name = "";
        slot_six_movie_id = "";
        slot_six_movie_name = "";
        slot_seven_movie_id = "";
        slot_seven_movie_name = "";
    }

    private void setNoItem() {
        // Reached on an HTTP error or a failed request for the shown day; it hides the progress
        // bar and replaces the placeholder text.
        setNoData();
        progressDialog.dismiss();
        progressBar.setVisibility(View.GONE);
        tvNoItem.setVisibility(View.VISIBLE);
        tvNoItem.setText("No data to show");
    }

    /*
     * Setup Calender
     * */
    private void createCalender() {
        // Rebuilds the whole seven-slot list from the fields each time and installs a new adapter
        // instead of notifying the old one.
        tvMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        slotList = new ArrayList<>();
        // Slot k becomes label "Show k" with number "k" and counts as booked only when its id is
        // neither null nor empty; for example, a third-slot id "42" with name "X" gives the entry
        // ("Show 3", "3", "X", "42", true).
        if (slot_one_movie_id == null || slot_one_movie_id.equals("")) {
            slotList.add(new SlotData("Show 1", "1", "", "", false));
        } else {
            slotList.add(new SlotData("Show 1", "1", "" + slot_one_movie_name, "" + slot_one_movie_id, true));
        }
        if (slot_two_movie_id == null || slot_two_movie_id.equals("")) {
            slotList.add(new SlotData("Show 2", "2", "", "", false));
        } else {
            slotList.add(new SlotData("Show 2", "2", "" + slot_two_movie_name, "" + slot_two_movie_id, true));
        }
        if (slot_three_movie_id == null || slot_three_movie_id.equals("")) {
            slotList.add(new SlotData("Show 3", "3", "", "", false));
        } else {
            slotList.add(new SlotData("Show 3", "3", "" + slot_three_movie_name, "" + slot_three_movie_id, true));
        }
        if (slot_four_movie_id == null || slot_four_movie_id.equals("")) {
            slotList.add(new SlotData("Show 4", "4", "", "", false));
        } else {
            slotList.add(new SlotData("Show 4", "4", "" + slot_four_movie_name, "" + slot_four_movie_id, true));
        }
        if (slot_five_movie_id == null || slot_five_movie_id.equals("")) {
            slotList.add(new SlotData("Show 5", "5", "", "", false));
        } else {
            slotList.add(new SlotData("Show 5", "5", "" + slot_five_movie_name, "" + slot_five_movie_id, true));
        }
        if (slot_six_movie_id == null || slot_six_movie_id.equals("")) {
            slotList.add(new SlotData("Show 6", "6", "", "", false));
        } else {
            slotList.add(new SlotData("Show 6", "6", "" + slot_six_movie_name, "" + slot_six_movie_id, true));
        }
        if (slot_seven_movie_id == null || slot_seven_movie_id.equals("")) {
            slotList.add(new SlotData("Show 7", "7", "", "", false));
        } else {
            slotList.add(new SlotData("Show 7", "7", "" + slot_seven_movie_name, "" + slot_seven_movie_id, true));
        }

        // Adapter positions 0 to 6 match slots one to seven because slotList is filled in that
        // order, and the handlers below depend on that mapping.
        myIFFKCalenderAdapter = new MyIFFKCalenderAdapter(slotList, context, new MyIFFKCalenderAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {
                Intent intent = new Intent(context, MovieReviewsActivity.class);
                // Opens the reviews screen with the slot's movie id and its list position.
                intent.putExtra("movieId", slotList.get(position).getMovieId());
                intent.putExtra("selectedPosition", position);
                startActivity(intent);
            }

            @Override
            public void add(View v, int position) {
                Intent intent = new Intent(context, IFFKSlotMovieSuggestionActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("slot", slotList.get(position).getSlotNumber());
                // Request code 100 is the one onActivityResult accepts; the slot number "1" to "7"
                // goes out and is expected back in the result's "slot" extra.
                startActivityForResult(intent, 100);
            }

            @Override
            public void clear(View v, int position) {

                // Choosing No only closes the dialog; Yes clears the slot at the tapped position,
                // redraws, and sends the whole plan again.
                new MaterialAlertDialogBuilder(context).setTitle("Delete slot?").setMessage("Do you really want to clear this slot?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("Yes", (dialog, which) -> {
                            // Positions 0 to 6 map to slots one to seven; any other position
                            // clears nothing, but the redraw and save still run.
                            if (position == 0) {
                                slot_one_movie_id = "";
                                slot_one_movie_name = "";
                            } else if (position == 1) {
                                slot_two_movie_id = "";
                                slot_two_movie_name = "";
                            } else if (position == 2) {
                                slot_three_movie_id = "";
                                slot_three_movie_name = "";
                            } else if (position == 3) {
                                slot_four_movie_id = "";
                                slot_four_movie_name = "";
                            } else if (position == 4) {
                                slot_five_movie_id = "";
                                slot_five_movie_name = "";
                            } else if (position == 5) {
                                slot_six_movie_id = "";
                                slot_six_movie_name = "";
                            } else if (position == 6) {
                                slot_seven_movie_id = "";
                                slot_seven_movie_name = "";
                            }
                            createCalender();
                            // Only the server is updated here; the local cache for this day
                            // changes when the next schedule reply for it arrives.
                            saveMySlotToDataBase();
                        })
                        .show();
            }
        });

        rvCalender.setAdapter(myIFFKCalenderAdapter);
        rvCalender.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the movie suggestion screen started with request code 100 and ending
        // with RESULT_OK are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                // Any exception is swallowed and leaves the slots and the server unchanged, for
                // example when the "data" extra is missing and movieData is null, or when "slot"
                // is null and the switch throws.
                try {
                    movieData = (MovieData) data.getSerializableExtra("data");
                    String slotNumber = data.getStringExtra("slot");
                    // The display name is built as "Name (Second) " when a second name exists,
                    // then " / theater / time", then " / length" if present; for example "A", "B",
                    // "T1", "10:00 AM" and "120 min" give "A (B)  / T1 / 10:00 AM / 120 min".
                    String name = movieData.getMovieName();
                    if (movieData.getMovieNameTwo() != null && !movieData.getMovieNameTwo().equals("")) {
                        name = "" + movieData.getMovieName() + " (" + movieData.getMovieNameTwo() + ") ";
                    }
                    name += " / " + movieData.getTheaterName() + " / " + movieData.getTime();

                    if (movieData.getLength() != null && !movieData.getLength().equals("")) {
                        name += " / " + movieData.getLength();
                    }

                    // Maps the slot string "1" to "7" onto index 0 to 6; any other value leaves
                    // -1, so no case below matches and no slot changes, although the redraw and
                    // save still run.
                    int slotNumberInt = -1;
                    switch (slotNumber) {
                        case "1":
                            slotNumberInt = 0;
                            break;
                        case "2":
                            slotNumberInt = 1;
                            break;
                        case "3":
                            slotNumberInt = 2;
                            break;
                        case "4":
                            slotNumberInt = 3;
                            break;
                        case "5":
                            slotNumberInt = 4;
                            break;
                        case "6":
                            slotNumberInt = 5;
                            break;
                        case "7":
                            slotNumberInt = 6;
                            break;
                    }

                    switch (slotNumberInt) {
                        case 0:
                            slot_one_movie_id = movieData.getId();
                            slot_one_movie_name = name;
                            break;
                        case 1:
                            slot_two_movie_id = movieData.getId();
                            slot_two_movie_name = name;
                            break;
                        case 2:
                            slot_three_movie_id = movieData.getId();
                            slot_three_movie_name = name;
                            break;
                        case 3:
                            slot_four_movie_id = movieData.getId();
                            slot_four_movie_name = name;
                            break;
                        case 4:
                            slot_five_movie_id = movieData.getId();
                            slot_five_movie_name = name;
                            break;
                        case 5:
                            slot_six_movie_id = movieData.getId();
                            slot_six_movie_name = name;
                            break;
                        case 6:
                            slot_seven_movie_id = movieData.getId();
                            // A null time would throw here and be swallowed by the catch below.
                            // The replace swaps every " / time" match in the name, so "A / T1 /
                            // 11:59 PM" becomes "A / T1 / 12:00 AM".
                            String time = movieData.getTime();
                            if (time.equals("11:59 PM")) {
                                time = "12:00 AM";
                            }
                            // For slot seven a pick of "11:59 PM" is shown as "12:00 AM".
                            slot_seven_movie_name = name.replace(" / " + movieData.getTime(), " / " + time);
                            break;
                    }
                    // Redraws first and then sends the full plan for the selected date with the
                    // new pick.
                    createCalender();
                    saveMySlotToDataBase();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Sends the user id, all seven slots and the selected date in one request, so every save
     * replaces the day's whole plan on the server. Each "" + turns a null into the text "null".
     * Both the reply and any failure are ignored, and no cache is written here.
     */
    private void saveMySlotToDataBase() {
        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class);
        Call<CommonResponse> call = apiCalls.addUserSchedule("" + commonFunctions.getUserId(), "" + slot_one_movie_id, "" + slot_one_movie_name,
                "" + slot_two_movie_id, "" + slot_two_movie_name, "" + slot_three_movie_id, "" + slot_three_movie_name, "" + slot_four_movie_id, "" + slot_four_movie_name,
                "" + slot_five_movie_id, "" + slot_five_movie_name, "" + slot_six_movie_id, "" + slot_six_movie_name, "" + slot_seven_movie_name, "" + slot_seven_movie_id, date);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_notification_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both menu items open their screen with the extra "type" set to "normal" and consume the
        // click; any other item goes to the superclass.
        if (id == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_notification) {

            Intent intent = new Intent(getActivity(), NotificationListActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
