package com.mivilia.taskRunner;

/**
 * Interface to callback different events of upload file
 */

public interface ClsUploadFilesListener {
    public void onFileUpload(boolean isFileUpload);
    public void handleProgressBar(boolean isVisible, String message);
}
