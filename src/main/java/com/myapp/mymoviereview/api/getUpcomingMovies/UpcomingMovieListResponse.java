/*
 * Gson model that maps the "results" array of the getUpCommingMovies reply into a list of
 * UpcomingMovieListData read through getMovieList.
 */
package com.myapp.mymoviereview.api.getUpcomingMovies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpcomingMovieListResponse {

  /**
   * Starts empty, so getMovieList returns an empty list rather than null when the key is absent.
   */
  @Expose
  @SerializedName("results")
  private List<UpcomingMovieListData> movieList = new ArrayList<>();

  public List<UpcomingMovieListData> getMovieList() {
    return movieList;
  }

  public void setMovieList(List<UpcomingMovieListData> movieList) {
    this.movieList = movieList;
  }
}
