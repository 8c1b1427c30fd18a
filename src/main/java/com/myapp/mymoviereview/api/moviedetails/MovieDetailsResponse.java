/*
 * The details come as a one-entry list. Calling getMovieList().get(0) throws
 * IndexOutOfBoundsException when "results" is empty or missing, so check isEmpty first.
 */
package com.myapp.mymoviereview.api.moviedetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one movie, as the first entry of "results".
 */
public class MovieDetailsResponse {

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
