package com.myapp.mymoviereview.newversion.feed;

import java.util.List;

/**
 * The feed list in the form it is cached in as JSON.
 */
public class FeedFullData {
    private List<FeedItem> feedList;

    public List<FeedItem> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<FeedItem> feedList) {
        this.feedList = feedList;
    }
}
