package com.myapp.mymoviereview.api.userActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to userActivity; the user's profile is the first entry of "results". The whole reply is
 * cached as JSON and read back on the next start.
 */
public class UserActivityResponse {
    @SerializedName("results")
    @Expose
    private List<UserActivityData> results;

    public List<UserActivityData> getResults() {
        return results;
    }

    public void setResults(List<UserActivityData> results) {
        this.results = results;
    }
}
