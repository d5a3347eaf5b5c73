/*
 * Holds app-wide settings as public static fields: identity and server values that this class
 * leaves unset for other code to assign, file and directory names built from APP_NUMBER, and
 * upload size limits in bytes.
 */
package com.mivilia.utility;

public class ClsConstantsUtil {
    public static String APP_NUMBER;
    public static String APP_NAME;
    public static String APP_KEY,APP_VERSION;
    public static String BASE_URL;

    /**
     * These names are computed once, when the class initializes, from whatever APP_NUMBER holds at
     * that moment; later assignments to APP_NUMBER do not recompute any of them.
     */
    public static final String SPLASH_DIR_NAME = APP_NUMBER + "_splash";
    public static String APP_SETTINGS_FILE_NAME = APP_NUMBER + "_settings";
    public static String APP_AUTHENTICATE;
    public static String APP_VERSION_DATE;
    public static String APP_PASSWORD;
    public static String APP_DATA_FILENAME = APP_NUMBER + "_data";
    public static final String SESSION_FILE_NAME = APP_NUMBER + "_session";
    public static final String MEMBER_FILE_NAME = APP_NUMBER + "_member";
    public static final String NETWORK_CONNECTION = APP_NUMBER + "_network";

    public static String[] BASE_URLS_LIST;


    public static final String PASSCODE_PIN_FILE = APP_NUMBER + "_passcode_pin";
    public static final String TFA_PWD_AUTH_FILE_NAME = APP_NUMBER + "_tfa_pwd_auth";
    /**
     * 1024 * 1024 * 20L is 20,971,520 bytes (20 MiB), and the long factor makes the product a
     * long.
     */
    public static final long IMAGE_FILE_SIZE_LIMIT = (1024 * 1024 * 20L);
    public static final long AUDIO_FILE_SIZE_LIMIT = (1024 * 1024 * 20L);
    public static final long VIDEO_FILE_SIZE_LIMIT = (1024 * 1024 * 100L);
    public static final long OTHER_FILE_SIZE_LIMIT = (1024 * 1024 * 20L);

}
