/*
 * movieList starts as an empty ArrayList, so a reply without "results" gives an empty list. A JSON
 * null or setMovieList(null) leaves it null, and getMovieList returns the stored list itself, not
 * a copy.
 */
package com.myapp.mymoviereview.api.getMovieSearchList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.ArrayList;
import java.util.List;

/**
 * Movies matching a search, under "results".
 */
public class MovieSearchListResponse {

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
