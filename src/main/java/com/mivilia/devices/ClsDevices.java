package com.mivilia.devices;

import java.util.ArrayList;

/**
 * One device of the member, as the devices reply lists it. The device reply later fills in its
 * status, whether it is the current device and its sessions.
 */
public class ClsDevices {

    private String strId;

    private String strDevice;

    private String strNumber;

    private String strCreated;

    private String strDatastatus;

    /**
     * "yes" for the device this app runs on.
     */
    private String strCurrent;

    /**
     * Stays null until the device details are loaded.
     */
    private ArrayList<ClsSession> sessions;

    public String getId() {
        return strId;
    }

    public void setId(String strId) {
        this.strId = strId;
    }

    public String getDevice() {
        return strDevice;
    }

    public void setDevice(String strDevice) {
        this.strDevice = strDevice;
    }

    public String getNumber() {
        return strNumber;
    }

    public void setNumber(String strNumber) {
        this.strNumber = strNumber;
    }

    public String getCreated() {
        return strCreated;
    }

    public void setCreated(String strCreated) {
        this.strCreated = strCreated;
    }

    public String getDatastatus() {
        return strDatastatus;
    }

    public void setDatastatus(String strDatastatus) {
        this.strDatastatus = strDatastatus;
    }

    public String getCurrent() {
        return strCurrent;
    }

    public void setCurrent(String strCurrent) {
        this.strCurrent = strCurrent;
    }

    public ArrayList<ClsSession> getSessions() {
        return sessions;
    }

    public void setSessions(ArrayList<ClsSession> sessions) {
        this.sessions = sessions;
    }
}
