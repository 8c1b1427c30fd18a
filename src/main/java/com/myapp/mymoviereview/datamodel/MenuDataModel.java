/*
 * Holds one toggle of the movie page menu as plain values: two labels and two drawable resource
 * ids, one pair for each state, plus the current status and an action key. Every field has a
 * setter, so a tap handler can flip the status in place and redraw without building a new entry.
 */
package com.myapp.mymoviereview.datamodel;

/**
 * One action of the movie page menu. A status of "1" shows the selected title and drawable; type
 * names the action ("watch", "like", "watchlist" or "menu").
 */
public class MenuDataModel {
    private String menuTitle;
    private String menuTitleSelected;
    /**
     * Android drawable resource ids, not image data.
     */
    private int icon;
    private int iconSelected;
    /**
     * Kept as text rather than a boolean; the movie page's tap handlers write only "0" or "1"
     * here.
     */
    private String status;
    private String type;

    /**
     * Stores each argument as given, with no checks.
     */
    public MenuDataModel(String menuTitle, String menuTitleSelected, int icon, int iconSelected, String status, String type) {
        this.menuTitle = menuTitle;
        this.menuTitleSelected = menuTitleSelected;
        this.icon = icon;
        this.iconSelected = iconSelected;
        this.status = status;
        this.type = type;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuTitleSelected() {
        return menuTitleSelected;
    }

    public void setMenuTitleSelected(String menuTitleSelected) {
        this.menuTitleSelected = menuTitleSelected;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
