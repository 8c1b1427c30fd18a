/*
 * Exercises My Plan for a logged-in delegate. Picking a date shows seven show slots, and a free
 * slot starts IFFKSlotMovieSuggestionActivity. The chosen suggestion comes back as an activity
 * result, fills the slot, and is saved on the test server. The helpers chain in order. open sets
 * the login, delegate and festival flags, and pickDate picks a date and waits for the slots.
 * addSlot runs the suggestion screen by hand and returns its result, and saved reads the stored
 * plan of user 1 for 12/08/2023.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.myapp.mymoviereview.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class IFFKMyPlanTest extends FestivalTest {

    /** My Plan of a logged-in delegate during the festival. */
    private static IFFKMyPlanFragment open() {
        // These flags are set before openTab, so they are already stored when the fragment is
        // built.
        prefs().setLoginDetailsFromLoginScreen("1", true, false);
        prefs().setIffkDelegateStatus(true);
        storeConfig("iffk_status", "1");
        return (IFFKMyPlanFragment) openTab(R.id.my_plan);
    }

    private static RecyclerView pickDate(IFFKMyPlanFragment plan, int position) {
        // assertRows waits for the seven Show labels, so callers get the slot list only after it
        // is filled.
        row(plan.getView().findViewById(R.id.rv_date_list), position).findViewById(R.id.ll_main).performClick();
        RecyclerView slots = plan.getView().findViewById(R.id.rv_calender);
        assertRows(Arrays.asList("Show 1", "Show 2", "Show 3", "Show 4", "Show 5", "Show 6", "Show 7"), slots, R.id.tv_slot_name);
        return slots;
    }

    /** Taps a free slot and opens the suggestions it asks for; picks the suggestion at row, returning it to My Plan. */
    private static RecyclerView addSlot(IFFKMyPlanFragment plan, RecyclerView slots, int slot, String subHeading,
                                        int row, String... shows) {
        // Tapping a free slot only records a start request. Robolectric does not launch started
        // activities itself, so the suggestions screen is built here from that intent.
        row(slots, slot).findViewById(R.id.ll_main).performClick();
        Intent add = started(plan.requireActivity(), IFFKSlotMovieSuggestionActivity.class);
        IFFKSlotMovieSuggestionActivity suggestions = Robolectric.buildActivity(IFFKSlotMovieSuggestionActivity.class, add).setup().get();
        assertEquals(subHeading, text(suggestions.getWindow().getDecorView(), R.id.tv_sub_heading));
        RecyclerView list = suggestions.findViewById(R.id.rv_list);
        // shows holds the expected suggestion names in order. The chosen row's moreButton picks it
        // and must finish the screen.
        assertRows(Arrays.asList(shows), list, R.id.txt_movie_name);
        row(list, row).findViewById(R.id.moreButton).performClick();
        assertTrue(suggestions.isFinishing());
        // The result is handed back to the host by hand, using the suggestions screen's result
        // code and intent; this is what fills the slot.
        shadowOf(plan.requireActivity()).receiveResult(add, shadowOf(suggestions).getResultCode(), shadowOf(suggestions).getResultIntent());
        return list;
    }

    private static String saved(String field) {
        // Returns the named field of the server plan for user 1 on 12/08/2023, or null while no
        // such plan exists, so idleUntil can poll for the save.
        for (JsonObject plan : server.plans()) {
            if (plan.get("user_id").getAsString().equals("1") && plan.get("schedule_date").getAsString().equals("12/08/2023")) {
                return plan.get(field).getAsString();
            }
        }
        return null;
    }

    @Test
    public void addingASlotOffersItsShowsAndSavesTheChosenOneForThatDayOnly() {
        IFFKMyPlanFragment plan = open();
        // No data shows before any date is picked. After date 0 is picked, every movie name reads
        // null, so no slot shows a movie.
        assertEquals("No data", text(plan.getView(), R.id.tv_no_item));
        RecyclerView slots = pickDate(plan, 0);
        assertEquals(Collections.nCopies(7, null), rows(slots, R.id.tv_movie_name));

        // Slot index 1 is Slot 2 on Fri, 08 Dec. It offers Ten Winters at Nila and Salt Winds at
        // Tagore Theatre, and row 1 picks Salt Winds.
        RecyclerView shows = addSlot(plan, slots, 1, "Fri, 08 Dec - Slot 2", 1, "Ten Winters", "Salt Winds");
        assertEquals(Arrays.asList("Nila", "Tagore Theatre"), rows(shows, R.id.txt_theatre));
        assertEquals(Arrays.asList("11:15 AM - 01:16 PM", "11:15 AM - 12:51 PM"), rows(shows, R.id.txt_date));
        // The slot text joins the name with its bracketed second title, the theatre, the start
        // time and the running minutes. Here that is 96 for a show from 11:15 AM to 12:51 PM.
        String chosen = "Salt Winds (Vientos de Sal)  / Tagore Theatre / 11:15 AM / 96 m";
        assertEquals(chosen, text(row(slots, 1), R.id.tv_movie_name));
        // The save is awaited as id 2802 under slot_two; the stored name must then equal the shown
        // text.
        idleUntil(() -> "2802".equals(saved("slot_two_movie_id")));
        assertEquals(chosen, saved("slot_two_movie_name"));

        // Date 1 shows every slot empty, and going back to date 0 shows Salt Winds again, so the
        // choice belongs to its day only.
        assertEquals(Collections.nCopies(7, null), rows(pickDate(plan, 1), R.id.tv_movie_name));
        RecyclerView again = pickDate(plan, 0);
        idleUntil(() -> chosen.equals(text(row(again, 1), R.id.tv_movie_name)));
    }

    @Test
    public void lastSlotShowsItsShowOnceAndOpensItsMoviePage() {
        IFFKMyPlanFragment plan = open();
        RecyclerView slots = pickDate(plan, 0);
        // Slot 7 offers only Dust Roads, at 10:30 PM for 132 minutes. Tapping the filled slot then
        // opens that movie's page, id 2809, and not the suggestions.
        addSlot(plan, slots, 6, "Fri, 08 Dec - Slot 7", 0, "Dust Roads");
        assertEquals("Dust Roads (Dhool)  / Kairali / 10:30 PM / 132 m", text(row(slots, 6), R.id.tv_movie_name));

        row(slots, 6).findViewById(R.id.ll_main).performClick();
        assertEquals("2809", shadowOf(plan.requireActivity()).getNextStartedActivity().getStringExtra("movieId"));
    }

    /** A saved plan for the festival's first day with slot one taken. */
    private static void savePlanOfTheFirstDay() {
        // Seeds the plan that saved() matches. Slot one holds The Quiet River, id 2801, and the
        // other six id and name fields are empty strings.
        JsonObject saved = new JsonObject();
        saved.addProperty("user_id", "1");
        saved.addProperty("schedule_date", "12/08/2023");
        for (String n : new String[]{"one", "two", "three", "four", "five", "six", "seven"}) {
            saved.addProperty("slot_" + n + "_movie_id", n.equals("one") ? "2801" : "");
            saved.addProperty("slot_" + n + "_movie_name", n.equals("one") ? "The Quiet River / Kairali / 09:00 AM" : "");
        }
        server.plans().add(saved);
    }

    @Test
    public void clearingASlotAsksFirstAndSavesTheEmptySlot() {
        savePlanOfTheFirstDay();
        IFFKMyPlanFragment plan = open();
        RecyclerView slots = pickDate(plan, 0);
        // Waits for the seeded plan to reach slot 0 before tapping its clear button.
        idleUntil(() -> "The Quiet River / Kairali / 09:00 AM".equals(text(row(slots, 0), R.id.tv_movie_name)));

        row(slots, 0).findViewById(R.id.iv_clear).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to clear this slot?", text(ask.getWindow().getDecorView(), android.R.id.message));
        // The negative button leaves the slot as it was. Only the positive button empties it, and
        // the save then stores an empty slot_one id.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("The Quiet River / Kairali / 09:00 AM", text(row(slots, 0), R.id.tv_movie_name));

        row(slots, 0).findViewById(R.id.iv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(null, text(row(slots, 0), R.id.tv_movie_name));
        idleUntil(() -> "".equals(saved("slot_one_movie_id")));
    }

    @Test
    public void aDateLeftBeforeItsPlanArrivedKeepsItsOwnPlan() {
        savePlanOfTheFirstDay();
        IFFKMyPlanFragment plan = open();
        RecyclerView dates = plan.getView().findViewById(R.id.rv_date_list);
        // Both row views are fetched first, so the two clicks run back to back with no idle
        // between them.
        View first = row(dates, 0).findViewById(R.id.ll_main);
        View second = row(dates, 1).findViewById(R.id.ll_main);
        first.performClick();
        second.performClick();

        // getIFFKPlanOne must hold the seeded plan, and getIFFKPlanTwo, once filled, must not. The
        // screen then shows the second date's seven empty slots.
        idleUntil(() -> prefs().getIFFKPlanOne().contains("The Quiet River") && !prefs().getIFFKPlanTwo().equals(""));
        assertFalse(prefs().getIFFKPlanTwo().contains("The Quiet River"));
        RecyclerView slots = plan.getView().findViewById(R.id.rv_calender);
        assertRows(Arrays.asList("Show 1", "Show 2", "Show 3", "Show 4", "Show 5", "Show 6", "Show 7"), slots, R.id.tv_slot_name);
        assertEquals(Collections.nCopies(7, null), rows(slots, R.id.tv_movie_name));
    }
}
