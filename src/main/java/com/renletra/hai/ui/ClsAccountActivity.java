/*
 * Hosts the account area, where one container swaps between the account, edit-account, profile,
 * password, PIN, passcode, close-account, devices and feedback screens, each committed under a
 * string tag. Screens call back into the activity through their listener interfaces, which are
 * wired up in onAttachFragment, to move between screens, show the blocking progress overlay, set
 * the toolbar title, pick or capture a profile image and upload it. Toolbar taps and system back
 * go through handleDoneBtnClick and onBackPressedLogic. Both look up tagged screens and act on
 * whichever one is visible. Sign-out and account closure clear stored data and restart the startup
 * screen in a fresh task.
 */
package com.renletra.hai.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanranex.main.ClsGetCamera2;
import com.mivilia.account.accountUtility.ClsAccountUtility;
import com.mivilia.account.accountUtility.ClsUploadFilesService;
import com.mivilia.devices.ClsDevices;
import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.taskRunner.ClsUploadFilesListener;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;
import com.pribeno.account.AccountFragment;
import com.pribeno.account.AccountFragmentUpdated;
import com.pribeno.account.ChangePasscodeFragment;
import com.pribeno.account.ChangePasswordFragment;
import com.pribeno.account.ChangePinFragment;
import com.pribeno.account.CloseAccountFragment;
import com.pribeno.account.EditAccountFragment;
import com.pribeno.account.EditProfileFragment;
import com.pribeno.devices.ClsDevicesDetailsFragment;
import com.pribeno.devices.ClsDevicesFragment;
import com.pribeno.feedback.ClsFeedbackAddFragment;
import com.pribeno.feedback.ClsFeedbacksFragment;
import com.pribeno.utility.ClsUtilityPribeNo;
import com.pribeno.webview.Cls_WebViewFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

/**
 * Implements the listener interfaces of the screens it hosts, so those screens drive navigation,
 * the progress overlay and the toolbar through this one activity rather than through each other.
 */
public class ClsAccountActivity extends AppCompatActivity implements AccountFragmentUpdated.AccountFragInterface, ChangePinFragment.ChangePinFragListener, ChangePasswordFragment.ChangePasswordFragListener, ChangePasscodeFragment.ChangePasscodeFragListener, CloseAccountFragment.CloseAccountFragListener, EditProfileFragment.EditProfileFragListener, EditAccountFragment.EditAccountFragListener, ClsDevicesFragment.DevicesFragListener, ClsDevicesDetailsFragment.DeviceDetailsFragListener, ClsFeedbacksFragment.FeedbacksFragListener, ClsFeedbackAddFragment.FeedbackAddFragListener {

    /**
     * The single FrameLayout that every screen change in this activity targets; its id is also
     * handed to several screens through setData or initContainerId.
     */
    private FrameLayout container;
    /**
     * Anchor view passed to the root screen when the toolbar actions item is tapped;
     * onDetailsmenuClick does nothing if it is null.
     */
    private View menu_ref;
    /**
     * Root screen, created once by getAccountFragment and returned again on later calls within the
     * same activity instance.
     */
    private AccountFragmentUpdated accountFragmentUpdated;
    private ProgressBar progressBar;
    /**
     * Overlay dialog shown together with the progress bar; while it is showing, onBackPressedLogic
     * ignores back.
     */
    private Dialog dialog;

    /**
     * Read only in onCreateOptionsMenu to set the visibility of the actions and done items, so a
     * change takes effect only after invalidateOptionsMenu rebuilds the menu.
     */
    private boolean blnMenuActions, blnMenuDone;
    private Toolbar myToolbar;
    /**
     * Title last stored by handleActionBarUI; empty at start, so setActionBar begins with a blank
     * title.
     */
    private String strActivityTitle = "";
    /**
     * Used as boolean extra keys in the result intent built by closeActivityWithResult, not as
     * values.
     */
    private final String EXTRA_ACCOUNT_CLOSED = "109";
    private final String EXTRA_ACCOUNT_SIGNOUT = "139";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        try
        {
            // requestWindowFeature has to run before setContentView, because the framework throws
            // if it is requested after content is set, so this order must be kept.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setWindowProperties(R.color.wenoi_app_color);
            hideKeyboard(this);
            setContentView(R.layout.account_activity);
            // registerViews assigns myToolbar and container, so it must run before setActionBar
            // and openFragment, which both dereference them.
            registerViews();
            setActionBar(myToolbar);
            // The overlay dialog is built before the first screen is opened, so calls to
            // handleProgressBar from that screen find a dialog to show.
            setTransparentDialog();
            // The root screen also goes on the back stack. The back callback finishes the activity
            // while this screen is visible, so back never pops the stack down to an empty
            // container. A recreated activity already holds its screens again, so none is added.
            if (getSupportFragmentManager().findFragmentById(container.getId()) == null) {
                openFragment(container, getAccountFragment(), "com.pribeno.utility.ACCOUNT_FRAG_TAG");
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void registerViews()
    {
        try
        {
            // Assigns the views that later code reads; a failure here leaves them null, which the
            // null checks in showProgressBar and onBackPressedLogic tolerate.
            myToolbar = (Toolbar) findViewById(R.id.account_toolbar);
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setIndeterminate(true);

            // BlendModeColorFilter exists only from Android 10 (API 29); older devices take the
            // PorterDuff overload of setColorFilter with the same app colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this, R.color.wenoi_app_color), BlendMode.SRC_ATOP));
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.wenoi_app_color), PorterDuff.Mode.SRC_IN);
            }

            // Starts hidden; showProgressBar and hideProgressBar toggle it, and onBackPressedLogic
            // treats a visible bar as a reason to ignore back.
            progressBar.setVisibility(View.GONE);
            container = (FrameLayout) findViewById(R.id.container);
            menu_ref = (View) findViewById(R.id.menu_ref);

            // Enabled from the start and tied to this activity's lifecycle, so system back always
            // reaches onBackPressedLogic instead of the default pop-or-finish handling.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedLogic();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setActionBar(Toolbar myToolbar) {

        try {
            // getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar,
            // so the two calls must stay in this order.
            setSupportActionBar(myToolbar);
            ActionBar actionBar = getSupportActionBar();
            setPageTitle(actionBar, strActivityTitle);

            if (actionBar != null) {
                // The up arrow's taps reach onOptionsItemSelected as android.R.id.home.
                actionBar.setDisplayHomeAsUpEnabled(true);
                Drawable drawable_actionbar = ContextCompat.getDrawable(getApplicationContext(), R.drawable.wenoi_activity_actionbar);
                actionBar.setBackgroundDrawable(drawable_actionbar);

                // requireNonNull throws NullPointerException if the toolbar has no navigation or
                // overflow icon; only Resources.NotFoundException is caught here, so that
                // exception reaches the catch in onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Objects.requireNonNull(myToolbar.getNavigationIcon()).setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this, R.color.wenoi_white), BlendMode.SRC_ATOP));
                } else {
                    Objects.requireNonNull(myToolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.wenoi_white), PorterDuff.Mode.SRC_ATOP);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Objects.requireNonNull(myToolbar.getOverflowIcon()).setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this, R.color.wenoi_white), BlendMode.SRC_ATOP));
                } else {
                    Objects.requireNonNull(myToolbar.getOverflowIcon()).setColorFilter(getResources().getColor(R.color.wenoi_white), PorterDuff.Mode.SRC_ATOP);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the menu is first built and again after each invalidateOptionsMenu; returning true
     * keeps the menu displayed even when inflation failed and was only logged.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        try {
            getMenuInflater().inflate(R.menu.account_actionbar_menu, menu);
            MenuItem menu_actions = menu.findItem(R.id.menu_actions);
            MenuItem menu_done = menu.findItem(R.id.menu_done);
            // Each flag maps directly to its item: true shows it, false hides it.
            if(blnMenuActions){
                menu_actions.setVisible(true);
            }else{
                menu_actions.setVisible(false);
            }
            if(blnMenuDone){
                menu_done.setVisible(true);
            }else{
                menu_done.setVisible(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The actions, done and up items each return true to mark the tap as handled; any other id
        // goes to the superclass.
        int itemId = item.getItemId();

        if(itemId == R.id.menu_actions){
            onDetailsmenuClick(menu_ref);
            return true;
        }

        else if (itemId == R.id.menu_done) {
            handleDoneBtnClick();
            return true;

        } else if (itemId == android.R.id.home) {
            // The up arrow takes the same path as system back, including being ignored while the
            // overlay is up.
            onBackPressedLogic();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    //Sets the properties of the Window
    public void setWindowProperties(int intResId){

        try{
            Window window = getWindow();
            // setStatusBarColor only has an effect when the translucent status flag is cleared and
            // the window draws the system bar backgrounds, so both flag changes must come first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, intResId));
            // The light status bar flag asks for dark status icons; setSystemUiVisibility replaces
            // any visibility flags set earlier.
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    //Hides the keyboard from window
    public void hideKeyboard(Activity activity){

        try{
            //Hide the Keyboard
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            // Acts only when the input method reports it is accepting text and a view has focus,
            // since hiding needs that view's window token; otherwise nothing happens.
            if (inputManager.isAcceptingText()){
                View focusView = activity.getCurrentFocus();
                if(focusView != null){
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Showing raises the dialog before the bar, and hiding reverses that order. onBackPressedLogic
     * acts again only after both the bar and the dialog are down.
     */
    @Override
    public void handleProgressBar(boolean blnShow) {
        try {
            if(blnShow) {
                showTransparentDialog();
                showProgressBar();
            }else{
                hideProgressBar();
                hideTransparentDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wraps the whole title in a white ForegroundColorSpan so it draws white regardless of the
     * toolbar theme. A null or empty title clears the title, and a null action bar leaves
     * everything unchanged.
     */
    private void setPageTitle(ActionBar actionBar, String strActivityTitle) {
        if (actionBar != null) {
            try {
                if (strActivityTitle != null && strActivityTitle.length() > 0) {
                    SpannableString s = new SpannableString(strActivityTitle);
                    s.setSpan(new ForegroundColorSpan(android.graphics.Color.WHITE), 0, strActivityTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    actionBar.setTitle(s);
                } else {
                    actionBar.setTitle("");
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the fragment manager as each child screen attaches, including screens restored
     * after recreation. The chain stops at the first matching type, and a fragment of any other
     * type gets no listener.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {

        try {
            if (fragment instanceof AccountFragmentUpdated) {
                AccountFragmentUpdated accountFragment = (AccountFragmentUpdated) fragment;
                accountFragment.initAccountFragInterface(this);
            }
            else if(fragment instanceof EditAccountFragment) {
                EditAccountFragment editAccountFragment = (EditAccountFragment) fragment;
                editAccountFragment.initEditAccountFragListener(this);
            }

            else if(fragment instanceof ChangePasswordFragment) {
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) fragment;
                changePasswordFragment.initChangePasswordFragListener(this);
            }

            else if(fragment instanceof ChangePinFragment) {
                ChangePinFragment changePinFragment = (ChangePinFragment) fragment;
                changePinFragment.initChangePinFragListener(this);
            }

            else if(fragment instanceof ChangePasscodeFragment) {
                ChangePasscodeFragment changePasscodeFragment = (ChangePasscodeFragment) fragment;
                changePasscodeFragment.initChangePasscodeFragListener(this);
            }

            else if(fragment instanceof CloseAccountFragment) {
                CloseAccountFragment closeAccountFragment = (CloseAccountFragment) fragment;
                closeAccountFragment.initCloseAccountFragListener(this);
            }

            else if(fragment instanceof EditProfileFragment) {
                EditProfileFragment editProfileFragment = (EditProfileFragment) fragment;
                editProfileFragment.initEditProfileFragListener(this);
            }
            else if(fragment instanceof ClsDevicesFragment) {
                ClsDevicesFragment devicesFragment = (ClsDevicesFragment) fragment;
                devicesFragment.initListener(this);
            } else if(fragment instanceof ClsDevicesDetailsFragment) {
                ClsDevicesDetailsFragment devicesDetailsFragment = (ClsDevicesDetailsFragment) fragment;
                devicesDetailsFragment.initListener(this);
            } else if(fragment instanceof ClsFeedbacksFragment) {
                ClsFeedbacksFragment feedbacksFragment = (ClsFeedbacksFragment) fragment;
                feedbacksFragment.initListener(this);
            } else if(fragment instanceof ClsFeedbackAddFragment) {
                ClsFeedbackAddFragment feedbackAddFragment = (ClsFeedbackAddFragment) fragment;
                feedbackAddFragment.initListener(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the container's contents without adding a back stack entry, so back cannot return
     * to the replaced screen.
     */
    public void accountFragmentTransaction(FragmentManager fm, Fragment f, int containerId, String strTag) {

        try {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(containerId, f, strTag);
            fragmentTransaction.commit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The null check covers calls made before registerViews has assigned the bar.
     */
    private void showProgressBar() {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void hideProgressBar() {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if setTransparentDialog failed and left the dialog null.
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

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Dismissing before super.onDestroy avoids a leaked-window error if the overlay is still up
     * when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        hideTransparentDialog();
        super.onDestroy();
    }

    /**
     * Built non-cancelable by back or outside touch, so only hideTransparentDialog removes it. The
     * transparent background and cleared dim flag make it an invisible overlay shown alongside the
     * progress bar.
     */
    private void setTransparentDialog() {

        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The lower-case variant is required by a listener interface; it forwards the flag unchanged.
     */
    @Override
    public void handleProgressbar(boolean blnShow) {
        handleProgressBar(blnShow);
    }

    /**
     * popBackStackImmediate applies the pop synchronously, so the previous screen is current when
     * this returns.
     */
    @Override
    public void goBackToAccount() {
        try{
            getSupportFragmentManager().popBackStackImmediate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The screen gets the container id and email before it is committed. Its tag must match the
     * lookups in handleDoneBtnClick and onBackPressedLogic, or those will not find it.
     */
    @Override
    public void moveToChangePasswordFragment(String strEmail) {
        try{
            ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
            changePasswordFragment.setData(container.getId(), strEmail);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), changePasswordFragment, container.getId(), "com.pribeno.utility.CHANGE_PWD_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void goToGenderFragment(Bundle bundle) {

    }

    /**
     * Same pattern as the other moveTo methods, with no data handed to the new screen.
     */
    @Override
    public void moveToDevicesFragment() {
        try{
            ClsDevicesFragment devicesFragment = new ClsDevicesFragment();
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), devicesFragment, container.getId(), "com.pribeno.utility.DEVICES_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The chosen device is handed to the details screen before the transaction, so the screen has
     * it when it is created.
     */
    @Override
    public void moveToDeviceDetailsFragment(ClsDevices clsDevice) {
        try{
            ClsDevicesDetailsFragment clsDevicesDetailsFragment = new ClsDevicesDetailsFragment();
            clsDevicesDetailsFragment.setDetailsData(clsDevice);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), clsDevicesDetailsFragment, container.getId(), "com.pribeno.utility.DEVICE_DETAILS_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void moveToFeedbacksFragment() {
        try{
            ClsFeedbacksFragment clsFeedbacksFragment = new ClsFeedbacksFragment();
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), clsFeedbacksFragment, container.getId(), "com.pribeno.utility.FEEDBACKS_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The devices and feedback screens call this name; it pops the back stack exactly as
     * goBackToAccount does.
     */
    @Override
    public void goBack() {
        goBackToAccount();
    }

    @Override
    public void moveToAddFeedback() {
        try{
            ClsFeedbackAddFragment feedbackAddFragment = new ClsFeedbackAddFragment();
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), feedbackAddFragment, container.getId(), "com.pribeno.utility.FEEDBACK_ADD_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Changes only the visible title; unlike handleActionBarUI it neither stores the title in
     * strActivityTitle nor rebuilds the menu.
     */
    @Override
    public void handleTitle(String strTitle) {
        setPageTitle(getSupportActionBar(), strTitle);
    }

    /**
     * blnRemovePin is passed through to the PIN screen together with the email and container id.
     */
    @Override
    public void moveToChangePinFragment(String strEmail, boolean blnRemovePin) {
        try{
            ChangePinFragment changePinFragment = new ChangePinFragment();
            changePinFragment.setData(container.getId(), strEmail, blnRemovePin);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), changePinFragment, container.getId(), "com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirrors moveToChangePinFragment for the passcode screen and passes the same three values.
     */
    @Override
    public void moveToChangePasscodeFragment(String strEmail, boolean blnRemovePin) {
        try{
            ChangePasscodeFragment changePasscodeFragment = new ChangePasscodeFragment();
            changePasscodeFragment.setData(container.getId(), strEmail, blnRemovePin);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), changePasscodeFragment, container.getId(), "com.pribeno.utility.CHANGE_PASSCODE_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The close-account screen receives the container id and email before it is committed.
     */
    @Override
    public void moveToCloseAccFragment(String strEmail) {
        try{
            CloseAccountFragment closeAccountFragment = new CloseAccountFragment();
            closeAccountFragment.setData(container.getId(), strEmail);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), closeAccountFragment, container.getId(), "com.pribeno.utility.CLOSE_ACC_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The bundle becomes the screen's arguments, which the fragment manager saves and restores
     * with the fragment.
     */
    @Override
    public void moveToEditProfileFragment(Bundle bundle) {
        try {

            EditProfileFragment editProfileFragment = new EditProfileFragment();
            editProfileFragment.initContainerId(container.getId());
            editProfileFragment.setArguments(bundle);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), editProfileFragment, container.getId(), "com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Forwards the anchor view only while the root screen is visible; with a null anchor or a root
     * that is not visible, nothing happens.
     */
    public void onDetailsmenuClick(View refView){
        if (refView != null) {

            try {
                AccountFragment objAccountFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.ACCOUNT_FRAG_TAG");

                if (objAccountFragment != null && objAccountFragment.isVisible()) {
                    objAccountFragment.handleOnMenuOptionsPressed(refView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the screens that can submit, in a fixed order, and calls submit on the first
     * visible one, so each tap triggers at most one submit.
     */
    public void handleDoneBtnClick() {

        try {
            EditAccountFragment objEditAccountFragment = (EditAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_ACCOUNT_FRAG_TAG");
            ChangePasswordFragment objChangePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PWD_FRAG_TAG");
            ChangePinFragment objChangePinFragment = (ChangePinFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
            CloseAccountFragment objCloseAccountFragment = (CloseAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CLOSE_ACC_FRAG_TAG");
            EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");

            if (objEditAccountFragment != null && objEditAccountFragment.isVisible()) {
                objEditAccountFragment.onSubmitBtnClick();

            } else if (objChangePasswordFragment != null && objChangePasswordFragment.isVisible()) {
                objChangePasswordFragment.onSubmitChangepassword();

            } else if (objChangePinFragment != null && objChangePinFragment.isVisible()) {
                objChangePinFragment.onSubmitChangePin();

            } else if (objCloseAccountFragment != null && objCloseAccountFragment.isVisible()) {
                objCloseAccountFragment.onSubmitClick();

            } else if(editProfileFragment != null && editProfileFragment.isVisible()) {
                editProfileFragment.onSubmitClick();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the overlay is up. Otherwise the first visible tagged screen handles back
     * itself; on the root screen the activity finishes, and if no tagged screen is visible nothing
     * happens.
     */
    public void onBackPressedLogic(){
        try {
            // Example: after handleProgressBar(true) both the dialog and the bar are showing, so
            // this condition is false and back is ignored until handleProgressBar(false) hides
            // both.
            if((dialog == null || !dialog.isShowing()) && (progressBar == null || progressBar.getVisibility() != View.VISIBLE)){
                AccountFragmentUpdated objAccountFragment = (AccountFragmentUpdated) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.ACCOUNT_FRAG_TAG");
                EditAccountFragment objEditAccountFragment = (EditAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_ACCOUNT_FRAG_TAG");
                ChangePasswordFragment objChangePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PWD_FRAG_TAG");
                ChangePinFragment objChangePinFragment = (ChangePinFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
                ChangePasscodeFragment objChangePasscodeFragment = (ChangePasscodeFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PASSCODE_FRAG_TAG");
                CloseAccountFragment objCloseAccountFragment = (CloseAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CLOSE_ACC_FRAG_TAG");
                Cls_WebViewFragment objWebViewFragment = (Cls_WebViewFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.WEBVIEW_FRAG_TAG");
                EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
                ClsDevicesFragment devicesFragment = (ClsDevicesFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.DEVICES_FRAG_TAG");
                ClsDevicesDetailsFragment devicesDetailsFragment = (ClsDevicesDetailsFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.DEVICE_DETAILS_FRAG_TAG");
                ClsFeedbacksFragment feedbacksFragment = (ClsFeedbacksFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.FEEDBACKS_FRAG_TAG");
                ClsFeedbackAddFragment feedbackAddFragment = (ClsFeedbackAddFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.FEEDBACK_ADD_FRAG_TAG");


                // The root is checked first, and back there finishes the activity rather than
                // popping the stack to an empty container.
                if (objAccountFragment != null && objAccountFragment.isVisible()) {
                    goBackToHomePage();

                } else if (objEditAccountFragment != null && objEditAccountFragment.isVisible()) {
                    objEditAccountFragment.goBackToAccount();

                } else if (objChangePasswordFragment != null && objChangePasswordFragment.isVisible()) {
                    objChangePasswordFragment.goBackToAccount();

                } else if (objChangePinFragment != null && objChangePinFragment.isVisible()) {
                    // The PIN and passcode screens take false on a plain back.
                    objChangePinFragment.goBackToAccount(false);

                } else if(objChangePasscodeFragment != null && objChangePasscodeFragment.isVisible()) {
                    objChangePasscodeFragment.goBackToAccount(false);

                } else if (objCloseAccountFragment != null && objCloseAccountFragment.isVisible()) {
                    objCloseAccountFragment.goBackToAccount();

                } else if (objWebViewFragment != null && objWebViewFragment.isVisible()) {
                    objWebViewFragment.goBack();

                } else if(editProfileFragment != null && editProfileFragment.isVisible()) {
                    editProfileFragment.goBackToAccount();
                } else if(devicesFragment != null && devicesFragment.isVisible()) {
                    devicesFragment.onClickBack();
                } else if(devicesDetailsFragment != null && devicesDetailsFragment.isVisible()) {
                    devicesDetailsFragment.onClickBack();
                } else if(feedbacksFragment != null && feedbacksFragment.isVisible()) {
                    feedbacksFragment.onClickBack();
                } else if(feedbackAddFragment != null && feedbackAddFragment.isVisible()) {
                    feedbackAddFragment.onClickBack();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the new entry to the list screen the fragment manager still holds, then pops back to
     * it, so the entry is already there on return. With blnAdd false, or no list screen found, it
     * only pops.
     */
    @Override
    public void goBackToFeedbacksFragment(boolean blnAdd, String strName, String strDescription) {
        try{
            ClsFeedbacksFragment feedbacksFragment = (ClsFeedbacksFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.FEEDBACKS_FRAG_TAG");
            if(feedbacksFragment != null && blnAdd) {
                feedbacksFragment.addFeedback(strName, strDescription);
            }
            getSupportFragmentManager().popBackStackImmediate();
        }catch (Exception e){
            // Unlike the other handlers, a failure here is rethrown wrapped in RuntimeException
            // rather than logged.
            throw new RuntimeException(e);
        }
    }

    //Handles the upload image of edit account
    private void handleEditAccountImageUpload(String strApiName, String strType, String strAvatarId, String strFileSrcPath){

        try{
            // A null or empty path skips the upload, and then no listener callback ever runs, so
            // the caller must hide any progress it showed.
            if(strFileSrcPath != null && strFileSrcPath.length() > 0){

                //add the data to hash map
                HashMap<String,String> objHashmapData = addDatatoHashMap(strType, strAvatarId);

                final ClsUploadFilesService objUploadFilesService = new ClsUploadFilesService();//creating object for the upload files service
                // Sends the file with the base URL, the current session id and the form fields;
                // the outcome arrives in onFileUpload.
                objUploadFilesService.handleFileUpload(getApplicationContext(), ClsConstantsUtil.BASE_URL, ClsUtilityMiviLia.getSessionId(getApplicationContext()), strFileSrcPath, strApiName, objHashmapData, new ClsUploadFilesListener() {
                    @Override
                    public void onFileUpload(boolean isSuccess) {

                        try{
                            // The outcome reaches only an edit-profile screen that is still
                            // visible. If the user has left it, the result is dropped, but the
                            // finally block still hides the progress.
                            EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");

                            if(editProfileFragment != null && editProfileFragment.isVisible()){

                                if(isSuccess){
                                    editProfileFragment.onUploadSuccess();
                                }else{
                                    editProfileFragment.onUploadFailed();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally{
                            handleProgressbar(false);
                        }
                    }

                    @Override
                    public void handleProgressBar(boolean blShow, String strFilePath) {
                        handleProgressbar(true);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the form fields sent with the file under the keys "type" and "ref"; null values are
     * stored as given, since HashMap accepts them.
     */
    private HashMap<String,String> addDatatoHashMap(String strType, String strAvatarId){
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("type", strType);
        hashMap.put("ref", strAvatarId);

        return hashMap;
    }


    /**
     * Closes the account area; onBackPressedLogic reaches this only from the root screen.
     */
    public void goBackToHomePage(){
        try {
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored app data, overwrites the three image fields and writes it back on a new
     * thread, keeping the file work off the calling thread. If nothing is stored, nothing is
     * written.
     */
    public void updateInAppData(String strImageUrl, String strThumbnailUrl, String strImageDateTime) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try{
                    ApplicationData applicationData = ClsStartupUtility.deserializeAppData(getApplicationContext(), ClsConstantsUtil.APP_DATA_FILENAME);
                    if(applicationData != null){
                        applicationData.setImageUrl(strImageUrl);
                        applicationData.setThumbnailUrl(strThumbnailUrl);
                        applicationData.setImagedatetime(strImageDateTime);

                        ClsStartupUtility.updateAppData(getApplicationContext(), ClsConstantsUtil.APP_DATA_FILENAME, applicationData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        Thread th = new Thread(runnable);
        th.start();
    }

    /**
     * Deletes the stored app data file on a new thread; the caller does not wait for it to finish.
     */
    public void clearAppData(){

        try{
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    ClsStartupUtility.clearAppData(getApplicationContext(), ClsConstantsUtil.APP_DATA_FILENAME);
                }
            };
            Thread th = new Thread(runnable);
            th.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The picker's result comes back through onActivityResult with the given request code;
     * onActivityResultLogic treats 311 as a gallery pick.
     */
    private void openGallery(int intOnResultActivityCode) {

        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, intOnResultActivityCode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The camera helper receives this activity as both context and result target, the member's
     * temporary profile image directory and both request codes; its result is read under request
     * code 312.
     */
    public void openCamera(int intOnResultCameraActivityCode, int intOnResultVideoActivityCode){

        try{
            ClsGetCamera2 clsGetCamera2 = new ClsGetCamera2(this, this, ClsAccountUtility.getTempProfileImageDirPath(ClsUtilityMiviLia.getMemberDirPath(getApplicationContext())), true, intOnResultCameraActivityCode, intOnResultVideoActivityCode);
            clsGetCamera2.launchCam2ActCaptureMode("CaptureMode", true,true, true,1, false, false,0,false, 1, 100, 3, false, false, true, false, false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResultLogic(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {

        // 311: image picked from the gallery
        if(requestCode == 311){
            if(data == null){
                return;
            }

            try {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    // getPathFromURI turns the picked content URI into a file path; a null or
                    // empty path means no image is applied.
                    String path = ClsAccountUtility.getPathFromURI(this, selectedImageUri);
                    if (path != null && path.length() > 0) {
                        onProfileImageSelected(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 312: image captured with the camera
        else if(requestCode == 312){
            try {
                if (resultCode == RESULT_OK){
                    if(data != null){

                        String result = data.getStringExtra("strFilePath");
                        String strMode = data.getStringExtra("strMode");
                        // Only a result whose mode is exactly "capture" and whose strFilePath
                        // extra is non-empty is applied; any other mode is ignored.
                        if(strMode != null && strMode.length() > 0 && strMode.contentEquals("capture")) {
                            if (result != null && result.length() > 0) {
                                onProfileImageSelected(result);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The path is applied only while the edit-profile screen is visible; otherwise the selection
     * is dropped.
     */
    public void onProfileImageSelected(String strFilePath){

        try{
            EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
            if(editProfileFragment != null && editProfileFragment.isVisible()) {
                editProfileFragment.setProfileImage(strFilePath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the new member name through the shared utility so other screens read the updated
     * value.
     */
    public void userAcctEdited(String userName) {
        ClsUtilityMiviLia.setMemberName(getApplicationContext(), userName);
    }

    /**
     * Example: signoutAccount passes "139", so the caller receives RESULT_OK with a boolean extra
     * keyed "139" set to true. finish only marks the activity as finishing, so the caller's
     * following statements still run.
     */
    private void closeActivityWithResult(String strExtraValue){

        try{
            Intent intent = new Intent();
            intent.putExtra(strExtraValue, true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadImageInImageView(Context context, String strFilePath, ImageView imageView, int defaultResImage) {
        // Delegates to the shared utility, which loads the file into the view with defaultResImage
        // as the fallback image.
        ClsAccountUtility.loadImageView(context, strFilePath, imageView, defaultResImage);
    }

    /**
     * Stores the title in strActivityTitle, and invalidateOptionsMenu makes onCreateOptionsMenu
     * rebuild the items from blnMenuActions and blnMenuDone before the title is applied.
     */
    @Override
    public void handleActionBarUI(String strTitle, boolean isDoneBtnAvailable, boolean isMenuBtnAvailable) {

        try{
            blnMenuActions = false;
            blnMenuDone = false;
            strActivityTitle = strTitle;
            invalidateOptionsMenu();
            ActionBar actionBar = getSupportActionBar();
            setPageTitle(actionBar, strTitle);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay on the main thread, then on a background thread shrinks and reorients the
     * picked image, saves it to the temporary profile file and starts the upload. It expects
     * exactly four strings: type, avatar id, file path and maximum size.
     */
    private class HandleUploadImageSelectedAsync extends AsyncTask<String, Void, Void> {

        /**
         * Tells onPostExecute whether the upload listener has taken over hiding the progress.
         */
        private boolean blnUploadStarted = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            handleProgressBar(true);
        }

        @Override
        protected Void doInBackground(String... params) {

            try{
                // Any other number of parameters skips all work, and onPostExecute then hides the
                // progress.
                if(params != null && params.length == 4){

                    String strType = params[0];
                    String strAvatarId = params[1];
                    String strFilePath = params[2];

                    // With no path the upload helper returns at once, and blnUploadStarted stays
                    // false, so onPostExecute hides the overlay.
                    if (strFilePath == null || strFilePath.length() <= 0) {
                        handleEditAccountImageUpload("editaccountimage", strType, strAvatarId, strFilePath);
                        return null;
                    } else {

                        // parseInt throws NumberFormatException for a non-numeric size. The catch
                        // logs it, no upload starts, and onPostExecute hides the overlay.
                        int intMaxImageSize = Integer.parseInt(params[3]);
                        File image = new File(strFilePath);
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                        // resizeBitmap limits the image by intMaxImageSize, and modifyOrientation
                        // then receives the original file path along with the resized bitmap.
                        bitmap = ClsAccountUtility.resizeBitmap(bitmap, intMaxImageSize);
                        bitmap = ClsAccountUtility.modifyOrientation(bitmap, strFilePath);
                        // The processed image is written to the temporary profile file path, and
                        // that new file, not the original, is what gets uploaded.
                        image = ClsAccountUtility.saveImageToFile(bitmap, ClsAccountUtility.getTempProfileImageFilePath(ClsUtilityMiviLia.getMemberDirPath(getApplicationContext())), "");

                        handleEditAccountImageUpload("editaccountimage", strType, strAvatarId, image.getAbsolutePath());
                        // Set only after the upload call has been made, so onPostExecute leaves
                        // hiding the overlay to the listener.
                        blnUploadStarted = true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        /**
         * When an upload was started, the progress shown in onPreExecute is hidden in the upload
         * listener's onFileUpload. Otherwise it is hidden here.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!blnUploadStarted) {
                handleProgressBar(false);
            }
        }
    }

    /**
     * The bundle becomes the screen's arguments. The tag must match the lookups in
     * handleDoneBtnClick and onBackPressedLogic.
     */
    @Override
    public void goToEditAccount(Bundle bundle) {

        try {
            EditAccountFragment editAccountFragment = new EditAccountFragment();
            editAccountFragment.initContainerId(container.getId());
            editAccountFragment.setArguments(bundle);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), editAccountFragment, container.getId(), "com.pribeno.utility.EDIT_ACCOUNT_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full image goes into the given view with the default avatar as fallback. The thumbnail
     * is fetched with no view and 0 as its default resource, and both calls take the same image
     * date-time.
     */
    @Override
    public void setProfileImage(ImageView imageView, String strImageUrl, String strThumbnailUrl, String strImageDateTime) {

        ClsAccountUtility.downloadMemberProfileImage(getApplicationContext(),  ClsUtilityMiviLia.getMemberDirPath(getApplicationContext()),  strImageUrl, strImageDateTime, imageView, R.drawable.wenoi_avatar_default);
        ClsAccountUtility.downloadMemberProfileThumbnail(getApplicationContext(),  ClsUtilityMiviLia.getMemberDirPath(getApplicationContext()),  strThumbnailUrl, strImageDateTime, null, 0);
    }

    /**
     * Sets the result and finishes, then clears stored app data on a background thread and clears
     * logout data. It also drops the shared settings object and starts the startup screen in a new
     * task that replaces the current one.
     */
    @Override
    public void accountClosed() {
        closeActivityWithResult(EXTRA_ACCOUNT_CLOSED);
        clearAppData();
        ClsUtilityMiviLia.clearDataOnLogout(getApplicationContext());
        // obClsSettings is a static shared field, so any later reader sees null until it is set
        // again.
        ClsUtilityMiviLia.obClsSettings = null;

        Intent intent = new Intent(this, ClsStartupActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, leaving the
        // startup screen as the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void userAccountEdited(String strUserName) {
        userAcctEdited(strUserName);
    }

    @Override
    public void signupAccount() {

    }

    /**
     * Same teardown as accountClosed; only the result extra key differs.
     */
    @Override
    public void signoutAccount() {

        closeActivityWithResult(EXTRA_ACCOUNT_SIGNOUT);
        clearAppData();
        ClsUtilityMiviLia.clearDataOnLogout(getApplicationContext());
        ClsUtilityMiviLia.obClsSettings = null;

        Intent intent = new Intent(this, ClsStartupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The parameter named resultCode is used as the request code for the gallery picker.
     */
    @Override
    public void openGalleryForResult(int resultCode) {
        openGallery(resultCode);
    }

    @Override
    public void openCameraForResult(int intOnResultCameraActivityCode, int intOnResultVideoActivityCode) {
        openCamera(intOnResultCameraActivityCode, intOnResultVideoActivityCode);
    }

    /**
     * Passes the four values in the order doInBackground reads them: type, avatar id, file path,
     * maximum size.
     */
    @Override
    public void upLoadAccountImage(String strType, String strAvatarId, String strFilePath, String strMaxImageSize) {

        new HandleUploadImageSelectedAsync().execute(strType, strAvatarId, strFilePath, strMaxImageSize);
    }

    @Override
    public void updateProfileImageDataToAppData(String strImageUrl, String strThumbnailUrl, String strImageDateTime) {
        updateInAppData(strImageUrl, strThumbnailUrl, strImageDateTime);
    }

    /**
     * super runs first so that fragments which started an activity for a result also receive it;
     * then this activity's own handling runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        try {
            onActivityResultLogic(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily once per activity instance; onCreate uses it only when the container holds no
     * screen.
     */
    public AccountFragmentUpdated getAccountFragment() {
        if(accountFragmentUpdated == null) {
            accountFragmentUpdated = new AccountFragmentUpdated();
        }

        return accountFragmentUpdated;
    }

    /**
     * Makes the container visible, replaces its contents under the given tag and records the
     * change on the back stack without a name. commit schedules the change instead of applying it
     * at once.
     */
    private void openFragment(View containerView, Fragment fragment, String strTag) {

        try {
            containerView.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(containerView.getId(), fragment, strTag);
            transaction.addToBackStack(null);
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
