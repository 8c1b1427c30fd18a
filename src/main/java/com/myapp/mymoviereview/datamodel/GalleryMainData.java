package com.myapp.mymoviereview.datamodel;

import com.myapp.mymoviereview.api.gallery.GalleryListData;

import java.util.List;

/**
 * One row of the gallery screen: a "heading" row with its text, or a "list" row whose
 * galleryType ("images" or "videos") tells how its items are shown.
 */
public class GalleryMainData {
    private String type;
    private String heading;
    private String galleryType;
    private List<GalleryListData> list;

    public GalleryMainData(String type, String heading, String galleryType, List<GalleryListData> list) {
        this.type = type;
        this.heading = heading;
        this.galleryType = galleryType;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
    }

    public List<GalleryListData> getList() {
        return list;
    }

    public void setList(List<GalleryListData> list) {
        this.list = list;
    }
}
