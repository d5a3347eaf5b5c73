/*
 * Wraps ClsStartupUtility.deserializeAppData as a Callable so the saved ApplicationData can be
 * loaded on an executor. A missing or unreadable file gives a null result rather than an
 * exception.
 */
package com.mivilia.taskRunner;

import android.content.Context;

import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;

import java.util.concurrent.Callable;

public class ClsReadFileAppDataTask implements Callable<ApplicationData> {
    private Context context;
    private String strAppDataFileName;

    public ClsReadFileAppDataTask(Context context, String strAppDataFileName) {
        this.context = context;
        this.strAppDataFileName = strAppDataFileName;
    }

    @Override
    public ApplicationData call() {
        try {
            return ClsStartupUtility.deserializeAppData(context,strAppDataFileName);
        } catch (Exception e) {
            // Wraps any checked exception in an unchecked one, which the executor's Future
            // surfaces as an ExecutionException.
            throw new RuntimeException(e);
        }
    }
}
