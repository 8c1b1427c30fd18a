package com.myapp.mymoviereview.DataModelNew;

/**
 * One row of the More screen: title, an optional subtitle (null or empty hides it) and a drawable.
 */
public class MoreItemsModel {
    private String menuTitle;
    private String menuSubTitle;
    private int icon;

    public MoreItemsModel(String menuTitle, String menuSubTitle, int icon) {
        this.menuTitle = menuTitle;
        this.menuSubTitle = menuSubTitle;
        this.icon = icon;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuSubTitle() {
        return menuSubTitle;
    }

    public void setMenuSubTitle(String menuSubTitle) {
        this.menuSubTitle = menuSubTitle;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
