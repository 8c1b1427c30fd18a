/*
 * Gson wrapper for a review update or delete reply, holding the results array as UpdateReviewData
 * items. The list has no initial value, so it is null when results is absent.
 */
package com.myapp.mymoviereview.api.updatereview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateReviewResponse {
    @SerializedName("results")
    @Expose
    private List<UpdateReviewData> rateNowData;

    public List<UpdateReviewData> getRateNowData() {
        return rateNowData;
    }

    public void setRateNowData(List<UpdateReviewData> rateNowData) {
        this.rateNowData = rateNowData;
    }
}
