/*
 * A mutable holder for one plan slot: the constructor takes all five values at once and the
 * setters change them one at a time. Nothing checks that movieName and movieId agree with
 * addStatus.
 */
package com.myapp.mymoviereview.DataModelNew;

/**
 * One show slot of a festival day in the user's plan. addStatus tells whether a movie is planned
 * in it; movieName and movieId are empty otherwise.
 */
public class SlotData {
    private String slotName;
    /**
     * The slot number is kept as text, not an int, so compare it as a string: "10" sorts before
     * "9".
     */
    private String slotNumber;
    private String movieName;
    private String movieId;
    /**
     * Clearing this flag with setAddStatus(false) leaves movieName and movieId as they were, so
     * callers must reset those too.
     */
    private boolean addStatus;

    public SlotData(String slotName, String slotNumber, String movieName, String movieId, boolean addStatus) {
        this.slotName = slotName;
        this.slotNumber = slotNumber;
        this.movieName = movieName;
        this.movieId = movieId;
        this.addStatus = addStatus;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotNumber() {
        return slotNumber;
    }

    public void setSlotNumber(String slotNumber) {
        this.slotNumber = slotNumber;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public boolean isAddStatus() {
        return addStatus;
    }

    public void setAddStatus(boolean addStatus) {
        this.addStatus = addStatus;
    }
}
