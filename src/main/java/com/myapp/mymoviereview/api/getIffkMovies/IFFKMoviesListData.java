package com.myapp.mymoviereview.api.getIffkMovies;

/**
 * One movie of the getIffkMovies list. No caller reads a field of it.
 */
public class IFFKMoviesListData {
}
