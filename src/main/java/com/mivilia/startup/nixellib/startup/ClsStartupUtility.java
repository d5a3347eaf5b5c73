/*
 * File helpers for app startup state in the app's private storage. ApplicationData is saved with
 * Java serialization and read back as one object. Plain text, such as an app version, is written
 * and read as a string. A few conversions turn the time zone offset and version strings into short
 * text values. Failures are caught and printed, and the methods return null or an empty string
 * instead of throwing.
 */
package com.mivilia.startup.nixellib.startup;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.TimeZone;

public class ClsStartupUtility {

    public static final String APP_VERSION_FILENAME = "versionfile";

    /**
     * Returns null when the context is null, the file is absent, or reading or casting fails. It
     * also returns null after clearAppData, since that writes a serialized null. The throws clause
     * is never exercised because every exception is caught inside.
     */
    public static synchronized ApplicationData deserializeAppData(Context objContext, String strAppDataFileName) throws Exception {
        ApplicationData applicationData = null;
        try {
            if (objContext != null) {
                File textsFile = objContext.getFileStreamPath(strAppDataFileName);
                if (textsFile.exists()) {
                    try (FileInputStream fis = objContext.openFileInput(strAppDataFileName);
                         ObjectInputStream oin = new ObjectInputStream(fis)) {
                        applicationData = (ApplicationData) oin.readObject();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return applicationData;
    }
    /**
     * Replaces the whole file with the given object; there is no merging, so callers read, modify
     * and write back, as the upload task does.
     */
    public static void updateAppData(Context context, String strAppDataFileName, ApplicationData applicationData){
        try
        {
            FileOutputStream fos = context.openFileOutput(strAppDataFileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(applicationData);
            fos.close();
            } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public boolean isFileExits(Context context, String strFileName) {
        File textsFile = context.getFileStreamPath(strFileName);
        return textsFile.exists();
    }

    public void writeAppVersionFile(Context context, String appVersionFileName, String strVersion) {

        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(appVersionFileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(strVersion);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined without their separators, so "a\nb" comes back as "ab". A missing file or
     * read error returns null, and an empty file returns "".
     */
    public String readFromFile(Context context, String strFileName) {

        String ret = null;

        try {
            InputStream inputStream = context.openFileInput(strFileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns the current local offset from UTC in minutes, including any daylight saving. For
     * example, +05:30 gives 19800000 ms, then 19800 s, then "+330". A negative offset keeps its
     * own minus sign, and zero gives "0" with no sign.
     */
    public String getUTC(Context context) {
        String strUtcLoc = "";
        try {
            TimeZone tz = TimeZone.getDefault();
            Date now = new Date();
            int intOffsetFromUtc = tz.getOffset(now.getTime()) / 1000;
            intOffsetFromUtc = intOffsetFromUtc / 60;
            strUtcLoc = String.valueOf(intOffsetFromUtc);
            if (intOffsetFromUtc > 0)
            {
                strUtcLoc = "+" + strUtcLoc;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strUtcLoc;
    }
    /**
     * Removes every dot, so "1.2.3" becomes "123". A null appVersion throws inside the try and
     * yields "".
     */
    public String getVersionName(Context context, String appVersion) {
        String strVersion = "";

        try {
            strVersion = appVersion.replace(".", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVersion;
    }
      /**
       * Writes a serialized null rather than deleting the file, so isFileExits still returns true
       * while deserializeAppData returns null.
       */
      public static void clearAppData(Context context, String strAppDataFileName) {
          try {
              FileOutputStream fos  = context.openFileOutput(strAppDataFileName, Context.MODE_PRIVATE);
              ObjectOutputStream objOutputStream = new ObjectOutputStream(fos);
              objOutputStream.writeObject(null);
              fos.close();
          } catch(Exception ex) {
              ex.printStackTrace();
          }

    }
}
