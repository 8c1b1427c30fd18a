/*
 * Gson model for a reply holding two lists, categories and theaters, each filled from the JSON
 * array of the same name.
 */
package com.myapp.mymoviereview.api.theaterandcat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myapp.mymoviereview.api.theatreListData;

import java.util.ArrayList;
import java.util.List;

public class TheaterAnCat {
    /**
     * Both lists start empty through field initializers run by the implicit no-arg constructor, so
     * a reply that lacks either key yields an empty list instead of null.
     */
    @SerializedName("categories")
    @Expose
    private List<CategoriesListData> categories = new ArrayList<>();

    @SerializedName("theaters")
    @Expose
    private List<theatreListData> theaters = new ArrayList<>();


    public List<CategoriesListData> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesListData> categories) {
        this.categories = categories;
    }

    public List<theatreListData> getTheaters() {
        return theaters;
    }

    public void setTheaters(List<theatreListData> theaters) {
        this.theaters = theaters;
    }
}
