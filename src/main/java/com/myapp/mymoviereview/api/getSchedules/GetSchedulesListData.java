/*
 * Gson fills the four fields from the keys in their @SerializedName strings and leaves a field
 * null when its key is missing. The date has a two-digit year, so SimpleDateFormat with "MM/dd/yy"
 * places it within 80 years before and 20 years after the moment the formatter was created.
 */
package com.myapp.mymoviereview.api.getSchedules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One screening of a movie: theatre, date ("MM/dd/yy"), time and the map link id of the theatre.
 */
public class GetSchedulesListData {
    @SerializedName("theater_name")
    @Expose
    private String theaterName;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("time")
    @Expose
    private String time;

    /**
     * This field is sent under the "latitude" key. Treat it as opaque text and do not assume it
     * parses as a number.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    public String getTheaterName() {
        return theaterName;
    }

    public void setTheaterName(String theaterName) {
        this.theaterName = theaterName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
