/*
 * Gson model that maps the "results" array of a gallery reply into a list of GalleryListData,
 * which callers read through getList.
 */
package com.myapp.mymoviereview.api.gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GalleryListResponse {

  /**
   * Starts as an empty list, so a reply without "results" still gives a non-null list; an explicit
   * JSON null replaces it with null.
   */
  @Expose
  @SerializedName("results")
  private List<GalleryListData> list = new ArrayList<>();

  public List<GalleryListData> getList() {
    return list;
  }

  public void setList(List<GalleryListData> list) {
    this.list = list;
  }
}
