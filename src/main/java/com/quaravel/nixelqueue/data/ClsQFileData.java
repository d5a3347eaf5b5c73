/*
 * Serializable description of one file attached to a queued request, holding a key, a path, a URI,
 * the blIsUri flag and a file name; ClsHeaderQueue keeps a list of these in arrQFiles.
 */
package com.quaravel.nixelqueue.data;

import java.io.Serializable;

public class ClsQFileData implements Serializable {
    /**
     * Keeping this id fixed lets serialized copies still match the class after compatible field
     * changes.
     */
    static final long serialVersionUID = 3018836428540965829L;
    String strKey = "";
    String strFilePath = "";
    String strFileUri = "";
    boolean blIsUri = false;
    String strFileName = "";

    /**
     * Leaves every field at its default: empty strings and blIsUri false.
     */
    public ClsQFileData() {
    }

    /**
     * Stores the arguments as given, so nulls passed here replace the non-null defaults.
     */
    public ClsQFileData(String strKey, String strFilePath, String strFileUri, boolean blIsUri, String strFileName) {
        this.strKey = strKey;
        this.strFilePath = strFilePath;
        this.strFileUri = strFileUri;
        this.blIsUri = blIsUri;
        this.strFileName = strFileName;
    }

    public String getStrKey() {
        return strKey;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public String getStrFilePath() {
        return strFilePath;
    }

    public void setStrFilePath(String strFilePath) {
        this.strFilePath = strFilePath;
    }

    public String getStrFileUri() {
        return strFileUri;
    }

    public void setStrFileUri(String strFileUri) {
        this.strFileUri = strFileUri;
    }

    public boolean isBlIsUri() {
        return blIsUri;
    }

    public void setBlIsUri(boolean blIsUri) {
        this.blIsUri = blIsUri;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }
}
