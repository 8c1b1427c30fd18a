/*
 * Gson model for one user's status on a movie, mapping the watch, likes and watchlist keys from
 * JSON. All three are kept as plain strings, so turning them into flags is left to callers.
 */
package com.myapp.mymoviereview.api.usermoviestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserMovieStatusData {
    @SerializedName("watch")
    @Expose
    private String watch;

    @SerializedName("likes")
    @Expose
    private String likes;

    @SerializedName("watchlist")
    @Expose
    private String watchlist;

    public String getWatch() {
        return watch;
    }

    public void setWatch(String watch) {
        this.watch = watch;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getWatchlist() {
        return watchlist;
    }

    public void setWatchlist(String watchlist) {
        this.watchlist = watchlist;
    }
}
