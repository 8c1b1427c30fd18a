/*
 * Holds the user's profile fields as Gson reads them from the userActivity reply, one string per
 * JSON key named in @SerializedName, with @Expose keeping each in when unexposed fields are
 * skipped. Being Serializable, every field must be serializable too; all eight are Strings, so the
 * whole object can travel in an intent extra. No field is checked or converted, so a key absent
 * from the JSON leaves its field null.
 */
package com.myapp.mymoviereview.api.userActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's profile as userActivity returns it. It is Serializable because it is passed to the
 * profile screen as the "data" extra. A status of "1" lets the user rate; otherwise the message
 * is shown.
 */
public class UserActivityData implements Serializable {
    @SerializedName("verification_status")
    @Expose
    private String verificationStatus;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Held as text rather than a number or boolean, so the "1" check is a string match, and a
     * value such as "01" or " 1" does not match it.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("type")
    @Expose
    private String type;

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
