/*
 * Keeps one process-wide ClsQueueLogic, built by initObjQueueLogic; the public clsQueueLogic field
 * stays null until that call, so initObjQueueListener has no effect before it.
 * createTempMediaPvtDir is a standalone helper that makes a named folder in the app's internal
 * files directory.
 */
package com.quaravel.nixelqueue.logic;

import android.content.Context;

import java.io.File;

public class ClsQueueSingleton {
    private static final ClsQueueSingleton ourInstance = new ClsQueueSingleton();

    public ClsQueueLogic clsQueueLogic;

    String strMemberIdDirPath = "";

    public static ClsQueueSingleton getInstance() {
        return ourInstance;
    }

    private ClsQueueSingleton() {
    }

    public void initObjQueueLogic(Context context, String strBaseUrl, String strSessionId, String strSessionkey, String strMemberId, String strMemberIdDirPath, int internetValue, String strAppKey, ClsQueueLogic.ClsQueueListener objQueueListener) {

        try {
            // Sets the static internet value before the new ClsQueueLogic is constructed, so the
            // value is already in place for the constructor and initParams.
            ClsQueueLogic.setIntInternet(internetValue);
            // Each call replaces any earlier instance held in this field.
            this.clsQueueLogic = new ClsQueueLogic(context, strMemberId);
            clsQueueLogic.initParams(context, objQueueListener, strMemberId, strMemberIdDirPath, strBaseUrl, strSessionId, strSessionkey, strAppKey);

            clsQueueLogic.updateBaseUrl(strBaseUrl);
            clsQueueLogic.updateSessionId(strSessionId, strSessionkey);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initObjQueueListener(ClsQueueLogic.ClsQueueListener objQueueListener) {

        try {
            // Before initObjQueueLogic has run, the listener is silently dropped.
            if (this.clsQueueLogic != null)
                this.clsQueueLogic.initializeInterface(objQueueListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static File createTempMediaPvtDir(Context context, String strDirName) {
        File tempMediaDir = null;

        try {
            tempMediaDir = new File(context.getFilesDir(), strDirName);
            if (!tempMediaDir.exists()) {
                // mkdir makes only the last folder and its result is ignored, so the File is
                // returned even if creation failed; a null context is caught and gives null.
                tempMediaDir.mkdir();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return tempMediaDir;
    }


}
