package com.mivilia.avatar;

/**
 * One avatar of the avatars reply, with the path of its local copy and the number of download
 * attempts made for it.
 */
public class ClsAvatarData {

    private String id;

    private String fileName;

    private String strImageUrl;

    private String category;

    /**
     * Version stamp of the image; the local copy is named after it.
     */
    private String updated;

    /**
     * Null until the local copy is known.
     */
    private String strImageFilePath;

    private int intRetry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStrImageUrl() {
        return strImageUrl;
    }

    public void setStrImageUrl(String strImageUrl) {
        this.strImageUrl = strImageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getStrImageFilePath() {
        return strImageFilePath;
    }

    public void setStrImageFilePath(String strImageFilePath) {
        this.strImageFilePath = strImageFilePath;
    }

    public int getIntRetry() {
        return intRetry;
    }

    public void setIntRetry(int intRetry) {
        this.intRetry = intRetry;
    }
}
