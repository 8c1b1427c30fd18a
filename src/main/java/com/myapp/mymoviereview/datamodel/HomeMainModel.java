package com.myapp.mymoviereview.datamodel;

import com.myapp.mymoviereview.api.common.MovieData;

import java.util.List;

/**
 * One row of a home screen: a "heading" row with its text, or a "list" row with its movies.
 * movieStatus ("running", "upcomming", "previous" or "ott") picks how the movies are shown.
 */
public class HomeMainModel {
    private String type;
    private String movieStatus;
    private String heading;
    private List<MovieData> list;

    public HomeMainModel(String type, String movieStatus, String heading, List<MovieData> list) {
        this.type = type;
        this.movieStatus = movieStatus;
        this.heading = heading;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMovieStatus() {
        return movieStatus;
    }

    public void setMovieStatus(String movieStatus) {
        this.movieStatus = movieStatus;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public List<MovieData> getList() {
        return list;
    }

    public void setList(List<MovieData> list) {
        this.list = list;
    }
}
