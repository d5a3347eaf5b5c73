package com.mivilia.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilia.settings.ClsSettingsData;
import com.mivilia.startup.nixellib.languages.ClsLangUtility;
import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the mivilia layer: texts, toasts, device and network facts, and the small pieces of
 * per-install state. The session, member, network, TFA and PIN values live in the private
 * preferences named in ClsConstantsUtil; "set" and "protected" live in the app data file; the
 * member settings are a serialized ClsSettingsData in a private file per member number.
 */
public class ClsUtilityMiviLia {

    /**
     * The signed-in member's settings, kept by updateSettings. Callers set it to null on logout.
     */
    public static ClsSettingsData obClsSettings;

    /************* Texts and views ********************************************/

    /**
     * The text for strKey from the loaded language texts. A missing or empty text gives
     * strDefault.
     */
    public static String setTexts(String strKey, String strDefault) {
        try {
            String strText = ClsLangUtility.mapTexts.get(strKey);
            if (strText != null && strText.length() > 0) {
                return strText;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDefault;
    }

    public static void setTexts(TextView view, String strKey, String strDefault) {
        if (view != null) {
            view.setText(setTexts(strKey, strDefault));
        }
    }

    /**
     * The texts given for edit boxes are their hints.
     */
    public static void setTexts(EditText view, String strKey, String strDefault) {
        if (view != null) {
            view.setHint(setTexts(strKey, strDefault));
        }
    }

    public static void showToastMessage(Context context, String strMessage, int intDuration) {
        try {
            Toast.makeText(context, strMessage, intDuration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Darkens the button while it is pressed. The touch is not consumed, so clicks still arrive.
     */
    public static void buttonEffect(View button, Activity activity) {
        button.setOnTouchListener((v, event) -> {
            if (v.getBackground() != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0x30000000, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }
            }
            return false;
        });
    }

    public static void setThemeColorToCheckBox(Context context, CheckBox checkBox, int colorResId) {
        checkBox.setButtonTintList(ColorStateList.valueOf(context.getColor(colorResId)));
    }

    /**
     * Every caller passes the theme "default", which is the colour colorResId.
     */
    public static void setThemeColorToImageView(Context context, ImageView imageView, String strTheme, int colorResId) {
        imageView.setColorFilter(context.getColor(colorResId));
    }

    public static void setThemeColorToSwitch(Context context, Switch switchView, int colorResId) {
        ColorStateList objColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{context.getColor(colorResId), Color.LTGRAY});
        switchView.setThumbTintList(objColors);
        switchView.setTrackTintList(objColors);
    }

    public static void setThemeColorToTextView(Context context, TextView textView, int colorResId) {
        textView.setTextColor(context.getColor(colorResId));
    }

    public void hideKeyboard(Context context, IBinder windowToken) {
        try {
            InputMethodManager objIMM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            objIMM.hideSoftInputFromWindow(windowToken, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************* Validation ********************************************/

    public static boolean isValidEmail(String strEmail) {
        return strEmail != null && Patterns.EMAIL_ADDRESS.matcher(strEmail).matches();
    }

    public boolean isEmailValid(String strEmail) {
        return isValidEmail(strEmail);
    }

    public boolean isEmailRMobileValid(String strRef) {
        return isValidEmail(strRef) || (strRef != null && Patterns.PHONE.matcher(strRef).matches());
    }

    /**
     * The character rule only; the caller checks the length.
     */
    public boolean isValidPassword(String strPassword) {
        return strPassword != null && strPassword.matches("^[a-zA-Z0-9*()@#!$%^_&]+$");
    }

    /************* Device, time and network ********************************************/

    public static String getAndroidSecureID(Context context) {
        String strId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return strId != null ? strId : "";
    }

    /**
     * Width divided by height of the screen in its current orientation.
     */
    public static float getAspectRatio(Context context) {
        DisplayMetrics objMetrics = context.getResources().getDisplayMetrics();
        return (float) objMetrics.widthPixels / objMetrics.heightPixels;
    }

    /**
     * Now as yyyyMMddHHmmss, for example "20240131154500".
     */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * Offset from UTC in minutes with its sign, for example "+330", "-300" or "0".
     */
    public static String getUTC(Context context) {
        return new ClsStartupUtility().getUTC(context);
    }

    /**
     * True when the active network is Wi-Fi, cellular or Ethernet.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = connectivityManager.getActiveNetwork();
            if (nw == null) return false;
            NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);
            return actNw != null &&
                    (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isMobileNetwork(Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiNetwork(Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    // Type of the connected active network, -1 when there is none
    private static int getActiveNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                return activeNetwork.getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 0 none, 1 mobile data, 2 Wi-Fi.
     */
    public static void setNetworkConnection(Context context, int intConnectionType) {
        context.getSharedPreferences(ClsConstantsUtil.NETWORK_CONNECTION, Context.MODE_PRIVATE)
                .edit().putInt("network", intConnectionType).apply();
    }

    public static int getNetworkConnection(Context context) {
        return context.getSharedPreferences(ClsConstantsUtil.NETWORK_CONNECTION, Context.MODE_PRIVATE)
                .getInt("network", 0);
    }

    /************* Session, member, TFA and PIN ********************************************/

    public static void setSessionId(Context context, String strSessionId) {
        context.getSharedPreferences(ClsConstantsUtil.SESSION_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("session", strSessionId).apply();
    }

    /**
     * Null when no session is stored.
     */
    public static String getSessionId(Context context) {
        return context.getSharedPreferences(ClsConstantsUtil.SESSION_FILE_NAME, Context.MODE_PRIVATE)
                .getString("session", null);
    }

    public static void setSessionKey(Context context, String strKey) {
        context.getSharedPreferences(ClsConstantsUtil.SESSION_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("key", strKey).apply();
    }

    /** The app key while no session is stored: About opened from the login screen encrypts with it. */
    public static String getSessionKey(Context context) {
        return context.getSharedPreferences(ClsConstantsUtil.SESSION_FILE_NAME, Context.MODE_PRIVATE)
                .getString("key", ClsConstantsUtil.APP_KEY);
    }

    public static void setMemberData(Context context, String strMemberId, String strMemberNumber, String strMemberName) {
        context.getSharedPreferences(ClsConstantsUtil.MEMBER_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("id", strMemberId)
                .putString("number", strMemberNumber)
                .putString("name", strMemberName)
                .apply();
    }

    public static void setMemberName(Context context, String strName) {
        context.getSharedPreferences(ClsConstantsUtil.MEMBER_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("name", strName).apply();
    }

    public static String getMemberNumber(Context context) {
        return context.getSharedPreferences(ClsConstantsUtil.MEMBER_FILE_NAME, Context.MODE_PRIVATE)
                .getString("number", null);
    }

    /**
     * The member's private folder, named by the member number, created when missing. With no
     * member number stored it is the app's files folder.
     */
    public static String getMemberDirPath(Context context) {
        String strMemberNumber = getMemberNumber(context);
        File objMemberDir = strMemberNumber != null ? new File(context.getFilesDir(), strMemberNumber) : context.getFilesDir();
        objMemberDir.mkdirs();
        return objMemberDir.getAbsolutePath();
    }

    public static void setTFAPwdAuth(Context context, String strTfa, String strPasswordAuth) {
        context.getSharedPreferences(ClsConstantsUtil.TFA_PWD_AUTH_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("tfa", strTfa)
                .putString("passwordauth", strPasswordAuth)
                .apply();
    }

    public static String getTFA(Context context) {
        return context.getSharedPreferences(ClsConstantsUtil.TFA_PWD_AUTH_FILE_NAME, Context.MODE_PRIVATE)
                .getString("tfa", null);
    }

    public static String getPwdAuth(Context context) {
        return context.getSharedPreferences(ClsConstantsUtil.TFA_PWD_AUTH_FILE_NAME, Context.MODE_PRIVATE)
                .getString("passwordauth", null);
    }

    public static void savePinEnable(Context context, boolean blnEnabled) {
        context.getSharedPreferences(ClsConstantsUtil.PASSCODE_PIN_FILE, Context.MODE_PRIVATE)
                .edit().putBoolean("pin", blnEnabled).apply();
    }

    public static boolean getSavePinEnabled(Context context) {
        return context.getSharedPreferences(ClsConstantsUtil.PASSCODE_PIN_FILE, Context.MODE_PRIVATE)
                .getBoolean("pin", false);
    }

    /**
     * Forgets the session, the member, the TFA flags and the PIN switch. The network state stays.
     */
    public static void clearDataOnLogout(Context context) {
        context.getSharedPreferences(ClsConstantsUtil.SESSION_FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(ClsConstantsUtil.MEMBER_FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(ClsConstantsUtil.TFA_PWD_AUTH_FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(ClsConstantsUtil.PASSCODE_PIN_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /************* App data ("set" and "protected") ********************************************/

    /**
     * The arguments in the order of the ApplicationData constructor. Callers write it themselves.
     */
    public static ApplicationData setApplicationData(String loginDate, String emailId, String encryptedPassword, String set, String imageUrl,
                                                     String thumbnailUrl, String imageDateTime, String features, String latestVersion,
                                                     String protectedFeatures, String dateFormat, String verify, String versionDate,
                                                     String updateUrl, String required) {
        return new ApplicationData(loginDate, emailId, encryptedPassword, set, imageUrl, thumbnailUrl, imageDateTime, features,
                latestVersion, protectedFeatures, dateFormat, verify, versionDate, updateUrl, required);
    }

    /**
     * The comma list of what is not configured ("pin", "passcode"); null without app data.
     */
    public static String getSetValue(Context context) {
        try {
            ApplicationData applicationData = ClsStartupUtility.deserializeAppData(context, ClsConstantsUtil.APP_DATA_FILENAME);
            if (applicationData != null) {
                return applicationData.getSet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * blnRemove true puts strItem in the set value (it is no longer configured), false takes it
     * out.
     */
    public static void updateSetValue(boolean blnRemove, String strItem, Context context) {
        try {
            ApplicationData applicationData = ClsStartupUtility.deserializeAppData(context, ClsConstantsUtil.APP_DATA_FILENAME);
            if (applicationData != null) {
                ArrayList<String> arrItems = new ArrayList<>();
                if (applicationData.getSet() != null) {
                    for (String strSetItem : applicationData.getSet().split(",")) {
                        if (strSetItem.trim().length() > 0 && !strSetItem.trim().equals(strItem)) {
                            arrItems.add(strSetItem.trim());
                        }
                    }
                }
                if (blnRemove) {
                    arrItems.add(strItem);
                }
                applicationData.setSet(TextUtils.join(",", arrItems));
                ClsStartupUtility.updateAppData(context, ClsConstantsUtil.APP_DATA_FILENAME, applicationData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The comma list of protected feature ids; null without app data.
     */
    public static String getProtectedFeatures(Context context) {
        try {
            ApplicationData applicationData = ClsStartupUtility.deserializeAppData(context, ClsConstantsUtil.APP_DATA_FILENAME);
            if (applicationData != null) {
                return applicationData.getStrProtectedFeatures();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void updateProtectedFeatures(String strProtectedFeatures, Context context) {
        try {
            ApplicationData applicationData = ClsStartupUtility.deserializeAppData(context, ClsConstantsUtil.APP_DATA_FILENAME);
            if (applicationData != null) {
                applicationData.setStrProtectedFeatures(strProtectedFeatures);
                ClsStartupUtility.updateAppData(context, ClsConstantsUtil.APP_DATA_FILENAME, applicationData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************* Member settings file ********************************************/

    /**
     * Null when there is no member number, no file or it cannot be read.
     */
    public static ClsSettingsData readSettingsFromPvtFile(Context context, String strMemberNumber) {
        ClsSettingsData objSettings = null;
        try {
            if (strMemberNumber != null) {
                String strFileName = ClsConstantsUtil.APP_SETTINGS_FILE_NAME + "_" + strMemberNumber;
                if (context.getFileStreamPath(strFileName).exists()) {
                    try (FileInputStream fis = context.openFileInput(strFileName);
                         ObjectInputStream oin = new ObjectInputStream(fis)) {
                        objSettings = (ClsSettingsData) oin.readObject();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objSettings;
    }

    /**
     * Replaces the whole file.
     */
    public static void writeSettingstoPvtFile(Context context, String strMemberNumber, ClsSettingsData objSettings) {
        try {
            try (FileOutputStream fos = context.openFileOutput(ClsConstantsUtil.APP_SETTINGS_FILE_NAME + "_" + strMemberNumber, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(objSettings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the login type in the member's settings (new settings when none exist) and keeps
     * them in obClsSettings.
     */
    public static void updateSettings(Context context, String strMemberNumber, int intLoginType) {
        ClsSettingsData objSettings = readSettingsFromPvtFile(context, strMemberNumber);
        if (objSettings == null) {
            objSettings = new ClsSettingsData();
        }
        objSettings.setIntLoginType(intLoginType);
        writeSettingstoPvtFile(context, strMemberNumber, objSettings);
        obClsSettings = objSettings;
    }

    /************* Files ********************************************/

    /**
     * Creates the splash folder in the app's external files folder, when that is available.
     */
    public void createExtStoragePvtDirectories(Context context) {
        File objExtDir = context.getExternalFilesDir(null);
        if (objExtDir != null) {
            new File(objExtDir, ClsConstantsUtil.SPLASH_DIR_NAME).mkdirs();
        }
    }

    /**
     * The file in a folder of the app's external files folder, which may not exist; null when
     * external storage is not available.
     */
    public File getExtStoragePvtFile(Context context, String strDirName, String strFileName) {
        File objExtDir = context.getExternalFilesDir(null);
        return objExtDir != null ? new File(new File(objExtDir, strDirName), strFileName) : null;
    }

    public boolean isSplashFileAvailable(Context context, String strDirName, String strFileName) {
        File objFile = getExtStoragePvtFile(context, strDirName, strFileName);
        return objFile != null && objFile.isFile();
    }

    /**
     * A file path for a picked picture: the file Uri's path, the media store's path or, when that
     * cannot be read (newer Android versions), a copy in the cache folder. Null on failure.
     */
    public String getPathFromURI(Activity activity, Uri contentUri) {
        String strPath = null;
        try {
            if ("file".equals(contentUri.getScheme())) {
                return contentUri.getPath();
            }
            try (Cursor cursor = activity.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                    strPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
            if (strPath == null || !new File(strPath).canRead()) {
                File objFile = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
                try (InputStream ins = activity.getContentResolver().openInputStream(contentUri);
                     OutputStream os = new FileOutputStream(objFile)) {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = ins.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                }
                strPath = objFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            strPath = null;
        }
        return strPath;
    }
}
