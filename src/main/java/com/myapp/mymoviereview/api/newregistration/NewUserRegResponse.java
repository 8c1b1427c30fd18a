package com.myapp.mymoviereview.api.newregistration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to user_registration_new; a null or empty user id means the registration failed.
 */
public class NewUserRegResponse {
    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
