/*
 * Holds the reply of getAllHomeMovies: Gson maps the JSON keys running, upcoming, previous and
 * ottrunning onto four MovieData lists through SerializedName. Renaming a Java field therefore
 * leaves parsing unchanged, but changing a key string breaks it.
 */
package com.myapp.mymoviereview.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.List;

public class HomeMovies {
    /**
     * Gson leaves a list null when its key is absent from the JSON, while an empty JSON array
     * gives an empty list.
     */
    @SerializedName("running")
    @Expose
    private List<MovieData> runningMovieList;

    @SerializedName("upcoming")
    @Expose
    private List<MovieData> upcomingMovieList;

    @SerializedName("previous")
    @Expose
    private List<MovieData> previousMovieList;

    @SerializedName("ottrunning")
    @Expose
    private List<MovieData> ottRunningMovieList;

    public List<MovieData> getRunningMovieList() {
        return runningMovieList;
    }

    /**
     * Setters store the given list itself, not a copy.
     */
    public void setRunningMovieList(List<MovieData> runningMovieList) {
        this.runningMovieList = runningMovieList;
    }

    public List<MovieData> getUpcomingMovieList() {
        return upcomingMovieList;
    }

    public void setUpcomingMovieList(List<MovieData> upcomingMovieList) {
        this.upcomingMovieList = upcomingMovieList;
    }

    public List<MovieData> getPreviousMovieList() {
        return previousMovieList;
    }

    public void setPreviousMovieList(List<MovieData> previousMovieList) {
        this.previousMovieList = previousMovieList;
    }

    public List<MovieData> getOttRunningMovieList() {
        return ottRunningMovieList;
    }

    public void setOttRunningMovieList(List<MovieData> ottRunningMovieList) {
        this.ottRunningMovieList = ottRunningMovieList;
    }
}
