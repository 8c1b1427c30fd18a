/*
 * Gson model for one category entry, carrying its name and short name from JSON. It also holds a
 * selectedStatus flag that the app sets locally, so a list of categories can track which ones are
 * chosen.
 */
package com.myapp.mymoviereview.api.theaterandcat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoriesListData {

    @SerializedName("categories_name")
    @Expose
    private String CategoriesName;

    @SerializedName("short_name")
    @Expose
    private String short_name;


    /**
     * Client-side selection flag with no JSON key mapping, false unless the constructor or setter
     * changes it. The constructor builds a category from a name and a preset selection, leaving
     * short_name null.
     */
    boolean selectedStatus = false;

    public CategoriesListData(String categoriesName, boolean selectedStatus) {
        CategoriesName = categoriesName;
        this.selectedStatus = selectedStatus;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public boolean isSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public String getCategoriesName() {
        return CategoriesName;
    }

    public void setCategoriesName(String categoriesName) {
        CategoriesName = categoriesName;
    }
}
