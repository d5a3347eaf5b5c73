/*
 * Holds one navigation menu entry, a display name and a drawable resource id, which the grid
 * adapter reads to fill each tile.
 */
package com.lanranex.photo.photoNavmenu;

import java.io.Serializable;

public class ClsPhotNavMenuData implements Serializable {

    private String str_Name;
    /**
     * Passed straight to ImageView.setImageResource when a tile is bound.
     */
    private int int_ImageId;
    private static final long serialVersionUID = 4529685098267757563L;

    public ClsPhotNavMenuData() {
    }

    public String getStr_Name() {
        return str_Name;
    }

    public void setStr_Name(String str_Name) {
        this.str_Name = str_Name;
    }

    public int getInt_ImageId() {
        return int_ImageId;
    }

    public void setInt_ImageId(int int_ImageId) {
        this.int_ImageId = int_ImageId;
    }
}
