/*
 * Serializable record of one queued API request: the target object, status, operation, attempt
 * count, API name, single-file upload details, maps of request data and extra string values, a
 * list of attached files, and whether to encrypt and with which key. Only plain getters and
 * setters plus incrementAttempt act on it, so every rule about its contents lives in its callers.
 * Getters hand back the stored map and list objects themselves, so changes made through them alter
 * this record.
 */
package com.quaravel.nixelqueue.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsHeaderQueue implements Serializable {
    /**
     * Java serialization compares this id with the one stored in a serialized stream; changing it
     * makes instances saved under the old id fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 4996283320204831740L;
    boolean blnAICall;
    /**
     * Null until set; nothing here gives it a default.
     */
    KeyType responseKeyType;
    String strObjectId;
    String strObjType;
    String strVerifyId;
    String strStatus;
    String strOperation;
    /**
     * Starts at 0 and changes only through setIntAttempt or incrementAttempt.
     */
    int intAttempt;
    String strApiName;
    boolean isFileUploading;
    String strFilePath;
    String strFileUri;
    String strFileName;

    boolean blIsDirect;

    /**
     * Both maps start null, so callers must set them before reading entries.
     */
    HashMap<String, ClsAPIData> objHashMapData;
    HashMap<String, String> objHashMapExtra;

    ArrayList<ClsQFileData> arrQFiles;

    /**
     * Unlike the other String fields, the key starts non-null, and encryption starts off, so a
     * fresh record reads as not encrypted.
     */
    boolean blEncrypt = false;
    String strEncryptionKey = "";

    public boolean isBlnAICall() {
        return blnAICall;
    }

    public void setBlnAICall(boolean blnAICall) {
        this.blnAICall = blnAICall;
    }

    public KeyType getResponseKeyType() {
        return responseKeyType;
    }

    public void setResponseKeyType(KeyType responseKeyType) {
        this.responseKeyType = responseKeyType;
    }

    public String getStrObjectId() {
        return strObjectId;
    }

    public void setStrObjectId(String strObjectId) {
        this.strObjectId = strObjectId;
    }

    public String getStrObjType() {
        return strObjType;
    }

    public void setStrObjType(String strObjType) {
        this.strObjType = strObjType;
    }

    public String getStrVerifyId() {
        return strVerifyId;
    }

    public void setStrVerifyId(String strVerifyId) {
        this.strVerifyId = strVerifyId;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public String getStrOperation() {
        return strOperation;
    }

    public void setStrOperation(String strOperation) {
        this.strOperation = strOperation;
    }

    public int getIntAttempt() {
        return intAttempt;
    }

    public void setIntAttempt(int intAttempt) {
        this.intAttempt = intAttempt;
    }

    public String getStrApiName() {
        return strApiName;
    }

    public void setStrApiName(String strApiName) {
        this.strApiName = strApiName;
    }

    public boolean isFileUploading() {
        return isFileUploading;
    }

    /**
     * The setter is named after the property, not the field, so bean-style tools see this as the
     * property fileUploading.
     */
    public void setFileUploading(boolean fileUploading) {
        isFileUploading = fileUploading;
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

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public HashMap<String, ClsAPIData> getObjHashMapData() {
        return objHashMapData;
    }

    public void setObjHashMapData(HashMap<String, ClsAPIData> objHashMapData) {
        this.objHashMapData = objHashMapData;
    }

    public HashMap<String, String> getObjHashMapExtra() {
        return objHashMapExtra;
    }

    public void setObjHashMapExtra(HashMap<String, String> objHashMapExtra) {
        this.objHashMapExtra = objHashMapExtra;
    }

    public ArrayList<ClsQFileData> getArrQFiles() {
        return arrQFiles;
    }

    public void setArrQFiles(ArrayList<ClsQFileData> arrQFiles) {
        this.arrQFiles = arrQFiles;
    }

    public boolean isBlIsDirect() {
        return blIsDirect;
    }

    public void setBlIsDirect(boolean blIsDirect) {
        this.blIsDirect = blIsDirect;
    }

    public boolean isBlEncrypt() {
        return blEncrypt;
    }

    public void setBlEncrypt(boolean blEncrypt) {
        this.blEncrypt = blEncrypt;
    }

    public String getStrEncryptionKey() {
        return strEncryptionKey;
    }

    public void setStrEncryptionKey(String strEncryptionKey) {
        this.strEncryptionKey = strEncryptionKey;
    }

    /**
     * Adds one with no cap or reset, so any retry limit must be checked by the caller; past
     * Integer.MAX_VALUE the counter wraps to a negative value.
     */
    public void incrementAttempt() {
        this.intAttempt += 1;
    }
}
