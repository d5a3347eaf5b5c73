package com.mivilia.devices;

/**
 * One login session of a device: its date and status ("Active" while it is logged in).
 */
public class ClsSession {

    private String strDate;

    private String strDatastatus;

    public void setDate(String strDate) {
        this.strDate = strDate;
    }

    public String getDatastatus() {
        return strDatastatus;
    }

    public void setDatastatus(String strDatastatus) {
        this.strDatastatus = strDatastatus;
    }
}
