/*
 * Gson model that maps the "results" array of the iffkSheduleByMovieId reply into a list of
 * GetSchedulesListData.
 */
package com.myapp.mymoviereview.api.getSchedules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetSchedulesListResponse {

    /**
     * Defaults to an empty list, which stays in place when "results" is missing.
     */
    @Expose
    @SerializedName("results")
    private List<GetSchedulesListData> list = new ArrayList<>();

    public List<GetSchedulesListData> getList() {
        return list;
    }

    public void setList(List<GetSchedulesListData> list) {
        this.list = list;
    }
}
