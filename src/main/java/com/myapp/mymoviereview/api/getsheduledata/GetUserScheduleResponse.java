/*
 * Gson model that maps the "results" array of a schedule reply into a list of GetUserScheduleData
 * rows.
 */
package com.myapp.mymoviereview.api.getsheduledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserScheduleResponse {

    /**
     * Unlike the other response models, this list starts null, so getList returns null when
     * "results" is absent; callers must check before iterating.
     */
    @Expose
    @SerializedName("results")
    private List<GetUserScheduleData> list = null;

    public List<GetUserScheduleData> getList() {
        return list;
    }

    public void setList(List<GetUserScheduleData> list) {
        this.list = list;
    }

}
