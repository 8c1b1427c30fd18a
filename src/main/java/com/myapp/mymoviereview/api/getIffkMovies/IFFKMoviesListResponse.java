/*
 * Gson model that maps the "results" array of the getIffkMovies reply into a list of
 * IFFKMoviesListData.
 */
package com.myapp.mymoviereview.api.getIffkMovies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IFFKMoviesListResponse {

  /**
   * Starts empty, so a reply missing "results" leaves an empty list; only an explicit JSON null
   * makes getMovieList return null.
   */
  @Expose
  @SerializedName("results")
  private List<IFFKMoviesListData> movieList = new ArrayList<>();

  public List<IFFKMoviesListData> getMovieList() {
    return movieList;
  }

  public void setMovieList(List<IFFKMoviesListData> movieList) {
    this.movieList = movieList;
  }
}
