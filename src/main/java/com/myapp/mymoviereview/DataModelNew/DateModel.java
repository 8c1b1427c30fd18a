package com.myapp.mymoviereview.DataModelNew;

/**
 * One day of the festival date strip: day, date and month as shown, the date as "MM/dd/yyyy" in
 * value, and whether it is the chosen day.
 */
public class DateModel {
    private String day;
    private String date;
    private String month;
    private String value;
    private boolean selected;

    public DateModel(String day, String date, String month, String value, boolean selected) {
        this.day = day;
        this.date = date;
        this.month = month;
        this.value = value;
        this.selected = selected;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
