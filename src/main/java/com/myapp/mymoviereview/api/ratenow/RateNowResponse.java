package com.myapp.mymoviereview.api.ratenow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to submitMovieRating. A status of "success" carries the movie's new totals as the first
 * entry of "results"; any other status carries a message for the user.
 */
public class RateNowResponse {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("results")
    @Expose
    private List<RateNowData> rateNowData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RateNowData> getRateNowData() {
        return rateNowData;
    }

    public void setRateNowData(List<RateNowData> rateNowData) {
        this.rateNowData = rateNowData;
    }
}
