package com.myapp.mymoviereview.api.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification list under "results"; it is also the form the list is cached in.
 */
public class NotificationResponse {

    @Expose
    @SerializedName("results")
    private List<NotificationData> list = new ArrayList<>();

    public List<NotificationData> getList() {
        return list;
    }

    public void setList(List<NotificationData> list) {
        this.list = list;
    }
}
