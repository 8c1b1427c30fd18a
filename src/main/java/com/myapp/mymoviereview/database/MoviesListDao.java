package com.myapp.mymoviereview.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.myapp.mymoviereview.api.getMovies.MovieListData;

import java.util.List;

/**
 * Reads and writes the cached movie rows. Its implementation, MoviesListDao_Impl, is kept in the
 * source tree, so the queries here and the statements there must stay the same.
 */
@Dao
public interface MoviesListDao {

    @Insert
    void insertAll(List<MovieListData> data);

    @Query("DELETE FROM MovieListData")
    void deleteAll();

    @Query("SELECT * FROM MovieListData")
    List<MovieListData> getAll();
}
