package com.myapp.mymoviereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the movie screens show, read as a user reads them, and a phone without network. */
public final class MovieScreens {


    private MovieScreens() {
    }

    /** The trimmed texts of the shown views with one of the ids under root, top to bottom. */
    public static List<String> texts(View root, int... ids) {
        List<String> found = new ArrayList<>();
        collect(root, ids, found);
        return found;
    }

    private static void collect(View view, int[] ids, List<String> found) {
        if (!view.isShown()) {
            return;
        }
        for (int id : ids) {
            if (view.getId() == id && view instanceof TextView) {
                found.add(((TextView) view).getText().toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids, found);
            }
        }
    }

    /** The movie titles a list shows (grids and strips name them tv_title, rows txt_movie_name). */
    public static List<String> titles(View root) {
        return texts(root, R.id.tv_title, R.id.txt_movie_name);
    }

    /** Whether the list shows these titles first. */
    public static boolean showsFirst(RecyclerView list, String... expected) {
        List<String> shown = titles(list);
        return shown.size() >= expected.length && shown.subList(0, expected.length).equals(Arrays.asList(expected));
    }

    /** The shown item of a list (its direct child) that holds the given title. */
    public static View item(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (titles(child).contains(title)) {
                return child;
            }
        }
        throw new AssertionError(title + " not shown in " + titles(list));
    }

    /** Clicks the view with that id inside the item that shows the title. */
    public static void click(RecyclerView list, String title, int id) {
        View view = item(list, title).findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the language chip with that name. */
    public static void chip(Activity screen, String name) {
        RecyclerView chips = screen.findViewById(R.id.rv_filter);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.filledButton);
            if (chip.getText().toString().equals(name)) {
                chip.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no chip " + name);
    }

    /** Picks an option of the bottom sheet on screen, after checking its title. */
    public static void pick(String title, String option) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        click(sheet.findViewById(R.id.tv_theater_list), option, R.id.ll_main);
    }

    /** Adds n copies of the stored movie with that id, named "name 1".., dated by the pattern filled with 1... */
    public static void addCopies(List<JsonObject> movies, String id, int n, String name, String dateField, String datePattern) {
        JsonObject movie = movies.stream().filter(m -> m.get("id").getAsString().equals(id)).findFirst().get();
        for (int i = 1; i <= n; i++) {
            JsonObject copy = movie.deepCopy();
            copy.addProperty("id", id + "0" + i);
            copy.addProperty("movie_name", name + " " + i);
            copy.addProperty(dateField, String.format(datePattern, i));
            movies.add(copy);
        }
    }

    /** Finishes the movie page opened for a result as it finishes after a new rating. */
    public static void rated(Activity screen, ShadowActivity.IntentForResult opened, String rating, String voters) {
        rated(screen, opened.intent, rating, voters);
    }

    public static void rated(Activity screen, Intent opened, String rating, String voters) {
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("totalRating", rating)
                .putExtra("totalVoters", voters).putExtra("selectedPosition", opened.getIntExtra("selectedPosition", -1)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a list back a little and then scrolls it down as far as it goes, as a finger would. */
    public static void scrollDown(RecyclerView list) {
        list.scrollBy(0, -list.getHeight() / 2);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
