package com.myapp.mymoviereview.api.getUpcomingMovies;

/**
 * One movie of the getUpCommingMovies list. No caller reads a field of it.
 */
public class UpcomingMovieListData {
}
