/*
 * Collects a movie score, optional hashtags and a comment, posts them to the rating API, and
 * returns the updated totals to the screen that launched it. The movie arrives as the serializable
 * "data" extra. Each rating-bar change switches the view between the empty prompt and the score,
 * and rebuilds the tag list for that whole-number score. Tag taps toggle selection flags in
 * tagList, which the rate button later joins into one space-separated string. rateNow sends
 * everything asynchronously behind a progress dialog and finishes with RESULT_OK only on a
 * "success" status.
 */
package com.myapp.mymoviereview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.myapp.mymoviereview.DataModelNew.TagModel;
import com.myapp.mymoviereview.adapter.TagListAdapterNew;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.ratenow.RateNowAPI;
import com.myapp.mymoviereview.api.ratenow.RateNowResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateTheMovieActivity extends BaseActivity {
    /**
     * Movie passed in through the "data" extra; its name fills the heading and its id is sent with
     * the rating.
     */
    MovieData movieObj;
    Button rateButton;
    AppCompatRatingBar ratingBar;
    TextView tvReaming;
    ProgressDialog progressDialog;
    /**
     * Values posted by rateNow; the rate button refreshes all three from the widgets just before
     * each request.
     */
    String comment = "";
    float rate = 0;
    String tags = "";
    String from;
    RecyclerView rvList;
    CommonFunctions commonFunctions;
    TextView tvRate, tvHeading;
    EditText edtComment;
    ImageView ivClose, ivStar;
    TagListAdapterNew tagListAdapter;
    LinearLayout llRating,llStart;

    /**
     * Tags for the current score, replaced by setTagList on every rating change; it stays null
     * until the first change, and the rate button that reads it is enabled only by setRateValue,
     * which runs in the same listener call just before setTagList.
     */
    List<TagModel> tagList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        commonFunctions = new CommonFunctions(this);
        // Callers must supply a MovieData under "data", because the heading below reads its name
        // at once.
        movieObj = (MovieData) getIntent().getSerializableExtra("data");
        from = getIntent().getStringExtra("from");
        progressDialog = ProgressDialogeNew.generateProgressDialog(this, false);
        ivStar = findViewById(R.id.iv_star);
        tvHeading = findViewById(R.id.tv_heading);
        tvHeading.setText("How would you rate " + movieObj.getMovieName() + " ?");
        ivClose = findViewById(R.id.iv_close);
        tvRate = findViewById(R.id.tv_rate);
        edtComment = findViewById(R.id.edt_comment);
        rateButton = findViewById(R.id.rateButton);
        ratingBar = findViewById(R.id.ratingBar);
        llRating = findViewById(R.id.ll_rating);
        llStart = findViewById(R.id.ll_start);
        // Needs tvRate, ivStar, rateButton, llRating and llStart already found; starts in the
        // empty state with "0.0", the button disabled and the prompt row shown instead of the
        // rating row.
        setRateEmpty();

        // The watcher writes to tvReaming, which is found on the next line; the watcher only runs
        // once the user types, after onCreate has returned.
        edtComment.addTextChangedListener(mTextEditorWatcher);
        tvReaming = findViewById(R.id.tv_reaming);

        rvList = findViewById(R.id.rv_list);
        // Three rows laid out horizontally, so the tags wrap into a three-row staggered grid that
        // scrolls sideways.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, RecyclerView.HORIZONTAL);
        rvList.setLayoutManager(manager);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
                // Updated on every change, whether or not it came from the user, since fromUser is
                // not checked.
                rate = value;
                if (value == 0) {
                    setRateEmpty();
                } else {
                    // Float concatenation keeps the decimal, so a value of 7 is shown as "7.0".
                    setRateValue(value + "");
                }
                // Rebuilt even for 0, which falls through to the single-tag default branch.
                setTagList(rate);
            }
        });


        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event the bar receives, including each move while dragging, triggers
                // a 50 ms vibration; returning false lets the rating bar still handle the touch
                // and change its value.
                Vibrator vibrator = (Vibrator)
                        getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                return false;
            }
        });

        rateButton.setOnClickListener(v -> {
            // Re-reads the bar instead of relying on the listener's copy, so the score sent is the
            // one currently shown.
            rate = ratingBar.getRating();
            comment = edtComment.getText().toString().trim();

            // Cleared on each tap so a retry after a failed request does not append the same tags
            // again. Each selected tag adds a leading space: selecting #Fun and #TimePass gives "
            // #Fun #TimePass", which rateNow trims; with no selection an empty string is sent.
            tags = "";
            for (int i = 0; i < tagList.size(); i++) {

                if (tagList.get(i).isSelected()) {
                    tags = tags + " " + tagList.get(i).getTagName();

                }
            }
            rateNow();
        });

        // Closing this way leaves the result unset, so the caller receives no totals.
        ivClose.setOnClickListener(v -> RateTheMovieActivity.this.finish());

        // Keep the parent from intercepting touches while the comment box is being scrolled
        edtComment.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.edt_comment) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with ACTION_MASK strips the pointer index, so ACTION_UP still matches
                // during multi-touch; on lift the parent may intercept touches again.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });

    }

    /**
     * Picks a fixed tag set by comparing the float score exactly with each whole number from 1 to
     * 10; any other value, such as 0 or a fractional score, lands in the else branch with the
     * single #Sad tag. Every call creates new unselected TagModel objects and a new adapter, so
     * earlier selections are lost whenever the score changes.
     */
    private void setTagList(float rate) {
        if (rate == 10) {
            tagList = new ArrayList<>();

            tagList.add(new TagModel("#GreatActing", false));
            tagList.add(new TagModel("#Wonderful", false));
            tagList.add(new TagModel("#MustWatch", false));
            tagList.add(new TagModel("#Rocking", false));
            tagList.add(new TagModel("#Entertainment", false));
            tagList.add(new TagModel("#SuperClimax", false));
            tagList.add(new TagModel("#BrilliantDirection", false));
            tagList.add(new TagModel("#Inspiring", false));
            tagList.add(new TagModel("#Perfect", false));
            tagList.add(new TagModel("#CoolMusic", false));
            tagList.add(new TagModel("#WellMade", false));

        } else if (rate == 9) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#GreatActing", false));
            tagList.add(new TagModel("#Wonderful", false));
            tagList.add(new TagModel("#MustWatch", false));
            tagList.add(new TagModel("#Rocking", false));
            tagList.add(new TagModel("#Entertainment", false));
            tagList.add(new TagModel("#SuperClimax", false));
            tagList.add(new TagModel("#BrilliantDirection", false));
            tagList.add(new TagModel("#Inspiring", false));
            tagList.add(new TagModel("#AwesomeStory", false));

        } else if (rate == 1) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#TimeWaste", false));
            tagList.add(new TagModel("#BadStory", false));
            tagList.add(new TagModel("#CoolMusic", false));
            tagList.add(new TagModel("#Horrible", false));
            tagList.add(new TagModel("#NotRecommended", false));
            tagList.add(new TagModel("#BelowAverage", false));
            tagList.add(new TagModel("#NiceCameraWorks", false));
            tagList.add(new TagModel("#NiceActing", false));
            tagList.add(new TagModel("#Fun", false));


        } else if (rate == 2) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#TimeWaste", false));
            tagList.add(new TagModel("#BadStory", false));
            tagList.add(new TagModel("#CoolMusic", false));
            tagList.add(new TagModel("#BadDirection", false));
            tagList.add(new TagModel("#NotRecommended", false));
            tagList.add(new TagModel("#Disappointed", false));
            tagList.add(new TagModel("#BelowAverage", false));
            tagList.add(new TagModel("#NiceActing", false));
            tagList.add(new TagModel("#TimePass", false));


        } else if (rate == 3) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#OneTimeWatchable", false));
            tagList.add(new TagModel("#BadStory", false));
            tagList.add(new TagModel("#CoolMusic", false));
            tagList.add(new TagModel("#BadDirection", false));
            tagList.add(new TagModel("#NotRecommended", false));
            tagList.add(new TagModel("#BelowAverage", false));
            tagList.add(new TagModel("#NiceCameraWorks", false));
            tagList.add(new TagModel("#NiceActing", false));
            tagList.add(new TagModel("#TimePass", false));


        } else if (rate == 4) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#OneTimeWatchable", false));
            tagList.add(new TagModel("#BadStory", false));
            tagList.add(new TagModel("#NiceMusic", false));
            tagList.add(new TagModel("#NotRecommended", false));
            tagList.add(new TagModel("#BelowAverage", false));
            tagList.add(new TagModel("#NiceCameraWorks", false));
            tagList.add(new TagModel("#NiceActing", false));
            tagList.add(new TagModel("#TimePass", false));
            tagList.add(new TagModel("#NiceStory", false));


        } else if (rate == 5) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#OneTimeWatchable", false));
            tagList.add(new TagModel("#BadStory", false));
            tagList.add(new TagModel("#NotRecommended", false));
            tagList.add(new TagModel("#Average", false));
            tagList.add(new TagModel("#GoodCameraWorks", false));
            tagList.add(new TagModel("#GoodActing", false));
            tagList.add(new TagModel("#TimePass", false));
            tagList.add(new TagModel("#NiceStory", false));
            tagList.add(new TagModel("#LovelyMusic", false));

        } else if (rate == 6) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#OneTimeWatchable", false));
            tagList.add(new TagModel("#BadStory", false));
            tagList.add(new TagModel("#NotRecommended", false));
            tagList.add(new TagModel("#TimePass", false));
            tagList.add(new TagModel("#GoodDirection", false));
            tagList.add(new TagModel("#GoodActing", false));
            tagList.add(new TagModel("#Entertaining", false));
            tagList.add(new TagModel("#NiceStory", false));
            tagList.add(new TagModel("#LovelyMusic", false));

        } else if (rate == 7) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#Watchable", false));
            tagList.add(new TagModel("#NiceStory", false));
            tagList.add(new TagModel("#Recommended", false));
            tagList.add(new TagModel("#TimePass", false));
            tagList.add(new TagModel("#GoodCameraWorks", false));
            tagList.add(new TagModel("#GoodActing", false));
            tagList.add(new TagModel("#Entertaining", false));
            tagList.add(new TagModel("#LovelyMusic", false));

        } else if (rate == 8) {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#SuperDirection", false));
            tagList.add(new TagModel("#NiceStory", false));
            tagList.add(new TagModel("#Recommended", false));
            tagList.add(new TagModel("#TimePass", false));
            tagList.add(new TagModel("#WellMade", false));
            tagList.add(new TagModel("#GoodActing", false));
            tagList.add(new TagModel("#Entertaining", false));
            tagList.add(new TagModel("#LovelyMusic", false));

        } else {
            tagList = new ArrayList<>();
            tagList.add(new TagModel("#Sad", false));

        }

        // The click callback flips the selection of the model at the given position in place, then
        // redraws the whole list. It reads the tagList and tagListAdapter fields, so it always
        // acts on the list built by the latest call.
        tagListAdapter = (new TagListAdapterNew(RateTheMovieActivity.this, tagList, (view, position) -> {

            if (tagList.get(position).isSelected()) {
                tagList.get(position).setSelected(false);
            } else {
                tagList.get(position).setSelected(true);
            }


            tagListAdapter.notifyDataSetChanged();

        }));
        rvList.setAdapter(tagListAdapter);

    }

    /**
     * Used for a zero score; disabling the rate button keeps a rating of 0 from being sent.
     */
    private void setRateEmpty() {
        tvRate.setText("0.0");
        ivStar.setImageResource(R.drawable.star_one_selected);
        rateButton.setEnabled(false);
        llRating.setVisibility(View.GONE);
        llStart.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of setRateEmpty for a non-zero score; rate is the text to show, already
     * formatted by the caller, such as "8.0".
     */
    private void setRateValue(String rate) {
        tvRate.setText(rate);
        ivStar.setImageResource(R.drawable.start_one_not_selected);
        rateButton.setEnabled(true);
        llRating.setVisibility(View.VISIBLE);
        llStart.setVisibility(View.GONE);
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts down from a 1000-character budget: 12 typed characters show "988 characters
            // remaining".
            int contLeft = 1000 - s.length();
            tvReaming.setText(contLeft + " characters remaining");
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The progress dialog shown first is dismissed on every callback path: success, HTTP error and
     * network failure.
     */
    public void rateNow() {

        progressDialog.show();
        // Arguments in order are the user id, the movie id, the score as text such as "8.0", the
        // trimmed comment, and the tags with the leading space removed.
        Call<RateNowResponse> call = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(RateNowAPI.class).post(commonFunctions.getUserId(), movieObj.getId(),
                "" + rate, comment, tags.trim());
        call.enqueue(new Callback<RateNowResponse>() {
            @Override
            public void onResponse(Call<RateNowResponse> call, Response<RateNowResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // Any exception while reading the body, such as a missing body or an empty
                    // data list, is caught and dropped, which leaves the screen open with no
                    // message.
                    try {
                        // Only the exact status "success" closes the screen; any other status
                        // shows the server's message and keeps the form open for another try.
                        if (response.body().getStatus().equals("success")) {
                            // Both totals come from the first entry of the response data and are
                            // passed back as strings.
                            String TotalRating = response.body().getRateNowData().get(0).getTotalRating();
                            String TotalVoter = response.body().getRateNowData().get(0).getTotalVoters();
                            // Reuses the launching intent, so the caller's original extras go back
                            // together with totalRating and totalVoters.
                            Intent intent = getIntent();
                            intent.putExtra("totalRating", TotalRating);
                            intent.putExtra("totalVoters", TotalVoter);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            warningMessage(response.body().getMessage());
                        }
                    } catch (Exception ignored) {

                    }

                } else {
                    // A non-2xx HTTP response only hides the dialog, and the form keeps what the
                    // user entered.
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<RateNowResponse> call, Throwable t) {
                // Network or conversion failures are handled like an HTTP error: the dialog is
                // hidden and nothing else is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Modal alert that back presses and outside taps cannot dismiss; only Ok closes it, and its
     * handler does nothing beyond the default dismissal.
     */
    private void warningMessage(String message) {
        new MaterialAlertDialogBuilder(this)
                .setMessage(message)
                .setPositiveButton("Ok", (dialog, which) -> {
                })

                .setCancelable(false)
                .show();
    }

}
