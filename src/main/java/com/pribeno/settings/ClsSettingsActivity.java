/*
 * Hosts a settings screen: it places a settings fragment in one container and acts as the listener
 * that fragment and the PIN and passcode fragments call back into, for progress display, toolbar
 * title and buttons, PIN enablement, protected features and moving between fragments. Toolbar
 * clicks and back presses are sent to whichever tagged fragment is visible, so the tag strings
 * used here must match the ones used when those fragments are committed. A feature string from the
 * launching intent is filtered against a fixed catalogue and shown in a bottom sheet where the
 * user marks features as protected. Helpers also handle profile image results, persisted app data
 * on background threads and a finishing result intent.
 */
package com.pribeno.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanranex.main.ClsGetCamera2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mivilia.account.accountUtility.ClsAccountUtility;
import com.mivilia.settings.ClsColorsData;
import com.mivilia.settings.ClsFeaturesData;
import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;
import com.pribeno.account.AccountFragment;
import com.pribeno.account.ChangePasscodeFragment;
import com.pribeno.account.ChangePasswordFragment;
import com.pribeno.account.ChangePinFragment;
import com.pribeno.account.CloseAccountFragment;
import com.pribeno.account.EditAccountFragment;
import com.pribeno.account.EditProfileFragment;
import com.pribeno.settings.features.ClsGetFeatureListing;
import com.pribeno.utility.ClsUtilityPribeNo;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Objects;

public class ClsSettingsActivity extends AppCompatActivity implements ChangePinFragment.ChangePinFragListener,
        ChangePasscodeFragment.ChangePasscodeFragListener, SettingsFragment.SettingsListener
{
    /**
     * Intent extra key whose string value lists the app's enabled feature ids; onCreate copies it
     * into strFeatures, and getFeaturesArrayList tests each catalogue id against it by substring.
     */
    public static final String APP_FEATURES = "com.pribeno.settings.ClsSettingsActivity.APP_FEATURES";

    /**
     * Frame that every fragment is placed in; its id is passed to each fragment and used as the
     * replace target.
     */
    private FrameLayout container;
    private ProgressBar progressBar;
    /**
     * Transparent, non-cancelable dialog shown alongside the progress bar so that touches on the
     * screen behind are blocked while work runs; built once in setTransparentDialog.
     */
    private Dialog dialog;
    private Toolbar myToolbar;
    private String strActivityTitle = "";
    private boolean blnMenuActions; //Set true to display Action menu button.
    private boolean blnMenuDone; //Set true to display Done menu button.
    /**
     * Anchor view handed to the account fragment when the actions menu item is tapped.
     */
    private View menu_ref; //Menu ref view
    /**
     * Stays empty if the intent has no extras, but becomes null if extras exist without this key,
     * because Bundle.getString returns null then; every reader of this field tolerates null.
     */
    private String strFeatures = "";
    /**
     * Kept so a second open request is ignored while a sheet is showing, and so
     * onPostEditProtected can dismiss it.
     */
    private BottomSheetDialog featuresBottomSheetDialog;
    /**
     * Replaced on each sheet build; onFeaturesSelectionDone reads the selection from the most
     * recent one.
     */
    private ClsGetFeatureListing clsGetFeatureListing;
    /**
     * Starts at construction time, so a Done tap within one second of the activity being created
     * is also ignored.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private final long CLICK_TIME_INTERVAL = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The no-title feature must be requested before setContentView, which Android enforces
            // by throwing if the order is reversed.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setWindowProperties(this);
            hideKeyboard(this);
            setContentView(R.layout.account_activity);

            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                // A missing key yields null here, not the empty default.
                strFeatures = bundle.getString(APP_FEATURES);
            }

            // registerViews must run before setActionBar, because it is what assigns myToolbar;
            // with the order swapped the toolbar passed on would be null.
            registerViews();
            setActionBar(myToolbar);
            // The blocking dialog is created before the first fragment is committed, so a fragment
            // asking for the progress display can find it; before this, showTransparentDialog
            // simply does nothing because dialog is null.
            setTransparentDialog();
            openSettingsFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the toolbar, progress bar, container and menu anchor, and tints the indeterminate
     * spinner white, using BlendModeColorFilter on API 29 and later and the PorterDuff overload on
     * older releases.
     */
    private void registerViews() {
        try {
            myToolbar =  findViewById(R.id.account_toolbar);
            progressBar = findViewById(R.id.progressbar);
            progressBar.setIndeterminate(true);
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                progressBar.getIndeterminateDrawable().setColorFilter(new
                        BlendModeColorFilter(ContextCompat.getColor(this,R.color.wenoi_white),
                        BlendMode.SRC_ATOP));

            }else{
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this,R.color.wenoi_white),
                        PorterDuff.Mode.SRC_IN);
            }
            // Hidden at start; its visibility later doubles as the busy flag that
            // onBackPressedLogic checks.
            progressBar.setVisibility(View.GONE);
            container = findViewById(R.id.container);
            menu_ref = findViewById(R.id.menu_ref);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the toolbar as the support action bar, applies the stored title, enables the up
     * arrow and tints the navigation and overflow icons white.
     */
    private void setActionBar(Toolbar myToolbar) {
        try {
            setSupportActionBar(myToolbar);
            ActionBar actionBar = getSupportActionBar();
            setPageTitle(actionBar, strActivityTitle); //Set Page Title

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                Drawable drawable_actionbar = ContextCompat.getDrawable(getApplicationContext(), R.drawable.wenoi_activity_actionbar);
                actionBar.setBackgroundDrawable(drawable_actionbar);

                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                    // The navigation icon exists because home-as-up was just enabled;
                    // requireNonNull throws a NullPointerException otherwise, which this method's
                    // NotFoundException handler does not catch, so it would reach onCreate's
                    // handler and skip the rest of setup.
                    Objects.requireNonNull(myToolbar.getNavigationIcon()).setColorFilter(new
                            BlendModeColorFilter(ContextCompat.getColor(this,R.color.wenoi_white),
                            BlendMode.SRC_ATOP));

                }else{
                    Objects.requireNonNull(myToolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.wenoi_white), PorterDuff.Mode.SRC_ATOP);
                }

                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                    // Same null requirement for the overflow icon, tinted so the actions and done
                    // items stay readable on the action bar background.
                    Objects.requireNonNull(myToolbar.getOverflowIcon()).setColorFilter(new
                            BlendModeColorFilter(ContextCompat.getColor(this,R.color.wenoi_white),
                            BlendMode.SRC_ATOP));

                }else{
                    Objects.requireNonNull(myToolbar.getOverflowIcon()).setColorFilter(getResources().getColor(R.color.wenoi_white), PorterDuff.Mode.SRC_ATOP);
                }

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        try {
            getMenuInflater().inflate( R.menu.account_actionbar_menu, menu1);
            MenuItem menu_actions = menu1.findItem( R.id.menu_actions );
            MenuItem menu_done = menu1.findItem(R.id.menu_done);

            if(blnMenuActions) {
                menu_actions.setVisible(true);
            }
            else {
                menu_actions.setVisible(false);
            }

            if(blnMenuDone) {
                menu_done.setVisible(true);
            }
            else{
                menu_done.setVisible(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true; //Setting as true will display the item
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_actions) {
            onDetailsmenuClick(menu_ref);
            return true;
        } else if (itemId == R.id.menu_done) {
            handleDoneBtnClick();
            return true;
        } else if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the activity's own window is changed; the argument is used solely as the context for
     * resolving the status bar colour. Translucent status must be cleared and system bar
     * backgrounds enabled for setStatusBarColor to take effect.
     */
    public void setWindowProperties(Activity activity) {
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.wenoi_app_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard only when the input method is accepting text and some view holds
     * focus; with no focused view there is no window token to pass, so nothing is done.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager.isAcceptingText()) {
                View focusView = activity.getCurrentFocus();
                if (focusView != null) {
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the blocking dialog before the spinner and removes them in the reverse order, so the
     * screen is never touchable while the spinner is visible.
     */
    public void handleProgressBar(boolean blnShow) {
        try {
            if (blnShow) {
                showTransparentDialog();
                showProgressBar();
            } else {
                hideProgressBar();
                hideTransparentDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Colours the whole title white with a span covering every character; a null or empty title
     * clears the action bar title instead. Does nothing when there is no action bar.
     */
    private void setPageTitle(ActionBar actionBar, String strActivityTitle)
    {
        if(actionBar != null)
        {
            try
            {
                if(strActivityTitle != null && strActivityTitle.length() > 0) {

                    SpannableString s = new SpannableString(strActivityTitle);

                    s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, strActivityTitle.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    actionBar.setTitle(s);
                }
                else
                {
                    actionBar.setTitle("");
                }
            }
            catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        try {
            if (fragment instanceof SettingsFragment) {
                SettingsFragment settingsFragment = (SettingsFragment) fragment;
                settingsFragment.initSettingsListener(this);
            } else if (fragment instanceof ChangePinFragment) {
                ChangePinFragment changePinFragment = (ChangePinFragment) fragment;
                changePinFragment.initChangePinFragListener(this);
            } else if (fragment instanceof ChangePasscodeFragment) {
                ChangePasscodeFragment changePasscodeFragment = (ChangePasscodeFragment) fragment;
                changePasscodeFragment.initChangePasscodeFragListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the root settings fragment with the container id and the feature string, then
     * replaces whatever is in the container, under the tag that back handling and the features
     * Done flow look up.
     */
    public void openSettingsFragment() {
        try {
            SettingsFragment settingsFragment = new SettingsFragment();
            settingsFragment.initData(container.getId(), strFeatures);
            fragmentTransaction(getSupportFragmentManager(), settingsFragment, container.getId(), "com.pribeno.utility.SETTINGS_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the container content without adding to the back stack. commit is asynchronous, and
     * committing after the activity state has been saved throws IllegalStateException, which is
     * only logged here.
     */
    public void fragmentTransaction(FragmentManager fm, Fragment f, int containerId, String strTag)
    {
        try
        {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(containerId,f,strTag);
            fragmentTransaction.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check covers calls made before registerViews has assigned the bar.
     */
    private void showProgressBar()
    {
        try
        {
            if(progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void hideProgressBar()
    {
        try
        {
            if(progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op until setTransparentDialog has created the dialog.
     */
    public void showTransparentDialog() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTransparentDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window is not left attached to a finished
        // activity.
        hideTransparentDialog();
        super.onDestroy();
    }

    /**
     * Creates the input-blocking dialog: no title, not cancelable by back or outside touch, a
     * transparent background and no dimming, so it is invisible but still takes touches.
     */
    private void setTransparentDialog(){
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        onBackPressedLogic();
    }

    @Override
    public void handleProgressbar(boolean blnShow) {
        handleProgressBar(blnShow);
    }

    @Override
    public void handleChangeTintColor(ClsColorsData clsColorsData) {

    }

    @Override
    public void setPageTitle(String strTitle) {
        ActionBar actionBar = getSupportActionBar();
        setPageTitle(actionBar, strTitle);
    }

    @Override
    public void onPinCheckedChanged(boolean isChecked) {
        try {
            ClsUtilityMiviLia.savePinEnable(getApplicationContext(), isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostEditProtected(ArrayList<ClsFeaturesData> arrayList, String strProtectedFeatures) {
        try {
            if(featuresBottomSheetDialog != null && featuresBottomSheetDialog.isShowing()){
                featuresBottomSheetDialog.dismiss();
            }
            ClsUtilityMiviLia.updateProtectedFeatures(strProtectedFeatures, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goBackToAccount() {
        // popBackStackImmediate runs synchronously; if the back stack is empty it does nothing and
        // returns false.
        try {
            getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveToChangePasscodeFragment() {
        try {
            ChangePasscodeFragment changePasscodeFragment = new ChangePasscodeFragment();
            changePasscodeFragment.setData(container.getId(), "");

            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), changePasscodeFragment, container.getId(), "com.pribeno.utility.CHANGE_PASSCODE_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveToChangePinFragment() {
        try {
            ChangePinFragment changePinFragment = new ChangePinFragment();
            changePinFragment.setData(container.getId(), "");

            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), changePinFragment, container.getId(), "com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFeaturesClick() {
        displayFeaturesBottomSheet(getFeaturesArrayList(strFeatures));
    }

    /**
     * Does nothing unless the anchor view exists and the account fragment is both present and
     * visible.
     */
    public void onDetailsmenuClick(View refView) {
        if(refView != null) {
            try {
                AccountFragment objAccountFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.ACCOUNT_FRAG_TAG");
                if(objAccountFragment != null && objAccountFragment.isVisible()) {
                    objAccountFragment.handleOnMenuOptionsPressed(refView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up every form fragment by tag and gives the submit action to the first visible one, in
     * this fixed order; with none visible the tap is ignored. Since all of them share one
     * container, normally at most one is visible.
     */
    public void handleDoneBtnClick() {
        try {
            EditAccountFragment objEditAccountFragment = (EditAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_ACCOUNT_FRAG_TAG");
            ChangePasswordFragment objChangePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PWD_FRAG_TAG");
            ChangePinFragment objChangePinFragment = (ChangePinFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
            ChangePasscodeFragment objChangePasscodeFragment = (ChangePasscodeFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PASSCODE_FRAG_TAG");
            CloseAccountFragment objCloseAccountFragment = (CloseAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CLOSE_ACC_FRAG_TAG");
            EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
            if(objEditAccountFragment != null && objEditAccountFragment.isVisible()) {
                objEditAccountFragment.onSubmitBtnClick();
            }
            else if(objChangePasswordFragment != null && objChangePasswordFragment.isVisible()) {
                objChangePasswordFragment.onSubmitChangepassword();
            }
            else if(objChangePinFragment != null && objChangePinFragment.isVisible()) {
                objChangePinFragment.onSubmitChangePin();
            }
            else if(objChangePasscodeFragment != null && objChangePasscodeFragment.isVisible()) {
                objChangePasscodeFragment.onSubmitChangePasscode();
            }
            else if(objCloseAccountFragment != null && objCloseAccountFragment.isVisible()) {
                objCloseAccountFragment.onSubmitClick();
            }
            else if(editProfileFragment != null && editProfileFragment.isVisible()) {
                editProfileFragment.onSubmitClick();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back handling for each screen is delegated to that screen's own go-back method, checked in
     * this order; while the progress bar is visible, back is swallowed entirely so a running
     * operation cannot be left mid-way.
     */
    public void onBackPressedLogic() {
        try {

            if(progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                //nothing to do
            }
            else {
                ChangePasswordFragment objChangePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PWD_FRAG_TAG");
                ChangePinFragment objChangePinFragment = (ChangePinFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
                ChangePasscodeFragment objChangePasscodeFragment = (ChangePasscodeFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PASSCODE_FRAG_TAG");
                SettingsFragment objSettingsFrag = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.SETTINGS_FRAG_TAG");

                if(objChangePasswordFragment != null && objChangePasswordFragment.isVisible()) {
                    objChangePasswordFragment.goBackToAccount();
                }
                else if(objChangePinFragment != null && objChangePinFragment.isVisible()) {
                    objChangePinFragment.handleGoBackToAccount();
                }
                else if(objChangePasscodeFragment != null && objChangePasscodeFragment.isVisible()) {
                    objChangePasscodeFragment.handleGoBackToAccount();
                }
                else if(objSettingsFrag != null && objSettingsFrag.isVisible()) {
                    objSettingsFrag.handleNavBackFrmFullView();
                }
                else{
                    //nothing to do
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The one path here that performs the default back behaviour, which pops the fragment back
     * stack or finishes the activity.
     */
    public void goBackToHomePage(){
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the stored app data on a new thread, replaces its image url, thumbnail url and image
     * date-time, and writes it back. If nothing is stored yet, the deserialize call returns null
     * and nothing is written.
     */
    public void updateInAppData(final String strImageUrl, final String strThumbnailUrl, final String strImageDateTime)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ApplicationData applicationData =  ClsStartupUtility.deserializeAppData(getApplicationContext(), ClsConstantsUtil.APP_DATA_FILENAME);
                    if(applicationData != null)
                    {
                        applicationData.setImageUrl(strImageUrl);
                        applicationData.setThumbnailUrl(strThumbnailUrl);
                        applicationData.setImagedatetime(strImageDateTime);
                        ClsStartupUtility.updateAppData(getApplicationContext(), ClsConstantsUtil.APP_DATA_FILENAME, applicationData);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The thread is not joined or ordered against clearAppData's thread, so calling the two
        // close together can end with either result.
        new Thread(runnable).start();
    }

    /**
     * Clears the stored app data on a separate thread so file work stays off the main thread.
     */
    public void clearAppData()
    {
        try
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    ClsStartupUtility.clearAppData(getApplicationContext(),ClsConstantsUtil.APP_DATA_FILENAME);
                }
            };

            new Thread(runnable).start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the system picker for images in external media storage; the chosen item comes back to
     * the activity's result callback under the supplied request code.
     */
    private void openGallery(int intOnResultActivityCode)
    {
        try
        {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, intOnResultActivityCode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a temporary profile-image directory path under the member directory and hands it and
     * both result codes to ClsGetCamera2, then starts capture mode with fixed launch arguments.
     */
    public void openCamera(int intOnResultCameraActivityCode, int intOnResultVideoActivityCode)
    {
        try
        {
            String strMemberDirPath = ClsUtilityMiviLia.getMemberDirPath(getApplicationContext());
            String strProfileImageDirPath = ClsAccountUtility.getTempProfileImageDirPath(strMemberDirPath);

            ClsGetCamera2 clsGetCamera2 = new ClsGetCamera2(this, this, strProfileImageDirPath, true, intOnResultCameraActivityCode, intOnResultVideoActivityCode);
            clsGetCamera2.launchCam2ActCaptureMode("CaptureMode", true, true, true, 1, false, false, 0, false,
                    1, 100, 3, false, false, true, false, false, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two request codes and ignores all others. Both branches end in
     * onProfileImageSelected with a file path; the activity argument is not read.
     */
    public void onActivityResultLogic(AppCompatActivity activity, int requestCode, int resultCode, Intent data)
    {
        // This branch does not test resultCode; a cancelled pick is skipped only because data is
        // null or carries no URI.
        if (requestCode == 311)
        {
            if(data == null) {
                return;
            }

            try
            {
                Uri selectedImageUri = data.getData();
                if(selectedImageUri != null)
                {
                    // The content URI is turned into a file path; an empty or null path drops the
                    // result.
                    String path = ClsAccountUtility.getPathFromURI(this,selectedImageUri);
                    if(path != null && path.length() > 0)
                    {
                        onProfileImageSelected(path);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 312)
        {
            try
            {
                // Accepted only on RESULT_OK, with the mode extra exactly "capture" and a
                // non-empty file path extra; anything else is silently ignored.
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    String strFilePath = data.getStringExtra("strFilePath");
                    String strMode = data.getStringExtra("strMode");

                    if (strMode != null && strMode.length() > 0 && strMode.contentEquals("capture"))
                    {
                        if (strFilePath != null && strFilePath.length() > 0)
                        {
                            onProfileImageSelected(strFilePath);
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The path reaches the profile editor only if it is visible at that moment; otherwise it is
     * discarded.
     */
    public void onProfileImageSelected(String strFilePath) {
        try {
            EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
            if(editProfileFragment != null && editProfileFragment.isVisible()) {
                editProfileFragment.setProfileImage(strFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the edited user name through the shared utility, using the application context.
     */
    public void userAcctEdited(String userName){
        ClsUtilityMiviLia.setMemberName(getApplicationContext(), userName);
    }

    /**
     * Returns RESULT_OK with a boolean true extra whose key is the given string, then finishes, so
     * the caller learns which outcome happened from which key is present.
     */
    private void closeActivityWithResult(String strExtraValue)
    {
        try
        {
            Intent intent = new Intent();
            intent.putExtra(strExtraValue,true);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionBarUI(String strTitle, boolean isDoneBtnAvailable, boolean isMenuBtnAvailable) {
        try {
            blnMenuActions = isMenuBtnAvailable;
            blnMenuDone = isDoneBtnAvailable;
            strActivityTitle = strTitle;
            invalidateOptionsMenu();
            ActionBar actionBar = getSupportActionBar();
            setPageTitle(actionBar, strTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one serialized ApplicationData object from the app's private files. It returns null
     * when the context is null, the file does not exist or any read or cast fails, because those
     * exceptions are caught and logged despite the throws clause.
     */
    public ApplicationData deserializeAppData(Context objContext, String strAppDataFileName) throws Exception
    {
        ApplicationData newObjget = null;
        try
        {
            if(objContext!=null)
            {
                // getFileStreamPath and openFileInput resolve the same name in the same private
                // directory, so the exists check guards the open below.
                File textsFile = objContext.getFileStreamPath(strAppDataFileName);
                if(textsFile.exists())
                {
                    // try-with-resources closes the object stream and the file stream even when
                    // readObject throws.
                    try (FileInputStream fis = objContext.openFileInput(strAppDataFileName);
                         ObjectInputStream oin = new ObjectInputStream(fis)) {
                        newObjget = (ApplicationData) oin.readObject();
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return newObjget;
    }

    /**
     * Opens a new features sheet unless one is already showing, in which case the request is
     * ignored.
     */
    public void displayFeaturesBottomSheet(ArrayList<ClsFeaturesData> arrayList){
        try {
            if(featuresBottomSheetDialog != null && featuresBottomSheetDialog.isShowing()){
                //nothing to do
            }else{
                featuresBottomSheetDialog = new BottomSheetDialog(this);
                View listFltrBtmSheetView = getLayoutInflater().inflate(R.layout.features_bottomsheet,null);
                featuresBottomSheetDialog.setContentView(listFltrBtmSheetView);
                featuresBottomSheetDialog.show();

                // The material library's internal sheet frame is made transparent so the inflated
                // layout's own background shows, and set to expanded so the sheet opens at full
                // height rather than peeking.
                FrameLayout bottomSheet = (FrameLayout)featuresBottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    bottomSheet.setBackgroundResource(android.R.color.transparent);
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                ImageView cal_done =listFltrBtmSheetView.findViewById(R.id.cal_done);
                ImageView closeBtn =listFltrBtmSheetView.findViewById(R.id.closeBtn);
                LinearLayout containerFeatures = listFltrBtmSheetView.findViewById(R.id.containerFeatures);
                // Fills the sheet and, through getFeaturesListDisplay, replaces
                // clsGetFeatureListing, tying the Done handler to this sheet's selections.
                addFeaturesListing(arrayList, containerFeatures);

                cal_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debounced so a double tap sends the selection only once; the sheet stays
                        // open until onPostEditProtected dismisses it.
                        if(isClickValid()) {
                            onFeaturesSelectionDone();
                        }
                    }
                });

                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing discards the choices; nothing is passed on or stored.
                        featuresBottomSheetDialog.dismiss();
                    }
                });

                featuresBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the container before adding so a rebuilt listing never stacks on an earlier one; the
     * listing fills the width and wraps its height.
     */
    private void addFeaturesListing(ArrayList<ClsFeaturesData> dataArrayList, LinearLayout container) {
        try
        {
            View listingView = getFeaturesListDisplay(dataArrayList);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(listingView, params);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call makes a new listing object and keeps it in the field, so only the most recently
     * built listing's selections can be read back.
     */
    public View getFeaturesListDisplay(ArrayList<ClsFeaturesData> dataArrayList) {
        clsGetFeatureListing = new ClsGetFeatureListing(this, dataArrayList);
        clsGetFeatureListing.setStrActions("");
        return clsGetFeatureListing.getListingView();
    }

    /**
     * Filters the catalogue down to features named in strAppFeatures and marks those named in the
     * stored protected string as selected. Output order follows the catalogue, not the input
     * string. For example, with "home,chat" enabled and "home" protected, the result is Chat
     * unselected then Home selected.
     */
    private ArrayList<ClsFeaturesData> getFeaturesArrayList(String strAppFeatures){
        ArrayList<ClsFeaturesData> arrayList = new ArrayList<>();
        // Null or empty input returns an empty list, so the sheet shows no features.
        if(strAppFeatures != null && strAppFeatures.length() > 0) {
            ArrayList<ClsFeaturesData> arrayFeatures = getAllFeaturesArray();
            // Both tests below are substring checks on plain strings, so the ids need no
            // particular separator: "chathome" enables both Chat and Home.
            String strProtectedFeatures = ClsUtilityMiviLia.getProtectedFeatures(getApplicationContext());

            // The catalogue objects are freshly built on each call, so setSelected(true) is
            // applied only to protected ids, and the rest keep the default state of a new
            // ClsFeaturesData.
            for (int i = 0; i < arrayFeatures.size(); i++) {
                String strId = arrayFeatures.get(i).getStrId();
                switch (strId) {
                    case "appointments":
                        if (strAppFeatures.contains("appointments")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("appointments")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "networkcontacts":
                        if (strAppFeatures.contains("networkcontacts")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("networkcontacts")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "chat":
                        if (strAppFeatures.contains("chat")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("chat")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "exercises":
                        if (strAppFeatures.contains("exercises")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("exercises")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "home":
                        if (strAppFeatures.contains("home")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("home")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "journals":
                        if (strAppFeatures.contains("journals")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("journals")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "myprofile":
                        if (strAppFeatures.contains("myprofile")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("myprofile")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "account":
                        if (strAppFeatures.contains("account")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("account")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "myschool":
                        if (strAppFeatures.contains("myschool")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("myschool")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "reports":
                        if (strAppFeatures.contains("reports")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("reports")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "selfcare":
                        if (strAppFeatures.contains("selfcare")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("selfcare")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "shares":
                        if (strAppFeatures.contains("shares")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("shares")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    case "stories":
                        if (strAppFeatures.contains("stories")) {
                            if(strProtectedFeatures != null && strProtectedFeatures.contains("stories")){
                                arrayFeatures.get(i).setSelected(true);
                            }
                            arrayList.add(arrayFeatures.get(i));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Fixed catalogue of thirteen id and display-name pairs in display order. "myprofile" and
     * "account" both use the label "My Profile", so when both are enabled two rows show the same
     * text.
     */
    private ArrayList<ClsFeaturesData> getAllFeaturesArray(){
        ArrayList<ClsFeaturesData> arrayplatform = new ArrayList<>();

        ClsFeaturesData clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("appointments");
        clsPlatformData.setStrName("Appointments");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("chat");
        clsPlatformData.setStrName("Chat");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("networkcontacts");
        clsPlatformData.setStrName("Crisis Info");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("exercises");
        clsPlatformData.setStrName("Exercises");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("home");
        clsPlatformData.setStrName("Home");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("journals");
        clsPlatformData.setStrName("Journals");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("myprofile");
        clsPlatformData.setStrName("My Profile");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("account");
        clsPlatformData.setStrName("My Profile");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("myschool");
        clsPlatformData.setStrName("My Campus");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("reports");
        clsPlatformData.setStrName("Reports");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("selfcare");
        clsPlatformData.setStrName("Self Care");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("shares");
        clsPlatformData.setStrName("Shares");
        arrayplatform.add(clsPlatformData);

        clsPlatformData = new ClsFeaturesData();
        clsPlatformData.setStrId("stories");
        clsPlatformData.setStrName("Stories");
        arrayplatform.add(clsPlatformData);

        return arrayplatform;
    }

    /**
     * Sends the current selection to the settings fragment only if it is visible; otherwise the
     * selection is dropped. Nothing is saved here.
     */
    private void onFeaturesSelectionDone(){
        try{
            if(clsGetFeatureListing != null) {
                ArrayList<ClsFeaturesData> arrayList = clsGetFeatureListing.getSelectedData();
                SettingsFragment objSettingsFrag = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.SETTINGS_FRAG_TAG");
                if(objSettingsFrag != null && objSettingsFrag.isVisible()) {
                    objSettingsFrag.onFeaturesSelectionDone(arrayList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepts a click only if at least 1000 ms have passed since the last accepted one, and only
     * an accepted click moves the timestamp. For example, with the last accepted click at 1000, a
     * click at 1500 is rejected (500 < 1000), and one at 2100 is accepted and sets the timestamp
     * to 2100.
     */
    private boolean isClickValid() {
        // Preventing multiple clicks, using threshold of 1 second
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < CLICK_TIME_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

}
