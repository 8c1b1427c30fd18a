/*
 * Holds the reply of the forceUpdate call made through checkUpdateAPI: Gson fills each field from
 * the JSON key named in its SerializedName, so Java names such as adsStatus or currentVersion can
 * differ from keys like ads_status or current_version. Every field is a String, including versions
 * and statuses, so callers compare text rather than numbers or booleans. Implementing Serializable
 * lets a parsed instance be passed on through Java serialization, for example in an Android Intent
 * extra.
 */
package com.myapp.mymoviereview.api.checkUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class checkUpdateResponse implements Serializable {


    /**
     * Expose matters only if the Gson instance excludes fields without it; every field here
     * carries it, so either kind of Gson parses the same keys.
     */
    @SerializedName("feed")
    @Expose
    private String feed;

    /**
     * These fields keep snake case in their Java names while later ones use camel case, and each
     * getter and setter follows its field's spelling, e.g. getAds_title but getAdsStatus.
     */
    @SerializedName("add_after_moviereview")
    @Expose
    private String add_after_moviereview;

    @SerializedName("iffk_special")
    @Expose
    private String iffk_special;

    @SerializedName("ads_title")
    @Expose
    private String ads_title;

    @SerializedName("ads_button_label")
    @Expose
    private String ads_button_label;

    @SerializedName("ads_image")
    @Expose
    private String ads_image;

    @SerializedName("ads_label")
    @Expose
    private String ads_label;

    @SerializedName("ads_url")
    @Expose
    private String ads_url;

    /**
     * This is the only ads field renamed to camel case, and its JSON key is still ads_status.
     */
    @SerializedName("ads_status")
    @Expose
    private String adsStatus;

    @SerializedName("iffk_status")
    @Expose
    private String iffk_status;

    @SerializedName("iffk_location")
    @Expose
    private String iffk_location;

    /**
     * The version is kept as text, so String comparison would order "10" before "9" unless a
     * caller parses it first.
     */
    @SerializedName("current_version")
    @Expose
    private String currentVersion;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("pqff_status")
    @Expose
    private String pqffStatus;

    /**
     * A missing key leaves this null, like every other field, because Gson assigns only the keys
     * present in the JSON.
     */
    @SerializedName("update_status")
    @Expose
    private String updateStatus;

    /**
     * The pqff status accessors sit ahead of the rest and out of field order, which has no effect
     * on parsing.
     */
    public String getPqffStatus() {
        return pqffStatus;
    }

    public void setPqffStatus(String pqffStatus) {
        this.pqffStatus = pqffStatus;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getAdd_after_moviereview() {
        return add_after_moviereview;
    }

    public void setAdd_after_moviereview(String add_after_moviereview) {
        this.add_after_moviereview = add_after_moviereview;
    }

    public String getIffk_special() {
        return iffk_special;
    }

    public void setIffk_special(String iffk_special) {
        this.iffk_special = iffk_special;
    }

    public String getAds_title() {
        return ads_title;
    }

    public void setAds_title(String ads_title) {
        this.ads_title = ads_title;
    }

    public String getAds_button_label() {
        return ads_button_label;
    }

    public void setAds_button_label(String ads_button_label) {
        this.ads_button_label = ads_button_label;
    }

    public String getAds_image() {
        return ads_image;
    }

    public void setAds_image(String ads_image) {
        this.ads_image = ads_image;
    }

    public String getAds_label() {
        return ads_label;
    }

    public void setAds_label(String ads_label) {
        this.ads_label = ads_label;
    }

    public String getAds_url() {
        return ads_url;
    }

    public void setAds_url(String ads_url) {
        this.ads_url = ads_url;
    }

    public String getAdsStatus() {
        return adsStatus;
    }

    public void setAdsStatus(String adsStatus) {
        this.adsStatus = adsStatus;
    }

    public String getIffk_status() {
        return iffk_status;
    }

    public void setIffk_status(String iffk_status) {
        this.iffk_status = iffk_status;
    }

    public String getIffk_location() {
        return iffk_location;
    }

    public void setIffk_location(String iffk_location) {
        this.iffk_location = iffk_location;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
