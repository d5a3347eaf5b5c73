/*
 * Holds one feedback as plain string fields filled through setters one at a time; with only the
 * default constructor, every field stays null until its setter runs. Type, application and
 * application name can be set but have no getter here.
 */
package com.mivilia.feedbacks;

/**
 * One feedback of the feedbacks reply. A feedback added on this device carries a temporary id
 * until the server's id replaces it.
 */
public class ClsFeedback {

    /**
     * Replaced in place through setId, so the same object keeps its other fields when the server's
     * id arrives.
     */
    private String strId;

    private String strName;

    private String strDescription;

    private String strType;

    private String strApplication;

    private String strApplicationname;

    private String strResponse;

    private String strCreated;

    private String strUpdated;

    /**
     * Only stored and returned; no value is checked here.
     */
    private String strDatastatus;

    public String getId() {
        return strId;
    }

    public void setId(String strId) {
        this.strId = strId;
    }

    public String getName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public String getDescription() {
        return strDescription;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public void setType(String strType) {
        this.strType = strType;
    }

    public void setApplication(String strApplication) {
        this.strApplication = strApplication;
    }

    public void setApplicationname(String strApplicationname) {
        this.strApplicationname = strApplicationname;
    }

    public String getResponse() {
        return strResponse;
    }

    public void setResponse(String strResponse) {
        this.strResponse = strResponse;
    }

    public String getCreated() {
        return strCreated;
    }

    public void setCreated(String strCreated) {
        this.strCreated = strCreated;
    }

    public String getUpdated() {
        return strUpdated;
    }

    public void setUpdated(String strUpdated) {
        this.strUpdated = strUpdated;
    }

    public String getDatastatus() {
        return strDatastatus;
    }

    public void setDatastatus(String strDatastatus) {
        this.strDatastatus = strDatastatus;
    }
}
