/*
 * Uploads one local file as a multipart request and, on success, refreshes the member's stored
 * profile image. startFileUpload builds the endpoint from base URL, API name and session id, sends
 * the form fields and the file, and returns the raw reply. call parses the reply and, only when
 * its status is 1, downloads the new image and thumbnail into the member directory. It then writes
 * their links and timestamp into the saved ApplicationData and empties the temporary profile image
 * directory. Any other status gives false.
 */
package com.mivilia.taskRunner;

import android.content.Context;
import android.util.Log;

import com.mivilia.account.accountUtility.ClsAccountUtility;
import com.mivilia.account.accountUtility.ClsJsonConverstionUtility;
import com.mivilia.account.accountUtility.ClsMultipartUtility;
import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class ClsUploadFilesTask implements Callable<Boolean> {
    private Context appContext;
    private final String strFilepath;
    private final String strApiName;
    private final HashMap<String,String> objHashmapData;
    private final String strBaseUrl;
    private final String strSessionId;

    public ClsUploadFilesTask(Context appContext, String strBaseUrl, String strSessionId, String strFilepath, String strApiName, HashMap<String,String> objHashmapData) {
        this.appContext=appContext;
        this.strFilepath = strFilepath;
        this.strApiName = strApiName;
        this.objHashmapData = objHashmapData;
        this.strBaseUrl = strBaseUrl;
        this.strSessionId = strSessionId;
    }

    @Override
    public Boolean call() {
        try {
            HashMap<String,Object> objResponseHashMap = new ClsJsonConverstionUtility().jsonToMap(startFileUpload(strFilepath, strApiName, objHashmapData, strBaseUrl, strSessionId));
            // The status value is cast straight to int, so a missing status or a non-Integer value
            // throws, and that is rethrown below as a RuntimeException.
            if (objResponseHashMap != null && objResponseHashMap.size() > 0 && ((int)objResponseHashMap.get("status")) == 1) {
                String strMemIdDirPath = ClsUtilityMiviLia.getMemberDirPath(appContext);
                String strImageUrl = String.valueOf(objResponseHashMap.get("image"));
                String strThumbnailUrl = String.valueOf(objResponseHashMap.get("thumbnail"));
                String strImageDateTime = String.valueOf(objResponseHashMap.get("imagedatetime"));
                ClsAccountUtility.downloadMemberProfileImage(appContext, strMemIdDirPath, strImageUrl, strImageDateTime, null, 0);
                ClsAccountUtility.downloadMemberProfileThumbnail(appContext, strMemIdDirPath, strThumbnailUrl, strImageDateTime, null, 0);
                // The saved record is updated only after both downloads have been started, so it
                // points at the new links from here on.
                updateInAppData(appContext, strImageUrl, strThumbnailUrl, strImageDateTime);
                ClsAccountUtility.deleteDirectoryFiles(ClsAccountUtility.getTempProfileImageDirPath(strMemIdDirPath));
                return true;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Nothing is written when no ApplicationData has been saved yet or it has been cleared; the
     * new links are then kept only in the downloaded files.
     */
    private void updateInAppData(Context appContext, String strImageUrl, String strThumbnailUrl, String strImageDateTime){
        try {
            ApplicationData applicationData = ClsStartupUtility.deserializeAppData(appContext, ClsConstantsUtil.APP_DATA_FILENAME);
            if(applicationData != null) {
                applicationData.setImageUrl(strImageUrl);
                applicationData.setThumbnailUrl(strThumbnailUrl);
                applicationData.setImagedatetime(strImageDateTime);
                ClsStartupUtility.updateAppData(appContext,ClsConstantsUtil.APP_DATA_FILENAME, applicationData);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

    }
    /**
     * Returns the server reply as text, or a built-in status-0 reply when the file is missing, so
     * call returns false. On a request exception it returns null.
     */
    private String startFileUpload(String strLocFilePath, String strApiName, HashMap<String,String> objHashmapData, String strBaseUrl, String strSessionId) {
        String strResponse = null;
        try {
            File objFile = getFileFromPath(strLocFilePath);
            if(objFile != null && objFile.exists() && objFile.isFile()) {
                String strURL = strBaseUrl;
                // Empty or null segments are skipped. With base B, API "upload" and session "abc"
                // the URL becomes B/upload/abc/?, and with no session it becomes B/upload/?.
                if(strApiName != null && strApiName.length()>0) 
                    strURL += "/" + strApiName;
                if(strSessionId != null && strSessionId.length()>0) 
                    strURL += "/" + strSessionId;
                strURL += "/?";
                URL objUrl = new URL(strURL);
                ClsMultipartUtility objMultipartUtility = new ClsMultipartUtility(objUrl);
                if(objHashmapData != null){
                    Set<Map.Entry<String, String>> objEntrySet = objHashmapData.entrySet();
                    for(Map.Entry<String, String> objEntry : objEntrySet) {
                        objMultipartUtility.addFormField(objEntry.getKey(), objEntry.getValue());
                    }
                }
                // The file part is added after all form fields and is sent under the field name
                // "file".
                objMultipartUtility.addFilePart("file",objFile);
                byte[] arrBytes = objMultipartUtility.finish();
                // The reply bytes are decoded with the platform default charset.
                strResponse = new String(arrBytes);
            }else {
                Log.v("QuaravelQueueTest","File doesn't exist");
                strResponse = "{\"status\":0,\"messages\":\"none\"}";
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return strResponse;
    }

    /**
     * Returns null for a null or empty path or a path that does not exist; directories pass here
     * and are rejected by the isFile check in the caller.
     */
    private File getFileFromPath(String strSrcPath) {
        try {
            if(strSrcPath != null && strSrcPath.length() > 0) {
                File objFile = new File(strSrcPath);
                if (objFile.exists()){
                    return objFile;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
