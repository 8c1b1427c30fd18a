/*
 * Holds one show listing, with its date, theatre and time as plain strings, through getters and
 * setters. It is Serializable, so the whole object can be written through Java serialization.
 */
package com.myapp.mymoviereview.datamodel;

import java.io.Serializable;

public class MovieSheduleByMovieNameDataModel implements Serializable {

    /**
     * Fields have package access and no initial values, so each stays null until its setter runs.
     */
    String show_date;
    String show_theatre;
    String show_time;

    public String getShow_date() {
        return show_date;
    }

    public void setShow_date(String show_date) {
        this.show_date = show_date;
    }

    public String getShow_theatre() {
        return show_theatre;
    }

    public void setShow_theatre(String show_theatre) {
        this.show_theatre = show_theatre;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }
}
