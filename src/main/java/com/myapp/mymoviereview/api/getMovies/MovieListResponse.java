package com.myapp.mymoviereview.api.getMovies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of movies under "results"; it is also the form the movie lists are cached in.
 */
public class MovieListResponse {

    @Expose
    @SerializedName("results")
    private List<MovieData> movieList = new ArrayList<>();

    public List<MovieData> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<MovieData> movieList) {
        this.movieList = movieList;
    }
}
