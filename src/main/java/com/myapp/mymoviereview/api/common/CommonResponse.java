/*
 * Models a reply whose "results" JSON key holds a single CommonData object rather than an array;
 * Gson fills it and callers read it through getResults.
 */
package com.myapp.mymoviereview.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResponse {

  @Expose
  @SerializedName("results")
  private CommonData results;

  public CommonData getResults() {
    return results;
  }

  public void setResults(CommonData results) {
    this.results = results;
  }
}
