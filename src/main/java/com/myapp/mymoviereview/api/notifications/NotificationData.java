/*
 * Holds one notification as Gson reads it from JSON. Each field takes the key named in its
 * @SerializedName, and @Expose keeps it in when Gson is set to skip unexposed fields. All seven
 * values are plain strings with no checks or conversion, so a key missing from the JSON leaves
 * that field null.
 */
package com.myapp.mymoviereview.api.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification. Category "Other" opens the link; any other category opens the movie by its id.
 */
public class NotificationData {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The image and link are held as the text received; nothing here builds a full address from
     * them.
     */
    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("category")
    @Expose
    private String category;

    /**
     * Held as a string rather than a number, so no numeric parsing happens here.
     */
    @SerializedName("movie_id")
    @Expose
    private String movieId;

    /**
     * Held as raw text; nothing here parses it or orders notifications by it.
     */
    @SerializedName("added_date")
    @Expose
    private String addedDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }
}
