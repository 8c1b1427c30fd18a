package com.myapp.mymoviereview.DataModelNew;

/**
 * One tag offered on the rating screen, with whether the user has picked it.
 */
public class TagModel {
    private String tagName;
    private boolean selected;

    public TagModel(String tagName, boolean selected) {
        this.tagName = tagName;
        this.selected = selected;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
