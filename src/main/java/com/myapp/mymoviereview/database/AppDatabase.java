package com.myapp.mymoviereview.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.myapp.mymoviereview.api.getMovies.MovieListData;

/**
 * The app's Room database, holding the MovieListData table. Room.databaseBuilder(context,
 * AppDatabase.class, name) finds its implementation, AppDatabase_Impl, by name.
 */
@Database(entities = {MovieListData.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract MoviesListDao moviesListDao();
}
