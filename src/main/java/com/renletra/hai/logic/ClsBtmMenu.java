package com.renletra.hai.logic;

/**
 * One entry of the bottom navigation bar or the navigation rail: its menu id, its title and its
 * drawable resource id.
 */
public class ClsBtmMenu {

    private final int intMenuId;
    private final String strMenuTitle;
    private final int intMenuIconResId;

    public ClsBtmMenu(int intMenuId, String strMenuTitle, int intMenuIconResId) {
        this.intMenuId = intMenuId;
        this.strMenuTitle = strMenuTitle;
        this.intMenuIconResId = intMenuIconResId;
    }

    public int getMenuId() {
        return intMenuId;
    }

    public String getMenuTitle() {
        return strMenuTitle;
    }

    public int getMenuIcon() {
        return intMenuIconResId;
    }
}
