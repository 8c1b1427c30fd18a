/*
 * Tests `CommonFunctions` helpers: counting days between dates, the rating-prompt gate, festival
 * labels, date formats, end times, the rules for second names and the lookup in the cached
 * category list. Each test works on a `CommonFunctions` built on Robolectric's application.
 */
package com.myapp.mymoviereview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.myapp.mymoviereview.api.common.MovieData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionsTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own
     * `CommonFunctions`.
     */
    private final CommonFunctions functions = new CommonFunctions(RuntimeEnvironment.getApplication());

    /**
     * Only the state and the two names are set; every other `MovieData` field keeps its default.
     */
    private static MovieData movie(String state, String name, String nameTwo) {
        MovieData movie = new MovieData();
        movie.setState(state);
        movie.setMovieName(name);
        movie.setMovieNameTwo(nameTwo);
        return movie;
    }

    @Test
    public void countsWholeDaysBetweenDates() {
        // Dates are read day, month, year: 1 to 4 March gives "3".
        assertEquals("3", functions.differenceBetweenTwoDates("01 03 2024", "04 03 2024"));
        // Two times one minute apart give "0" whole days.
        assertEquals("0", functions.differenceBetweenTwoDates(functions.getDateFromMilliseconds(1700000000000L),
                functions.getDateFromMilliseconds(1700000000000L + 60000L)));
        // An empty start date gives null, not "0".
        assertNull(functions.differenceBetweenTwoDates("", "04 03 2024"));
    }

    @Test
    public void ratingPromptIsAllowedAgainAfterAnAbsenceOfDays() {
        assertTrue(functions.checkRatingStatus());
        // The prompt was shown three days ago, and the app has not been opened since.
        SharedPrefUtils.setLongPreference(RuntimeEnvironment.getApplication(), "last_shown_date", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
        // This call's result is not checked; only the call after it must allow the prompt.
        functions.checkRatingStatus();
        assertTrue(functions.checkRatingStatus());
    }

    @Test
    public void labelsEachFestivalKey() {
        assertEquals("21st IFFK", functions.getIffkLabel("iffk"));
        assertEquals("25th IFFK", functions.getIffkLabel("iffk2021"));
        assertEquals("28th IFFK", functions.getIffkLabel("iffk-28"));
        assertEquals("PQFF", functions.getIffkLabel("pqff"));
        // An unknown festival key falls back to the plain "IFFK" label, and null gives "".
        assertEquals("IFFK", functions.getIffkLabel("iffk-30"));
        assertEquals("", functions.getIffkLabel(null));
    }

    @Test
    public void formatsReleaseDates() {
        // "03/15/24" is read as month/day/two-digit year, so it becomes Friday, 15 March 2024.
        assertEquals("Fri, 15 Mar", functions.dateFormatWithOutYear("03/15/24"));
        assertEquals("Fri, 15 Mar 2024", functions.dateFormatWithYear("03/15/24"));
        // Text not in that slash form gives null.
        assertNull(functions.dateFormatWithYear("15 March"));
    }

    @Test
    public void addsTheRuntimeToTheStartTime() {
        // 7:30 PM plus 125 minutes (2 h 5 m) is 9:35 PM, printed with two-digit hours and an
        // upper-case marker.
        assertEquals("09:35 PM", functions.getMovieEndTime("07:30 pm", "125 m"));
        // 11:00 PM plus 90 minutes crosses midnight to 12:30 AM.
        assertEquals("12:30 AM", functions.getMovieEndTime("11:00 PM", "90 m"));
        // A runtime that is not a number of minutes gives "".
        assertEquals("", functions.getMovieEndTime("07:30 pm", "two hours"));
    }

    @Test
    public void showsSecondNamesOnlyForShortForeignTitles() {
        assertFalse(functions.setFullOriginalName(movie("Kerala", "Aadujeevitham", "The Goat Life")));
        assertFalse(functions.setFullOriginalName(movie("iffk-28", "Fallen Leaves", "")));
        assertTrue(functions.showMovieSecondName(movie("iffk-28", "Evil Does", "Aku wa sonzai shinai")));
        MovieData longName = movie("iffk-28", "The Zone of Interest", "Strefa interesow");
        // The longer second name, "The Zone of Interest", fails `showMovieSecondName` but passes
        // `showMovieSecondNameTwo`.
        assertFalse(functions.showMovieSecondName(longName));
        assertTrue(functions.showMovieSecondNameTwo(longName));
    }

    @Test
    public void findsTheCategoryShortNameInTheCachedList() {
        // Before any list is cached, a lookup gives "".
        assertEquals("", functions.getIffkCat("World Cinema"));
        functions.setIFFKTheaterAndCat("{\"categories\":[{\"categories_name\":\"World Cinema\",\"short_name\":\"WC\"}],\"theaters\":[]}");
        // The match ignores case: "world cinema" finds "World Cinema" and gives "WC".
        assertEquals("WC", functions.getIffkCat("world cinema"));
        assertEquals("", functions.getIffkCat("Retrospective"));
    }
}
