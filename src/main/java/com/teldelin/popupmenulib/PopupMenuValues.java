/*
 * Serializable set of styling values read by the panel and the grid adapter. Colors are color
 * resource IDs resolved through ContextCompat.getColor, and sizes are used as raw pixels. Every
 * field starts at 0.
 */
package com.teldelin.popupmenulib;

import java.io.Serializable;

public class PopupMenuValues implements Serializable {

    private static final long serialVersionUID = 6529685908267757563L;

    /**
     * Zero leaves the panel without a fill.
     */
    int panelBGColor;
    /**
     * Unlike the other colors, this one is not checked for zero; the adapter always resolves it.
     */
    int textColor;
    int textSize;
    /**
     * Passed to TextView.setTypeface as the style, such as Typeface.BOLD.
     */
    int textStyle;
    int iconSize;
    /**
     * Also used as the GridView column width and, when gridColHeight is 0, as the cell height.
     */
    int gridColWidth;
    int gridColHeight;
    int gridHozSpace;
    int gridVerSpace;
    /**
     * Applied to all four sides of the grid inside the panel.
     */
    int gridMargin;
    /**
     * Handed to GridView.setNumColumns.
     */
    int gridNumCol;
    /**
     * Stroke width for the panel border, used only when panelBorderColor is non-zero.
     */
    int panelBorderStrokewidth;
    int panelBorderColor;
    /**
     * Zero gives the selected cell an empty rectangle background with no outline.
     */
    int gridItemSelectionColor; //for menu selected view

    public PopupMenuValues()
    {

    }

    public int getPanelBGColor() {
        return panelBGColor;
    }

    public void setPanelBGColor(int panelBGColor) {
        this.panelBGColor = panelBGColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public int getGridColWidth() {
        return gridColWidth;
    }

    public void setGridColWidth(int gridColWidth) {
        this.gridColWidth = gridColWidth;
    }

    public int getGridHozSpace() {
        return gridHozSpace;
    }

    public void setGridHozSpace(int gridHozSpace) {
        this.gridHozSpace = gridHozSpace;
    }

    public int getGridVerSpace() {
        return gridVerSpace;
    }

    public void setGridVerSpace(int gridVerSpace) {
        this.gridVerSpace = gridVerSpace;
    }

    public int getGridMargin() {
        return gridMargin;
    }

    public void setGridMargin(int gridMargin) {
        this.gridMargin = gridMargin;
    }

    public int getGridNumCol() {
        return gridNumCol;
    }

    public void setGridNumCol(int gridNumCol) {
        this.gridNumCol = gridNumCol;
    }


    public int getPanelBorderStrokewidth() {
        return panelBorderStrokewidth;
    }

    public void setPanelBorderStrokewidth(int panelBorderStrokewidth) {
        this.panelBorderStrokewidth = panelBorderStrokewidth;
    }

    public int getPanelBorderColor() {
        return panelBorderColor;
    }

    public void setPanelBorderColor(int panelBorderColor) {
        this.panelBorderColor = panelBorderColor;
    }

    public int getGridColHeight() {
        return gridColHeight;
    }

    public void setGridColHeight(int gridColHeight) {
        this.gridColHeight = gridColHeight;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    //for menu selected view
    public int getGridItemSelectionColor() {
        return gridItemSelectionColor;
    }

    public void setGridItemSelectionColor(int gridItemSelectionColor) {
        this.gridItemSelectionColor = gridItemSelectionColor;
    }
}
