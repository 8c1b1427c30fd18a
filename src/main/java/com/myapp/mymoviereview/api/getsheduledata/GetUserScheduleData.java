/*
 * Holds one row of a user's schedule as seven numbered slots, one through seven, each stored as a
 * pair of strings: a movie id and a movie name. Gson fills every field from the snake-case key of
 * the same name, and callers read and write them through plain getters and setters. Nothing links
 * a slot's id to its name or checks them, so either field of a pair may be null or empty on its
 * own when the reply omits or blanks that key.
 */
package com.myapp.mymoviereview.api.getsheduledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserScheduleData {

    /**
     * Fields are declared alphabetically by slot word (five, four, one, seven, six, three, two),
     * not in slot order. Gson maps by key name, so the order has no effect on parsing.
     */
    @Expose
    @SerializedName("slot_five_movie_id")
    private String slot_five_movie_id;
    @Expose
    @SerializedName("slot_five_movie_name")
    private String slot_five_movie_name;
    @Expose
    @SerializedName("slot_four_movie_id")
    private String slot_four_movie_id;
    @Expose
    @SerializedName("slot_four_movie_name")
    private String slot_four_movie_name;
    @Expose
    @SerializedName("slot_one_movie_id")
    private String slot_one_movie_id;
    @Expose
    @SerializedName("slot_one_movie_name")
    private String slot_one_movie_name;
    /**
     * The id and the name are kept as separate strings, so a slot can only be treated as empty by
     * checking both fields.
     */
    @Expose
    @SerializedName("slot_seven_movie_id")
    private String slot_seven_movie_id;
    @Expose
    @SerializedName("slot_seven_movie_name")
    private String slot_seven_movie_name;
    @Expose
    @SerializedName("slot_six_movie_id")
    private String slot_six_movie_id;
    @Expose
    @SerializedName("slot_six_movie_name")
    private String slot_six_movie_name;
    @Expose
    @SerializedName("slot_three_movie_id")
    private String slot_three_movie_id;
    @Expose
    @SerializedName("slot_three_movie_name")
    private String slot_three_movie_name;
    @Expose
    @SerializedName("slot_two_movie_id")
    private String slot_two_movie_id;
    @Expose
    @SerializedName("slot_two_movie_name")
    private String slot_two_movie_name;

    /**
     * Accessors start with slot seven and then run one through six. Each getter returns its field
     * unchanged, giving null when that key was missing from the reply.
     */
    public String getSlot_seven_movie_id() {
        return slot_seven_movie_id;
    }

    public void setSlot_seven_movie_id(String slot_seven_movie_id) {
        this.slot_seven_movie_id = slot_seven_movie_id;
    }

    public String getSlot_seven_movie_name() {
        return slot_seven_movie_name;
    }

    public void setSlot_seven_movie_name(String slot_seven_movie_name) {
        this.slot_seven_movie_name = slot_seven_movie_name;
    }

    /**
     * Slot one is the first in slot order; its pair follows the same null and empty rules as every
     * other slot.
     */
    public String getSlot_one_movie_id() {
        return slot_one_movie_id;
    }

    public void setSlot_one_movie_id(String slot_one_movie_id) {
        this.slot_one_movie_id = slot_one_movie_id;
    }

    public String getSlot_one_movie_name() {
        return slot_one_movie_name;
    }

    public void setSlot_one_movie_name(String slot_one_movie_name) {
        this.slot_one_movie_name = slot_one_movie_name;
    }

    public String getSlot_two_movie_id() {
        return slot_two_movie_id;
    }

    public void setSlot_two_movie_id(String slot_two_movie_id) {
        this.slot_two_movie_id = slot_two_movie_id;
    }

    public String getSlot_two_movie_name() {
        return slot_two_movie_name;
    }

    public void setSlot_two_movie_name(String slot_two_movie_name) {
        this.slot_two_movie_name = slot_two_movie_name;
    }

    public String getSlot_three_movie_id() {
        return slot_three_movie_id;
    }

    public void setSlot_three_movie_id(String slot_three_movie_id) {
        this.slot_three_movie_id = slot_three_movie_id;
    }

    public String getSlot_three_movie_name() {
        return slot_three_movie_name;
    }

    public void setSlot_three_movie_name(String slot_three_movie_name) {
        this.slot_three_movie_name = slot_three_movie_name;
    }

    public String getSlot_four_movie_id() {
        return slot_four_movie_id;
    }

    public void setSlot_four_movie_id(String slot_four_movie_id) {
        this.slot_four_movie_id = slot_four_movie_id;
    }

    public String getSlot_four_movie_name() {
        return slot_four_movie_name;
    }

    public void setSlot_four_movie_name(String slot_four_movie_name) {
        this.slot_four_movie_name = slot_four_movie_name;
    }

    /**
     * Slot five's accessors sit after slot four's, keeping slot order here although the field
     * declarations do not.
     */
    public String getSlot_five_movie_id() {
        return slot_five_movie_id;
    }

    public void setSlot_five_movie_id(String slot_five_movie_id) {
        this.slot_five_movie_id = slot_five_movie_id;
    }

    public String getSlot_five_movie_name() {
        return slot_five_movie_name;
    }

    public void setSlot_five_movie_name(String slot_five_movie_name) {
        this.slot_five_movie_name = slot_five_movie_name;
    }

    /**
     * The slot six pair closes the accessor list, so all seven slots can be read and written in
     * pairs.
     */
    public String getSlot_six_movie_id() {
        return slot_six_movie_id;
    }

    public void setSlot_six_movie_id(String slot_six_movie_id) {
        this.slot_six_movie_id = slot_six_movie_id;
    }

    public String getSlot_six_movie_name() {
        return slot_six_movie_name;
    }

    public void setSlot_six_movie_name(String slot_six_movie_name) {
        this.slot_six_movie_name = slot_six_movie_name;
    }
}
