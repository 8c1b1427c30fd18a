/*
 * Gson model for one entry of a rating-submission reply. It maps overall_rating and total_voters
 * from JSON into string fields, and each stays null when its key is absent.
 */
package com.myapp.mymoviereview.api.ratenow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateNowData {
    @SerializedName("overall_rating")
    @Expose
    private String totalRating;

    @SerializedName("total_voters")
    @Expose
    private String totalVoters;

    public String getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(String totalRating) {
        this.totalRating = totalRating;
    }

    public String getTotalVoters() {
        return totalVoters;
    }

    public void setTotalVoters(String totalVoters) {
        this.totalVoters = totalVoters;
    }
}
