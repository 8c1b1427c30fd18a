/*
 * Gson fills a MovieData by matching each JSON key in a @SerializedName string to its field, so
 * renaming a Java field is harmless but changing an annotation string breaks the mapping, and a
 * key the reply lacks leaves its field null. Because every field carries @Expose, the mapping is
 * the same whether or not the Gson instance filters on that annotation. There is no logic: each
 * getter returns one field and each setter replaces it. With no serialVersionUID declared, Java
 * derives one from the class shape, so adding or removing a member changes it.
 */
package com.myapp.mymoviereview.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One movie as the server sends it in every movie list. It is Serializable because screens pass it
 * to one another as the "data" extra. Every value is a String, ratings and counts included.
 */
public class MovieData implements Serializable {
    /**
     * The id is text here, while MovieListData keeps the movie id as a long, so copying between
     * the two needs Long.parseLong, which throws NumberFormatException on null or non-numeric
     * text.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("movie_name")
    @Expose
    private String movieName;

    /**
     * A second name for the movie; it is null when the reply has no "movie_name_two" key, so check
     * it before showing it.
     */
    @SerializedName("movie_name_two")
    @Expose
    private String movieNameTwo;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("director")
    @Expose
    private String director;

    @SerializedName("cast")
    @Expose
    private String cast;

    /**
     * The running length as sent by the server; neither its unit nor its format is checked here.
     */
    @SerializedName("length")
    @Expose
    private String length;

    @SerializedName("year")
    @Expose
    private String year;

    @SerializedName("imdb")
    @Expose
    private String imdb;

    /**
     * The key "release_date" is the same string as Constants.MOVIE_SORT_BY_RELEASE_DATE, so a sort
     * by date is done by the server on this field, not on the text held here.
     */
    @SerializedName("release_date")
    @Expose
    private String releaseDate;

    @SerializedName("ott_release_date")
    @Expose
    private String ottReleaseDate;

    @SerializedName("ott_status")
    @Expose
    private String ottStatus;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * A state key kept as text. The festival keys in Constants, such as IFFK_CURRENT_YEAR, are
     * strings of this kind, so compare them with equals.
     */
    @SerializedName("state")
    @Expose
    private String state;

    /**
     * The key matches Constants.MOVIE_SORT_BY_RATING. The value is text: Float.parseFloat("7.5")
     * gives 7.5f, a null value throws NullPointerException, and non-numeric text throws
     * NumberFormatException, so parse it with a fallback.
     */
    @SerializedName("overall_rating")
    @Expose
    private String overallRating;

    /**
     * The key matches Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES. Integer.parseInt turns "120" into
     * 120 but throws on null, on empty text and on decimal text such as "120.0".
     */
    @SerializedName("total_voters")
    @Expose
    private String totalVoters;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * This field keeps its snake_case Java name, so its accessors are getImage_two and
     * setImage_two, unlike the camelCase accessors of the other fields.
     */
    @SerializedName("image_two")
    @Expose
    private String image_two;

    @SerializedName("visual")
    @Expose
    private String visual;

    @SerializedName("oscar")
    @Expose
    private String oscar;

    @SerializedName("certificate")
    @Expose
    private String certificate;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("platform")
    @Expose
    private String platform;

    @SerializedName("ott_platform")
    @Expose
    private String ottPlatform;

    @SerializedName("ott_link")
    @Expose
    private String ottLink;

    /**
     * Constants.YOUTUBE_URL ends in "watch?v=", so appending this value to it gives a working
     * watch link only when it holds a bare video id and not a full URL.
     */
    @SerializedName("video_url")
    @Expose
    private String videoUrl;

    /**
     * The theatre and show time keys may be missing from a list's JSON; these two fields then stay
     * null.
     */
    @SerializedName("theater_name")
    @Expose
    private String theaterName;

    @SerializedName("time")
    @Expose
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieNameTwo() {
        return movieNameTwo;
    }

    public void setMovieNameTwo(String movieNameTwo) {
        this.movieNameTwo = movieNameTwo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getImdb() {
        return imdb;
    }

    public void setImdb(String imdb) {
        this.imdb = imdb;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getOttReleaseDate() {
        return ottReleaseDate;
    }

    public void setOttReleaseDate(String ottReleaseDate) {
        this.ottReleaseDate = ottReleaseDate;
    }

    public String getOttStatus() {
        return ottStatus;
    }

    public void setOttStatus(String ottStatus) {
        this.ottStatus = ottStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }

    public String getTotalVoters() {
        return totalVoters;
    }

    public void setTotalVoters(String totalVoters) {
        this.totalVoters = totalVoters;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_two() {
        return image_two;
    }

    public void setImage_two(String image_two) {
        this.image_two = image_two;
    }

    public String getVisual() {
        return visual;
    }

    public void setVisual(String visual) {
        this.visual = visual;
    }

    public String getOscar() {
        return oscar;
    }

    public void setOscar(String oscar) {
        this.oscar = oscar;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOttPlatform() {
        return ottPlatform;
    }

    public void setOttPlatform(String ottPlatform) {
        this.ottPlatform = ottPlatform;
    }

    public String getOttLink() {
        return ottLink;
    }

    public void setOttLink(String ottLink) {
        this.ottLink = ottLink;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTheaterName() {
        return theaterName;
    }

    public void setTheaterName(String theaterName) {
        this.theaterName = theaterName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
