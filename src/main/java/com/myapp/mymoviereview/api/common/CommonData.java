package com.myapp.mymoviereview.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "results" object of a CommonResponse; status is compared with Constants.SUCCESS.
 */
public class CommonData {
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
