package com.myapp.mymoviereview.newversion.feed;

/**
 * One post of the feed as stored under feed/<time> in the feed database and read back by property
 * name; time is the posting time in milliseconds as text. It needs the no-argument constructor and
 * the getters and setters to be stored and read back.
 */
public class FeedItem {
    private String feedImage;
    private String userName;
    private String time;
    private String message;
    private String userImage;
    private String userId;

    public FeedItem() {
    }

    public String getFeedImage() {
        return feedImage;
    }

    public void setFeedImage(String feedImage) {
        this.feedImage = feedImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
