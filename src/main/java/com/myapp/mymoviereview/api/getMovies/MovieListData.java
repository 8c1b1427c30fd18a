/*
 * Room maps each field to the column named in its @ColumnInfo, and the table takes the class name
 * because @Entity gives none. Changing a column name, adding a field or changing a field type
 * changes the schema, so Room then needs a new database version and a migration. Only part of
 * MovieData is cached: country, year, imdb, state, movie_name_two, image_two, the ott fields and
 * the theatre fields have no column here.
 */
package com.myapp.mymoviereview.api.getMovies;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached movie row of the MovieListData table that MoviesListDao reads and writes. mainId is
 * the row key Room generates (0 means not stored yet); id is the movie's own id.
 */
@Entity
public class MovieListData {
    /**
     * With autoGenerate, Room treats a mainId of 0 as unset and lets SQLite assign the next key on
     * insert. A new row must therefore leave it at 0; any other value is inserted as that exact
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "mainId")
    private long mainId;

    /**
     * There is no unique constraint or index on this column, so storing the same movie twice gives
     * two rows with the same id and different mainId values.
     */
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "movie_name")
    private String movieName;

    @ColumnInfo(name = "language")
    private String language;

    @ColumnInfo(name = "description")
    private String description;

    /**
     * The date is stored as text, so SQL ordering on this column follows character order. That
     * matches date order only for a year-first format.
     */
    @ColumnInfo(name = "release_date")
    private String releaseDate;

    @ColumnInfo(name = "director")
    private String director;

    @ColumnInfo(name = "length")
    private String length;

    @ColumnInfo(name = "status")
    private String status;

    /**
     * The rating and the voter count are stored as text, as in MovieData, so ORDER BY on them
     * compares strings: "10" sorts before "9" unless the query casts the column to a number.
     */
    @ColumnInfo(name = "overall_rating")
    private String overallRating;

    @ColumnInfo(name = "total_voters")
    private String totalVoters;

    @ColumnInfo(name = "image")
    private String image;

    @ColumnInfo(name = "visual")
    private String visual;

    @ColumnInfo(name = "oscar")
    private String oscar;

    @ColumnInfo(name = "video_url")
    private String videoUrl;

    @ColumnInfo(name = "certificate")
    private String certificate;

    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "cast")
    private String cast;

    @ColumnInfo(name = "platform")
    private String platform;

    /**
     * Room reads and writes the private fields through these getter and setter pairs, so every
     * column field needs both, with names that match the field.
     */
    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
