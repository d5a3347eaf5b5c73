package com.renletra.hai.logic;

import android.content.Context;

import com.pribeno.ClsPribeNoEntry;

/**
 * Holds the one ClsPribeNoEntry of the app, created by the startup screen, so that later screens
 * can reach it.
 */
public class ClsPribeNoEntrySingleton {

    private static final ClsPribeNoEntrySingleton objInstance = new ClsPribeNoEntrySingleton();

    public ClsPribeNoEntry pribeNoEntry;

    private ClsPribeNoEntrySingleton() {
    }

    public static ClsPribeNoEntrySingleton getInstance() {
        return objInstance;
    }

    /**
     * Replaces the held entry with a new one built from the app values.
     */
    public void initPribeNoEntry(Context context, String strVersion, String strVersionDate,
                                 String strBaseUrl, String[] baseUrlsList, String strAppName,
                                 String strAppNumber, String strAppPassword, String strAuthenticate,
                                 String strAppKey) {
        pribeNoEntry = new ClsPribeNoEntry(context, strVersion, strVersionDate, strBaseUrl, baseUrlsList,
                strAppName, strAppNumber, strAppPassword, strAuthenticate, strAppKey);
    }

    public void initWenoiEntryUIListener(ClsPribeNoEntry.PribeNoListener listener) {
        if (pribeNoEntry != null)
            pribeNoEntry.setPribeNoListener(listener);
    }
}
