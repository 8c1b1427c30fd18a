/*
 * Gson wrapper for the results array of a user-movie-status reply. The list starts empty, so a
 * reply without results yields an empty list rather than null.
 */
package com.myapp.mymoviereview.api.usermoviestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserMovieStatusResponse {
    @SerializedName("results")
    @Expose
    private List<UserMovieStatusData> resultList = new ArrayList<>();

    public List<UserMovieStatusData> getResultList() {
        return resultList;
    }

    public void setResultList(List<UserMovieStatusData> resultList) {
        this.resultList = resultList;
    }
}
