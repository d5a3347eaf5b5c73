/*
 * Holds one session's login details, profile image links and app version/update settings as a
 * single serializable record. Other startup code writes it to a private app file and reads it back
 * whole with Java serialization. Login, image and feature values can be changed through setters.
 * The date format, verify, version date, update link and required values are fixed once the object
 * is built.
 */
package com.mivilia.startup.nixellib.startup;

import java.io.Serializable;

/**
 * Every field is a String, including dates and flags, so any parsing or comparison is left to the
 * callers.
 */
public class ApplicationData implements Serializable {
    private String loginDate;
    private String emailId;
    private String password;
    private String set;

    private String imageUrl;
    private String thumbnailUrl;
    private String imagedatetime;

    private String strFeatures;
    private String strProtectedFeatures;
    private String strLatestVersion;

    /**
     * The five fields from here to required have getters but no setters, so to change one a new
     * object must be built and saved.
     */
    private String dateFormat;
    private String verify;
    private String versionDate;
    private String updateUrl;
    private String required;

    /**
     * Arguments are positional and their order differs from the field order: strLatestVersion
     * comes before strProtectedFeatures. Swapping them at a call site compiles without error but
     * stores each value in the other field.
     */
    public ApplicationData(String loginDate, String emailId, String password, String set, String imageUrl, String thumbnailUrl,
                           String imagedatetime, String strFeatures, String strLatestVersion, String strProtectedFeatures,
                           String dateFormat, String verify, String versionDate, String updateUrl, String required) {
        this.loginDate = loginDate;
        this.emailId = emailId;
        this.password = password;
        this.set = set;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.imagedatetime = imagedatetime;
        this.strFeatures = strFeatures;
        this.strLatestVersion = strLatestVersion;
        this.strProtectedFeatures = strProtectedFeatures;
        this.dateFormat = dateFormat;
        this.verify = verify;
        this.versionDate = versionDate;
        this.updateUrl = updateUrl;
        this.required = required;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getVerify() {
        return verify;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getRequired() {
        return required;
    }

    public String getStrFeatures() {
        return strFeatures;
    }

    public void setStrFeatures(String strFeatures) {
        this.strFeatures = strFeatures;
    }

    public String getStrProtectedFeatures() {
        return strProtectedFeatures;
    }

    public void setStrProtectedFeatures(String strProtectedFeatures) {
        this.strProtectedFeatures = strProtectedFeatures;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getImagedatetime() {
        return imagedatetime;
    }

    public void setImagedatetime(String imagedatetime) {
        this.imagedatetime = imagedatetime;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPassword() {
        return password;
    }

    public String getSet() {
        return set;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getStrLatestVersion() {
        return strLatestVersion;
    }

    public void setStrLatestVersion(String strLatestVersion) {
        this.strLatestVersion = strLatestVersion;
    }
}
