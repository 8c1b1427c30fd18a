/*
 * Gson builds each review from the JSON keys named in the @SerializedName strings, and a missing
 * key leaves its field null. Every value, the ids and the rating included, stays as text, so a
 * screen that needs a number or a date must parse it and must handle both null and a malformed
 * value. For example, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse reads the date, and it
 * throws ParseException on any other form.
 */
package com.myapp.mymoviereview.api.getmoviereviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One review of a movie. The rating is decimal text such as "7.0", the date is
 * "yyyy-MM-dd HH:mm:ss", and the image is a full URL when type is "G".
 */
public class MovieReviewsListData {
    @SerializedName("review_id")
    @Expose
    private String reviewId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    /**
     * The value is a full URL only when type is "G". For other types this class does not say what
     * it holds, so check type before loading it as a URL.
     */
    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("comments")
    @Expose
    private String comments;

    /**
     * All of a review's tags come in one string. Any separator between them is set by the server,
     * and the text is not split here.
     */
    @SerializedName("tags")
    @Expose
    private String tags;

    /**
     * Integer.parseInt throws on text such as "7.0", so use Float.parseFloat, which gives 7.0f,
     * and catch NumberFormatException for anything malformed.
     */
    @SerializedName("rating")
    @Expose
    private String rating;

    /**
     * The verification state is passed through as sent; this class does not fix its possible
     * values.
     */
    @SerializedName("verification_status")
    @Expose
    private String verificationStatus;

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }
}
