/*
 * Hosts the account screens as fragments swapped into one container, and acts as the single
 * listener those fragments call back into. Fragments are found by fixed tag strings, and the
 * visible one receives the toolbar "done" and "actions" items and the back key. A non-cancelable
 * transparent dialog plus a progress bar mark busy periods, during which back presses are ignored.
 * Profile images come from the gallery or the camera through onActivityResult, are resized and
 * uploaded on a background task, and stored app data is read, updated or cleared on worker
 * threads.
 */
package com.pribeno.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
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
import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.taskRunner.ClsUploadFilesListener;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;
import com.pribeno.utility.ClsUtilityPribeNo;
import com.pribeno.webview.Cls_WebViewFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

/**
 * Implements six fragment listener interfaces, and onAttachFragment hands this activity to each
 * fragment type. Each fragment therefore reaches the toolbar, the progress UI, navigation and
 * uploads only through these callbacks.
 */
public class ClsAccountActivity extends AppCompatActivity implements AccountFragment.AccountFragInterface, ChangePinFragment.ChangePinFragListener, ChangePasswordFragment.ChangePasswordFragListener,CloseAccountFragment.CloseAccountFragListener,EditProfileFragment.EditProfileFragListener ,EditAccountFragment.EditAccountFragListener {

    /**
     * Assigned in registerViews and used by setActionBar, so registerViews must run first.
     */
    private Toolbar myToolbar;
    private ProgressBar progressBar;
    private FrameLayout container;

    /**
     * Created once in setTransparentDialog; every show and hide checks it for null, so a failed
     * creation only leaves the busy overlay off.
     */
    private Dialog dialog;

    /**
     * Visibility flags for the two toolbar items, set by handleActionBarUI and read each time
     * onCreateOptionsMenu rebuilds the menu.
     */
    private boolean blnMenuActions;
    private boolean blnMenuDone;
    /**
     * Starts empty, so the toolbar shows a blank title until a fragment calls handleActionBarUI.
     */
    private String strActivityTitle ="";
    /**
     * Anchor view handed to the account fragment when the actions item is tapped.
     */
    private View menu_ref;

    /**
     * Used as result extra keys, each carrying the value true, when the activity closes after an
     * account close or a sign-out.
     */
    private final String EXTRA_ACCOUNT_CLOSED="109";
    private final String EXTRA_ACCOUNT_SIGNOUT="139";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);

        try {
            // Must be requested before setContentView adds content, or the window raises an error.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setWindowProperties(this);
            hideKeyboard(this);

            setContentView(R.layout.account_activity);
            // Views are looked up here before setActionBar reads myToolbar and before
            // openAccountFragment reads container.
            registerViews();
            setActionBar(myToolbar);

            // The dialog is built before the first fragment opens, so that fragment's early
            // progress requests have a dialog to show.
            setTransparentDialog();
            openAccountFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void registerViews() {
        try {
            myToolbar=findViewById(R.id.account_toolbar);

            progressBar=findViewById(R.id.progressbar);
            // Colours the spinner with the app colour: BlendModeColorFilter on API 29 and above,
            // PorterDuff on older versions. The bar starts hidden and only handleProgressBar shows
            // it.
            progressBar.setIndeterminate(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this, R.color.wenoi_app_color), BlendMode.SRC_ATOP));
            else
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.wenoi_app_color), PorterDuff.Mode.SRC_IN);

            progressBar.setVisibility(View.GONE);

            // The container's id is the target of every fragment transaction and is passed to each
            // fragment it hosts.
            container= findViewById(R.id.container);

            menu_ref=findViewById(R.id.menu_ref);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setActionBar(Toolbar myToolbar) {
        try {
            setSupportActionBar(myToolbar);
            ActionBar actionBar = getSupportActionBar();
            // Clears the title at first, since strActivityTitle is still empty at this point.
            setPageTitle(actionBar,strActivityTitle);
            if (actionBar !=null){
                // Enabling the up button gives the toolbar its navigation icon, which is tinted
                // below. Only Resources.NotFoundException is caught here, so a null icon raises an
                // exception that reaches onCreate's catch.
                actionBar.setDisplayHomeAsUpEnabled(true);
                Drawable drawable_actionbar = ContextCompat.getDrawable(getApplicationContext(), R.drawable.wenoi_activity_actionbar);
                actionBar.setBackgroundDrawable(drawable_actionbar);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    myToolbar.getNavigationIcon().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this, R.color.wenoi_app_color), BlendMode.SRC_ATOP));
                else
                    myToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.wenoi_app_color), PorterDuff.Mode.SRC_ATOP);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    myToolbar.getOverflowIcon().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this, R.color.wenoi_app_color), BlendMode.SRC_ATOP));
                else
                    myToolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.wenoi_app_color), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Rebuilt after each invalidateOptionsMenu call. Both items are shown or hidden from
            // the flags last set by handleActionBarUI, so a new fragment's toolbar setup replaces
            // the previous one.
            getMenuInflater().inflate(R.menu.account_actionbar_menu, menu);
            MenuItem menu_actions = menu.findItem(R.id.menu_actions);
            MenuItem menu_done = menu.findItem(R.id.menu_done);

            if(blnMenuActions){
                menu_actions.setVisible(true);
            } else
                menu_actions.setVisible(false);

            if(blnMenuDone)
                menu_done.setVisible(true);
            else
                menu_done.setVisible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        if (id == R.id.menu_actions){
            // Passes the anchor view to the account fragment's popup menu.
            onDetailsmenuClick(menu_ref);
            return true;
        }
        if (id == R.id.menu_done){
            handleDoneBtnClick();
            return true;
        }

        if (id == android.R.id.home){
            // Up is handled the same way as the hardware back key, so it goes through
            // onBackPressedLogic.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Set the status bar color
     * @param activity - Activity
     */
    public void setWindowProperties(Activity activity) {
        try {
            Window window = getWindow();
            // The status bar colour only takes effect when translucent status is off and the
            // window draws the system bar backgrounds. The activity argument is used only to look
            // up the colour, while the window is always this activity's.
            window.clearFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.wenoi_app_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide the soft keyboard
     * @param activity - Activity
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Acts only when the input method is taking text and some view has focus. Otherwise
            // there is no window token to hide the keyboard from.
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

    @Override
    public void handleProgressBar(boolean blnShow){
        try {
            // Showing puts up the dialog first and then the bar. Hiding reverses that order. While
            // either is visible, onBackPressedLogic ignores back presses.
            if(blnShow){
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

    private void setPageTitle(ActionBar actionBar, String strActivityTitle) {
        if (actionBar != null) {
            try {
                // Wraps the whole title in a black span. For example, "Account" gets a span from 0
                // to 7. A null or empty title sets an empty title instead.
                if(strActivityTitle!=null && strActivityTitle.length()>0) {
                    SpannableString s = new SpannableString(strActivityTitle);
                    s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, strActivityTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    actionBar.setTitle(s);
                } else {
                    actionBar.setTitle("");
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            if (fragment instanceof AccountFragment) {
                AccountFragment accountFragment = (AccountFragment) fragment;
                accountFragment.initAccountFragInterface(this);

            } else if (fragment instanceof EditAccountFragment) {
                EditAccountFragment  editAccountFragment = (EditAccountFragment) fragment;
                editAccountFragment.initEditAccountFragListener(this);
            } else if (fragment instanceof ChangePasswordFragment) {
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) fragment;
                changePasswordFragment.initChangePasswordFragListener(this);
            } else if (fragment instanceof ChangePinFragment) {
                ChangePinFragment changePinFragment = (ChangePinFragment) fragment;
                changePinFragment.initChangePinFragListener(this);
            } else if (fragment instanceof CloseAccountFragment) {
                CloseAccountFragment closeAccountFragment = (CloseAccountFragment) fragment;
                closeAccountFragment.initCloseAccountFragListener(this);
            } else if (fragment instanceof EditProfileFragment) {
                EditProfileFragment editProfileFragment = (EditProfileFragment) fragment;
                editProfileFragment.initEditProfileFragListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAccountFragment(){
        try {
            AccountFragment accountFragment = new AccountFragment();
            // The account fragment is added with replace and no back stack entry, so it is the
            // base screen. Its tag must match the lookups in onDetailsmenuClick and
            // onBackPressedLogic.
            accountFragment.initContainerId(container.getId());
            accountFragmentTransaction(getSupportFragmentManager(),accountFragment,container.getId(),"com.pribeno.utility.ACCOUNT_FRAG_TAG");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void accountFragmentTransaction(FragmentManager fm, Fragment f, int containerId, String strTag) {
        try {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Replace removes whatever is in the container. The tag is what later
            // findFragmentByTag calls use to tell the screens apart.
            fragmentTransaction.replace(containerId, f, strTag);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressBar(){
        try {
            if(progressBar!=null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void hideProgressBar(){
        try {
            if(progressBar!=null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showTransparentDialog(){
        try {
            if(dialog!=null){
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTransparentDialog(){
        try {
            if(dialog!=null){
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes away, so a showing dialog does not outlive
        // its window.
        hideTransparentDialog();
        super.onDestroy();
    }

    private void setTransparentDialog(){
        try {
            // Transparent Dialog
            dialog = new Dialog(this);
            // A titleless, non-cancelable dialog with a clear background and no dimming. It covers
            // busy periods without visibly changing the screen, and back or an outside touch
            // cannot dismiss it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // All back handling goes through onBackPressedLogic. The default behaviour is reached only
        // through goBackToHomePage.
        onBackPressedLogic();
    }

    /**
     * Resizes and uploads one profile image off the main thread. The caller passes exactly four
     * strings: type, avatar id, file path, and the maximum image size as a number string. Any
     * other count does nothing but show and then hide the progress UI.
     */
    private class HandleUploadImageSelectedAsync extends AsyncTask<String, Void, Void> {

        /**
         * Set only after an upload has been handed to the upload service. It decides whether
         * onPostExecute or the upload listener hides the progress UI.
         */
        private boolean blnUploadStarted = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the busy UI is up before any work
            // starts.
            handleProgressBar(true);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                if(params!=null && params.length==4){
                    String strType=params[0];
                    String strAvatarId=params[1];
                    String strFilePath=params[2];
                    if(strFilePath!=null && strFilePath.length()>0){

                        // A non-numeric size throws NumberFormatException. That is caught below,
                        // and the progress UI is then hidden in onPostExecute because no upload
                        // started.
                        int intMaxImageSize=Integer.parseInt(params[3]);
                        File image = new File(strFilePath);
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);


                        // Resizes first, then corrects orientation from the source file's
                        // metadata, then writes to a temporary path under the member directory.
                        // The upload sends that temporary file, not the original.
                        bitmap = ClsAccountUtility.resizeBitmap(bitmap, intMaxImageSize);
                        bitmap = ClsAccountUtility.modifyOrientation(bitmap, strFilePath);

                        File file = ClsAccountUtility.saveImageToFile(bitmap, ClsAccountUtility.getTempProfileImageFilePath(ClsUtilityMiviLia.getMemberDirPath(getApplicationContext())), "");

                        handleEditAccountImageUpload("editaccountimage", strType,strAvatarId,file.getAbsolutePath());
                        blnUploadStarted = true;

                    } else {
                        // With a null or empty path, handleEditAccountImageUpload sends nothing.
                        // blnUploadStarted stays false and onPostExecute hides the progress UI.
                        handleEditAccountImageUpload("editaccountimage",strType,strAvatarId,strFilePath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * When an upload was started, the progress shown in onPreExecute is hidden in the upload
         * listener's onFileUpload. Otherwise it is hidden here.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!blnUploadStarted) {
                handleProgressBar(false);
            }
        }
    }

    @Override
    public void handleProgressbar(boolean blnShow) {
        // Same behaviour as handleProgressBar, reached through a listener method whose name
        // differs only in letter case.
        handleProgressBar(blnShow);
    }

    @Override
    public void goBackToAccount() {
        try {
            // Pops the FragmentManager back stack at once, taking the user from a sub-screen back
            // to the screen below it.
            getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToEditAccount(Bundle bundle) {
        try {
            EditAccountFragment editAccountFragment = new EditAccountFragment();
            editAccountFragment.initContainerId(container.getId());
            editAccountFragment.setArguments(bundle);
            // Passes the caller's bundle as the fragment's arguments and tags it so
            // handleDoneBtnClick and onBackPressedLogic can find it.
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), editAccountFragment, container.getId(), "com.pribeno.utility.EDIT_ACCOUNT_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signupAccount() {

    }

    @Override
    public void moveToChangePasswordFragment() {
        try {
            ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
            // Passes the container id and an empty string through setData. The tag is the one
            // handleDoneBtnClick and onBackPressedLogic look up.
            changePasswordFragment.setData(container.getId(), "");
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), changePasswordFragment, container.getId(),"com.pribeno.utility.CHANGE_PWD_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveToChangePinFragment() {
        try {
            ChangePinFragment changePinFragment = new ChangePinFragment();
            changePinFragment.setData(container.getId(), "");
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), changePinFragment, container.getId(),"com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveToCloseAccFragment() {
        try {
            CloseAccountFragment closeAccountFragment = new CloseAccountFragment();
            // Uses the same setup as the password and PIN screens; the tag is the one the done and
            // back handlers look up.
            closeAccountFragment.setData(container.getId(),"");
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), closeAccountFragment, container.getId(),"com.pribeno.utility.CLOSE_ACC_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void moveToEditProfileFragment(Bundle bundle) {
        try {
            EditProfileFragment editProfileFragment = new EditProfileFragment();
            editProfileFragment.initContainerId(container.getId());
            // This tag is also looked up when upload results and picked images arrive, so they
            // reach only this fragment while it is visible.
            editProfileFragment.setArguments(bundle);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), editProfileFragment, container.getId(),"com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onDetailsmenuClick(View refView)
    {
        // With no anchor view there is nothing to place the popup against, so the tap is ignored.
        if(refView==null){
            return;
        }

        try{
            AccountFragment objAccountFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.ACCOUNT_FRAG_TAG");
            // Only the visible account fragment gets the tap. On any other screen the actions item
            // does nothing.
            if(objAccountFragment!=null&&objAccountFragment.isVisible()){
                objAccountFragment.handleOnMenuOptionsPressed(refView);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void handleDoneBtnClick(){
        try{
            EditAccountFragment objEditAccountFragment = (EditAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_ACCOUNT_FRAG_TAG");
            ChangePasswordFragment objChangePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PWD_FRAG_TAG");
            ChangePinFragment objChangePinFragment = (ChangePinFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
            CloseAccountFragment objCloseAccountFragment = (CloseAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CLOSE_ACC_FRAG_TAG");
            EditProfileFragment editProfileFragment= (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
            // Checked in a fixed order, and only the first visible fragment submits, so one tap
            // triggers at most one submit.
            if(objEditAccountFragment!=null&&objEditAccountFragment.isVisible()){
                objEditAccountFragment.onSubmitBtnClick();
            }else if (objChangePasswordFragment!= null && objChangePasswordFragment.isVisible()){
                objChangePasswordFragment.onSubmitChangepassword();
            }else if(objChangePinFragment!=null && objChangePinFragment.isVisible()){
                objChangePinFragment.onSubmitChangePin();
            }else if(objCloseAccountFragment!=null && objCloseAccountFragment.isVisible()){
                objCloseAccountFragment.onSubmitClick();
            }else if(editProfileFragment!=null&&editProfileFragment.isVisible()){
                editProfileFragment.onSubmitClick();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onBackPressedLogic() {
        try {
            // While the busy dialog or the bar is visible, back does nothing, so work in progress
            // cannot be left.
            if (dialog != null && dialog.isShowing() ||
                    progressBar!= null && progressBar.getVisibility()==View.VISIBLE) {
                return;
            }

            AccountFragment obAccountFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.ACCOUNT_FRAG_TAG");
            EditAccountFragment objEditAccountFragment = (EditAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_ACCOUNT_FRAG_TAG");
            ChangePasswordFragment objChangePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PWD_FRAG_TAG");
            ChangePinFragment objChangePinFragment=(ChangePinFragment)getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CHANGE_PIN_FRAG_TAG");
            CloseAccountFragment objCloseAccountFragment = (CloseAccountFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.CLOSE_ACC_FRAG_TAG");
            Cls_WebViewFragment objWebViewFragment = (Cls_WebViewFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.WEBVIEW_FRAG_TAG");
            EditProfileFragment editProfileFragment= (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");

            if (obAccountFragment != null && obAccountFragment.isVisible()) {
                // On the account screen, back first closes an open popup menu. Only a second back
                // leaves the activity.
                if(obAccountFragment.popupMenuWindow!=null&&obAccountFragment.popupMenuWindow.isShowing()){
                    obAccountFragment.popupMenuWindow.dismiss();
                } else {
                    goBackToHomePage();
                }
            } else if(objEditAccountFragment!=null&&objEditAccountFragment.isVisible()) {
                objEditAccountFragment.goBackToAccount();

            } else if(objChangePasswordFragment!=null&&objChangePasswordFragment.isVisible()) {
                objChangePasswordFragment.goBackToAccount();

            } else if(objChangePinFragment!=null&&objChangePinFragment.isVisible()) {
                // The PIN screen's goBackToAccount takes a boolean, and back passes false. The
                // other screens take no argument.
                objChangePinFragment.goBackToAccount(false);
            } else if(objCloseAccountFragment !=null&&objCloseAccountFragment.isVisible()){
                objCloseAccountFragment.goBackToAccount();
            } else if (objWebViewFragment != null && objWebViewFragment.isVisible()) {
                // Back inside the web view fragment is passed to that fragment's own goBack.
                objWebViewFragment.goBack();
            }else if(editProfileFragment!=null&&editProfileFragment.isVisible()){
                editProfileFragment.goBackToAccount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the FragmentManager can deliver results to fragments. After that the
        // activity's own logic handles codes 311 and 312.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            onActivityResultLogic(this,requestCode, resultCode,data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleEditAccountImageUpload(String strApiName, String strType, String strAvatarId, final String strFileSrcPath){
        try {
            if (strFileSrcPath != null && strFileSrcPath.length() > 0) {
                // The upload form carries two fields, "type" and "ref", built from the type and
                // avatar id.
                HashMap<String, String> objHashmapData = addDatatoHashMap(strType, strAvatarId);

                new ClsUploadFilesService().handleFileUpload(
                        getApplicationContext(),
                        ClsConstantsUtil.BASE_URL,
                        ClsUtilityMiviLia.getSessionId(getApplicationContext()),
                        strFileSrcPath,
                        strApiName,
                        objHashmapData,
                        new ClsUploadFilesListener() {
                            @Override
                            public void handleProgressBar(boolean blShow, String strFilePath) {
                                // Called by the upload service, and always re-shows the activity's
                                // busy UI.
                                ClsAccountActivity.this.handleProgressbar(true);
                            }

                            @Override
                            public void onFileUpload(boolean isSuccess) {
                                try {
                                    // The result reaches the edit profile fragment only if it is
                                    // still visible. Otherwise the outcome is dropped, but the
                                    // progress UI is still hidden in the finally block.
                                    EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
                                    if(editProfileFragment!=null && editProfileFragment.isVisible()) {
                                        if (isSuccess) {
                                            editProfileFragment.onUploadSuccess();
                                        } else {
                                            editProfileFragment.onUploadFailed();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Hides the busy UI after both success and failure, including
                                    // when the fragment lookup throws.
                                    ClsAccountActivity.this.handleProgressbar(false);
                                }
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String,String> addDatatoHashMap(String strType, String strAvatarId){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", strType);
        hashMap.put("ref", strAvatarId);
        return hashMap;
    }

    public void goBackToHomePage() {
        try {
            // Calls the superclass directly because onBackPressed is overridden to call
            // onBackPressedLogic. Calling the override here would loop back into this method.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateInAppData(final String strImageUrl, final String strThumbnailUrl, final String strImageDateTime){
        // Reads, changes and writes back the serialized app data on a new thread. If no stored
        // data deserializes, nothing is written.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    ApplicationData applicationData = ClsStartupUtility.deserializeAppData(getApplicationContext(),ClsConstantsUtil.APP_DATA_FILENAME);
                    if (applicationData != null) {
                        applicationData.setImageUrl(strImageUrl);
                        applicationData.setThumbnailUrl(strThumbnailUrl);
                        applicationData.setImagedatetime(strImageDateTime);

                        ClsStartupUtility.updateAppData(getApplicationContext(),ClsConstantsUtil.APP_DATA_FILENAME, applicationData);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(runnable).start();
    }

    public void clearAppData() {
        try {
            // Clears the stored app data file on a new thread, so the caller is not blocked by
            // file work.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ClsStartupUtility.clearAppData(getApplicationContext(),ClsConstantsUtil.APP_DATA_FILENAME);
                }
            };
            new Thread(runnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGallery(int intOnResultActivityCode) {
        try {
            // Asks the system picker for an image from external storage. The result returns to
            // onActivityResult with the given request code, which must be 311 for the pick to be
            // handled.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, intOnResultActivityCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCamera(int intOnResultCameraActivityCode, int intOnResultVideoActivityCode) {
        try {
            // Camera output goes to the temporary profile image directory under the member
            // directory. The two codes let the camera helper report photo and video results back
            // to onActivityResult.
            ClsGetCamera2 clsGetCamera2 = new ClsGetCamera2(this, this,
                    ClsAccountUtility.getTempProfileImageDirPath(ClsUtilityMiviLia.getMemberDirPath(getApplicationContext())),
                    true, intOnResultCameraActivityCode, intOnResultVideoActivityCode);

            clsGetCamera2.launchCam2ActCaptureMode("CaptureMode",
                    true,
                    true,
                    true,
                    1,
                    false,
                    false,
                    0,
                    false,
                    1,
                    100,
                    3,
                    false,false, true,false,false,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResultLogic(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        try {
            // 311: image picked from the gallery
            if (requestCode == 311) {
                // A gallery result with no intent is ignored. Otherwise the URI is turned into a
                // file path, and an empty path is ignored.
                if (data == null) {
                    return;
                }

                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    String path = ClsAccountUtility.getPathFromURI(this, selectedImageUri);
                    if (path != null && path.length() > 0) {
                        onProfileImageSelected(path);
                    }
                }

            // 312: image captured with the camera
            } else if (requestCode == 312) {
                if (resultCode == RESULT_OK && data != null) {
                    // A camera result is used only with RESULT_OK, a non-empty path, and the mode
                    // "capture". Other modes, such as video, are ignored here.
                    String result = data.getStringExtra("strFilePath");
                    String strMode = data.getStringExtra("strMode");
                    if (strMode != null && strMode.length() > 0) {
                        if (strMode.contentEquals("capture")) {
                            if (result != null && result.length() > 0) {
                                onProfileImageSelected(result);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onProfileImageSelected(String strFilePath) {
        try {
            EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.EDIT_PROFILE_FRAG_TAG");
            // A picked image only goes to a visible edit profile fragment, which is expected to
            // start the upload through upLoadAccountImage.
            if (editProfileFragment != null && editProfileFragment.isVisible()) {
                editProfileFragment.setProfileImage(strFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void userAcctEdited(String userName){
        ClsUtilityMiviLia.setMemberName(getApplicationContext(),userName);
    }

    private void closeActivityWithResult(String strExtraValue) {
        try {
            // The extra's key is the given string and its value is true. setResult runs before
            // finish, so the caller receives it.
            Intent intent = new Intent();
            intent.putExtra(strExtraValue, true);
            this.setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImageInImageView(Context context, String strFilePath, ImageView imageView, int defaultResImage) {
        ClsAccountUtility.loadImageView(context,strFilePath,imageView,defaultResImage);
    }

    @Override
    public void handleActionBarUI(String strTitle,boolean isDoneBtnAvailable,boolean isMenuBtnAvailable) {
        try {
            // Stores the flags and title, then invalidateOptionsMenu makes onCreateOptionsMenu run
            // again to show or hide the two items. The title is applied at once.
            blnMenuActions=isMenuBtnAvailable;
            blnMenuDone=isDoneBtnAvailable;
            strActivityTitle=strTitle;

            invalidateOptionsMenu();
            ActionBar actionBar=getSupportActionBar();
            setPageTitle(actionBar,strTitle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setProfileImage(ImageView imageView, String strImageUrl,String strThumbnailUrl, String strImageDateTime) {

        // Downloads the full image into the given view, with the default avatar as a fallback. It
        // also downloads the thumbnail with no view and a default of 0, so the thumbnail is only
        // fetched and not shown.
        ClsAccountUtility.downloadMemberProfileImage(getApplicationContext(),
                ClsUtilityMiviLia.getMemberDirPath(getApplicationContext()),
                strImageUrl,
                strImageDateTime,
                imageView,
                R.drawable.wenoi_avatar_default);

        ClsAccountUtility.downloadMemberProfileThumbnail (getApplicationContext(),
                ClsUtilityMiviLia.getMemberDirPath(getApplicationContext()),
                strThumbnailUrl,
                strImageDateTime,null,0
        );
    }
    @Override
    public void accountClosed() {
        // The closed-account extra is set and finish is requested first. finish does not stop this
        // method, so app data is then cleared and the shared settings object is set to null.
        closeActivityWithResult(EXTRA_ACCOUNT_CLOSED);
        clearAppData();
        ClsUtilityMiviLia.obClsSettings = null;
    }
    @Override
    public void userAccountEdited(String strUserName) {
        userAcctEdited(strUserName);
    }
    @Override
    public void signoutAccount() {
        // Same steps as accountClosed, with the sign-out extra key.
        closeActivityWithResult(EXTRA_ACCOUNT_SIGNOUT);
        clearAppData();
        ClsUtilityMiviLia.obClsSettings = null;
    }

    @Override
    public void openGalleryForResult(int resultCode) {
        openGallery(resultCode);
    }

    @Override
    public void openCameraForResult(int intOnResultCameraActivityCode, int intOnResultVideoActivityCode) {
        openCamera(intOnResultCameraActivityCode,intOnResultVideoActivityCode);
    }

    @Override
    public void upLoadAccountImage(final String strType, final String strAvatarId, String strFilePath,String strMaxImageSize) {
        // Arguments are passed in the order HandleUploadImageSelectedAsync reads them;
        // strMaxImageSize must be a number string.
        new HandleUploadImageSelectedAsync().execute(strType, strAvatarId, strFilePath,strMaxImageSize);
    }

    @Override
    public void updateProfileImageDataToAppData(String strImageUrl, String strThumbnailUrl, String strImageDateTime) {
        updateInAppData(strImageUrl,strThumbnailUrl,strImageDateTime);
    }

    public ApplicationData deserializeAppData(Context objContext, String strAppDataFileName) throws Exception {
        ApplicationData applicationData = null;

        // Returns null for a null context, a missing file, or any read or cast failure. Failures
        // are caught and printed here rather than thrown, despite the throws clause.
        if (objContext != null) {
            try {
                File textsFile = objContext.getFileStreamPath(strAppDataFileName);
                if (textsFile.exists()) {
                    // Both streams close automatically when the block exits, even if readObject or
                    // the cast throws.
                    try (FileInputStream fis = objContext.openFileInput(strAppDataFileName);
                         ObjectInputStream oin = new ObjectInputStream(fis)) {
                        applicationData = (ApplicationData) oin.readObject();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applicationData;
    }
}
