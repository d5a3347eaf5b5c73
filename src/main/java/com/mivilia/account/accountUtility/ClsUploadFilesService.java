/*
 * Runs one file upload through ClsTaskRunner. It first shows the listener's progress bar for the
 * file and submits a ClsUploadFilesTask built from the arguments. In the completion callback, it
 * passes the result to onFileUpload and then hides the progress bar.
 */
package com.mivilia.account.accountUtility;

import android.content.Context;

import com.mivilia.taskRunner.ClsTaskRunner;
import com.mivilia.taskRunner.ClsUploadFilesListener;
import com.mivilia.taskRunner.ClsUploadFilesTask;

import java.util.HashMap;

public class ClsUploadFilesService {


    /**
     * The listener must be non-null, because it is called before any work starts.
     */
    public void handleFileUpload (Context appContext, String strBaseUrl, String strSessionId, String strFilepath, String strApiName, HashMap<String, String> objHashmapData, ClsUploadFilesListener clsUploadFilesListener){
        clsUploadFilesListener.handleProgressBar(true, strFilepath);
        // Create ClsTaskRunner object for task execution
        ClsTaskRunner clsTaskRunner = new ClsTaskRunner();
        clsTaskRunner.executeTask(new ClsUploadFilesTask(appContext, strBaseUrl, strSessionId, strFilepath, strApiName, objHashmapData), result -> {

            clsUploadFilesListener.onFileUpload(result);
            clsUploadFilesListener.handleProgressBar(false, null);

        });
    }

}
