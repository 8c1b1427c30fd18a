/*
 * A plain mutable bean with no logic of its own: the constructor stores the four values as given
 * and each setter overwrites one of them, so keeping only one entry selected at a time is up to
 * whoever holds the list of entries.
 */
package com.myapp.mymoviereview.DataModelNew;

/**
 * One navigation menu entry: title, the drawables for its plain and selected states, and whether
 * it is the selected entry.
 */
public class NavigationMenuModel {
    private String menuTitle;
    private int icon;
    /**
     * Drawable resource id for the selected state; nothing here compares it with icon, so both may
     * hold the same id.
     */
    private int iconSelected;
    private boolean selected;

    public NavigationMenuModel(String menuTitle, int icon, int iconSelected, boolean selected) {
        this.menuTitle = menuTitle;
        this.icon = icon;
        this.iconSelected = iconSelected;
        this.selected = selected;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(int iconSelected) {
        this.iconSelected = iconSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
