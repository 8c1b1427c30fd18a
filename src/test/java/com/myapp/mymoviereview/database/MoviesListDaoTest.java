/*
 * Checks the Room DAO for cached movie rows against an in-memory AppDatabase. insertAll stores two
 * movies, getAll is expected to return them in insertion order with their fields, and deleteAll
 * empties the table.
 */
package com.myapp.mymoviereview.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.myapp.mymoviereview.api.getMovies.MovieListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoviesListDaoTest {

    /**
     * Every test movie gets the same rating, so only id and name tell the rows apart.
     */
    private static MovieListData movie(long id, String name) {
        MovieListData movie = new MovieListData();
        movie.setId(id);
        movie.setMovieName(name);
        movie.setOverallRating("7.5");
        return movie;
    }

    @Test
    public void storesReadsAndClearsTheMovieCache() {
        // allowMainThreadQueries lets the test call the DAO directly on its own thread; the
        // in-memory data goes away with close().
        AppDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        MoviesListDao dao = database.moviesListDao();

        dao.insertAll(Arrays.asList(movie(11, "Aavesham"), movie(12, "Bramayugam")));
        List<MovieListData> stored = dao.getAll();
        assertEquals(2, stored.size());
        assertEquals(11, stored.get(0).getId());
        assertEquals("Bramayugam", stored.get(1).getMovieName());
        assertEquals("7.5", stored.get(1).getOverallRating());
        // mainId 0 asks for a generated key, so each row gets its own
        assertNotEquals(stored.get(0).getMainId(), stored.get(1).getMainId());

        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
        database.close();
    }
}
