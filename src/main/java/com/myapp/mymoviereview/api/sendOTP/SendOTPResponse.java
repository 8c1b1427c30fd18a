package com.myapp.mymoviereview.api.sendOTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the SMS endpoint; a type of "success" means the code was sent.
 */
public class SendOTPResponse {
    @SerializedName("type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
