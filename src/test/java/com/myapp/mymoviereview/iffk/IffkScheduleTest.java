/*
 * Robolectric tests of the IFFK schedule tab: its strip of festival dates, the shows listed for a
 * picked date, narrowing those shows to one theatre through a bottom sheet, opening a show's movie
 * page, and behaviour while offline. Most tests start from open, which stores iffk_status "1",
 * opens the schedules tab and waits for the fragment's bottomSheetDialog field to be set. pickDate
 * taps a date row and pickTheatre taps a row of the theatre sheet. The tests then read the shows
 * list back through the shared row, rows and assertRows helpers. The order of picks matters,
 * because picking a new date drops the theatre chosen before it.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.MovieScreens;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IffkScheduleTest extends FestivalTest {

    /**
     * Expected titles, in list order, for the first date row (DEC_08) and the second (DEC_09).
     * DEC_09 is also what a cleared theatre filter must bring back.
     */
    private static final List<String> DEC_08 = Arrays.asList("The Quiet River", "Ten Winters", "Salt Winds",
            "Harbour of Paper Moons", "Ashes of Spring", "Thottam", "Northern Light", "Kaayal", "Dust Roads");
    private static final List<String> DEC_09 = Arrays.asList("Amma", "Salt Winds", "The Quiet River", "Ten Winters",
            "Harbour of Paper Moons", "Northern Light", "Ashes of Spring", "Thottam", "Kaayal");

    /**
     * Waits until bottomSheetDialog is non-null before returning, so the theatre sheet exists
     * before any test taps rl_theater.
     */
    private static IffkSheduleFragment open() {
        storeConfig("iffk_status", "1");
        IffkSheduleFragment schedule = (IffkSheduleFragment) openTab(R.id.schedules);
        idleUntil(() -> schedule.bottomSheetDialog != null);
        return schedule;
    }

    private static void pickDate(IffkSheduleFragment schedule, int position) {
        // The click goes to the row's ll_main child, not to the row itself.
        row(schedule.getView().findViewById(R.id.rv_date_list), position).findViewById(R.id.ll_main).performClick();
        // Advances the main looper clock by one second, so tasks the click posts with a delay also
        // run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the theatre sheet and taps a theatre, or its Clear when position is -1. */
    private static void pickTheatre(IffkSheduleFragment schedule, int position) {
        schedule.getView().findViewById(R.id.rl_theater).performClick();
        // Lets the sheet show before getLatestDialog reads it, so the rows below are looked up in
        // the sheet just opened.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Any negative position taps Clear; zero and above pick that row of tv_theater_list.
        if (position < 0) {
            sheet.findViewById(R.id.tv_clear).performClick();
        } else {
            row(sheet.findViewById(R.id.tv_theater_list), position).findViewById(R.id.ll_main).performClick();
        }
        // Runs the work queued by the tap, so the shows list is rebound before the caller asserts
        // on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDateListsItsShowsWithTimesAndATheatreNarrowsThem() {
        IffkSheduleFragment schedule = open();
        RecyclerView dates = schedule.getView().findViewById(R.id.rv_date_list);
        // Eight date rows, the 08th through the 15th, each showing only the day number.
        assertEquals(Arrays.asList("08", "09", "10", "11", "12", "13", "14", "15"), rows(dates, R.id.txt_date));
        RecyclerView shows = schedule.getView().findViewById(R.id.rv_shedule_list);

        pickDate(schedule, 0);
        assertRows(DEC_08, shows, R.id.txt_movie_name);
        // Each time reads "start - end" in 12-hour form. The last show runs past midnight, so its
        // end reads 12:42 AM.
        assertEquals(Arrays.asList("09:00 AM - 10:44 AM", "11:15 AM - 01:16 PM", "11:15 AM - 12:51 PM", "01:30 PM - 03:28 PM",
                "03:45 PM - 05:24 PM", "06:00 PM - 08:07 PM", "06:00 PM - 07:50 PM", "08:15 PM - 10:10 PM", "10:30 PM - 12:42 AM"),
                rows(shows, R.id.txt_date));
        assertEquals(Arrays.asList("Kairali", "Nila", "Tagore Theatre", "Nila", "Kairali", "Nila", "Tagore Theatre", "Nila", "Kairali"),
                rows(shows, R.id.txt_theatre));

        // Theatre row 3 is Nila, as the label shows. Of DEC_08's nine shows, those at indices 1,
        // 3, 5 and 7 play at Nila: Ten Winters, Harbour of Paper Moons, Thottam and Kaayal.
        pickTheatre(schedule, 3);
        assertEquals("Nila", text(schedule.getView(), R.id.tv_select_a_theater));
        assertRows(Arrays.asList("Ten Winters", "Harbour of Paper Moons", "Thottam", "Kaayal"), shows, R.id.txt_movie_name);
        // While a theatre is chosen, the rows helper reads null for txt_theatre on each of the
        // four filtered rows.
        assertEquals(Collections.nCopies(4, null), rows(shows, R.id.txt_theatre));

        // Picking another date resets the label to the prompt and lists the whole of DEC_09, so
        // the Nila filter does not carry over.
        pickDate(schedule, 1);
        assertEquals("Select A Theater", text(schedule.getView(), R.id.tv_select_a_theater));
        assertRows(DEC_09, shows, R.id.txt_movie_name);

        // On the second date, theatre row 2 leaves two shows. Clear (-1) then restores the prompt
        // and the full DEC_09 list.
        pickTheatre(schedule, 2);
        assertRows(Arrays.asList("The Quiet River", "Ashes of Spring"), shows, R.id.txt_movie_name);
        pickTheatre(schedule, -1);
        assertEquals("Select A Theater", text(schedule.getView(), R.id.tv_select_a_theater));
        assertRows(DEC_09, shows, R.id.txt_movie_name);
    }

    @Test
    public void showOpensTheMoviePageAndItsNewRatingShowsOnReturn() {
        IffkSheduleFragment schedule = open();
        RecyclerView shows = schedule.getView().findViewById(R.id.rv_shedule_list);
        pickDate(schedule, 0);
        assertRows(DEC_08, shows, R.id.txt_movie_name);
        // Row 2 of DEC_08 is Salt Winds.
        View show = row(shows, 2);
        // The tap is sent to the RecyclerView itself as a DOWN and an UP 50 ms apart, at the row's
        // centre in the list's coordinates. x is half the row width, and y is the row's top plus
        // half its height.
        float x = show.getWidth() / 2f;
        float y = show.getTop() + show.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent opened = started(schedule.requireActivity(), MovieReviewsActivity.class);
        // The started intent carries the tapped show's movie id as the string extra "movieId".
        assertEquals("2802", opened.getStringExtra("movieId"));
        // After MovieScreens.rated with "8.0" and "2", the same row reads "8.0/10 2 votes": the
        // rating out of ten, then the vote count.
        MovieScreens.rated(schedule.requireActivity(), opened, "8.0", "2");
        assertEquals("8.0/10 2 votes", text(row(shows, 2), R.id.tv_rating));
    }

    @Test
    public void theatreWithoutADateAsksForADate() {
        IffkSheduleFragment schedule = open();
        // Before any date is picked, the notification view is on screen.
        assertTrue(schedule.getView().findViewById(R.id.notification).isShown());
        // Picking Kairali with no date still sets the label, but a snackbar asks for a date and
        // the shows list stays hidden.
        pickTheatre(schedule, 0);
        assertEquals("Kairali", text(schedule.getView(), R.id.tv_select_a_theater));
        assertEquals("Please select a date", text(schedule.requireActivity().getWindow().getDecorView(),
                com.google.android.material.R.id.snackbar_text));
        assertFalse(schedule.getView().findViewById(R.id.rv_shedule_list).isShown());
    }

    @Test
    public void offlineADateCanBePickedBeforeTheTheatresHaveLoaded() {
        // Opened without open(), so nothing waits for the theatre sheet. The date is picked
        // offline while the theatres may still be loading.
        storeConfig("iffk_status", "1");
        offline();
        IffkSheduleFragment schedule = (IffkSheduleFragment) openTab(R.id.schedules);
        pickDate(schedule, 0);
        assertEquals("Select A Theater", text(schedule.getView(), R.id.tv_select_a_theater));
        // The failed request ends in a toast reading "Something went wrong", while the theatre
        // label keeps its prompt.
        idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeAScheduleRequestFailsIsQuiet() {
        storeConfig("iffk_status", "1");
        offline();
        IffkSheduleFragment schedule = (IffkSheduleFragment) openTab(R.id.schedules);
        View home = schedule.requireActivity().getWindow().getDecorView();
        // Taps the date without pickDate's idling, then switches at once to the Movies tab, so the
        // fragment leaves before the request can fail.
        row(schedule.getView().findViewById(R.id.rv_date_list), 0).findViewById(R.id.ll_main).performClick();
        home.findViewById(R.id.movies).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null context confirms that the fragment is detached from its activity.
        assertEquals(null, schedule.getContext());
        // Long enough for the request, sent as the screen closed, to fail.
        long failed = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > failed);
        // No toast ever appeared, so a request failing after the fragment has gone shows nothing.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
