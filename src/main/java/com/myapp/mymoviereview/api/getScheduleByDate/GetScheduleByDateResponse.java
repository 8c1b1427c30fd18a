/*
 * Gson model that maps the "results" array of the iffkSheduleNew reply into a list of
 * GetScheduleByDateListData read through getMovieList.
 */
package com.myapp.mymoviereview.api.getScheduleByDate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetScheduleByDateResponse {

  /**
   * The empty initial list stays in place when the key is absent.
   */
  @Expose
  @SerializedName("results")
  private List<GetScheduleByDateListData> movieList = new ArrayList<>();

  public List<GetScheduleByDateListData> getMovieList() {
    return movieList;
  }

  public void setMovieList(List<GetScheduleByDateListData> movieList) {
    this.movieList = movieList;
  }
}
