package com.renletra.hai.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pribeno.ClsPribeNoEntry;
import com.pribeno.Languages.LanguagesDialogFragment;
import com.pribeno.login.ClsLoginUI;
import com.renletra.hai.logic.ClsPribeNoEntrySingleton;

/**
 * Launcher. It creates the app's ClsPribeNoEntry from the values in res/values/settings.xml and
 * runs the splash logic, which leads to the main screen or to the login page. The login UI is
 * shown by a fresh instance of this activity, started with EXTRA_LOGIN_UI: ClsLoginUI requests a
 * window feature before it sets its content, which a window that already shows the splash
 * rejects.
 */
public class ClsStartupActivity extends AppCompatActivity implements ClsPribeNoEntry.PribeNoListener,
        LanguagesDialogFragment.LanDialogFragInterface {

    private static final String EXTRA_LOGIN_UI = "com.renletra.hai.ui.LOGIN_UI";

    private ClsPribeNoEntry pribeNoEntry;
    /**
     * Set only in the instance that hosts the login UI.
     */
    private ClsLoginUI clsLoginUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ClsPribeNoEntrySingleton clsPribeNoEntrySingleton = ClsPribeNoEntrySingleton.getInstance();
            // Without a held entry (e.g. a new process) the login instance starts over with the splash.
            if (getIntent().getBooleanExtra(EXTRA_LOGIN_UI, false) && clsPribeNoEntrySingleton.pribeNoEntry != null) {
                pribeNoEntry = clsPribeNoEntrySingleton.pribeNoEntry;
                pribeNoEntry.setPribeNoListener(this);
                pribeNoEntry.initLoginUI(this, savedInstanceState, false);
                clsLoginUI = pribeNoEntry.getClsLoginUI();
            } else {
                Resources resources = getResources();
                clsPribeNoEntrySingleton.initPribeNoEntry(getApplicationContext(),
                        getSetting("settings_version"), getSetting("settings_version_date"),
                        getSetting("settings_base_url"),
                        resources.getStringArray(getSettingId("settings_base_urls", "array")),
                        getSetting("settings_app_name"), getSetting("settings_app_number"),
                        getSetting("settings_app_password"), getSetting("settings_authenticate"),
                        getSetting("settings_app_key"));
                pribeNoEntry = clsPribeNoEntrySingleton.pribeNoEntry;
                pribeNoEntry.setPribeNoListener(this);
                pribeNoEntry.initSplashLogicEntry(this,
                        resources.getInteger(getSettingId("settings_default_login_type", "integer")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The settings are not in the R classes, so they are looked up by name.
     */
    private int getSettingId(String strName, String strType) {
        return getResources().getIdentifier(strName, strType, getPackageName());
    }

    private String getSetting(String strName) {
        return getString(getSettingId(strName, "string"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (clsLoginUI != null)
            clsLoginUI.onStartLogic();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (clsLoginUI != null)
            clsLoginUI.onStopLogic();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pribeNoEntry != null)
            pribeNoEntry.onRequestPermissionsResultLogic(this, requestCode, permissions, grantResults);
    }

    @Override
    public void goToLoginPage() {
        Intent intent = new Intent(this, ClsStartupActivity.class);
        intent.putExtra(EXTRA_LOGIN_UI, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData) {
        startActivity(new Intent(this, ClsHaiMainActivity.class));
        finish();
    }

    @Override
    public void goToHomePageFromSignUp(Context context) {
        startActivity(new Intent(this, ClsHaiMainActivity.class));
        finish();
    }

    @Override
    public void languageSet(String language) {
        if (clsLoginUI != null)
            clsLoginUI.languageSet(language);
    }
}
