package com.mivilia.settings;

/**
 * One feature of the protected-features list: its id (sent to the server), the name shown in the
 * list and whether it is selected.
 */
public class ClsFeaturesData {

    private String strId;

    private String strName;

    private boolean selected;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
