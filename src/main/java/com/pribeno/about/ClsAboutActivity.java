/*
 * Hosts the about screen: it colors the status bar, sets up a white-tinted toolbar and places one
 * AboutUsFragment in the container view. onCreate runs its setup steps in a fixed order, because
 * registerViews fills the toolbar, progress bar and container fields that later steps read. When
 * the fragment attaches, this activity becomes its AboutListener. Its progress requests then
 * arrive in handleProgressbar, which shows or hides a modal transparent dialog together with an
 * indeterminate spinner. Most helpers catch and log their own exceptions instead of passing them
 * on.
 */
package com.pribeno.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribeno.R;

import java.util.Objects;

public class ClsAboutActivity extends AppCompatActivity implements AboutUsFragment.AboutListener {

    private Toolbar myToolbar;
    private Dialog dialog;
    private FrameLayout container;
    private ProgressBar progressBar;
    /**
     * Title shown in the toolbar; setActionBar passes it to setPageTitle, which colors it white.
     */
    private String strActivityTitle = "About";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The window title has to be removed before setContentView, since Android rejects
            // window feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setWindowProperties(R.color.wenoi_app_color);
            hideKeyboard(ClsAboutActivity.this);
            setContentView(R.layout.about_activity);
            Bundle bundle = getIntent().getExtras();
            // registerViews must run before setActionBar and openAboutUsFragment, which read the
            // myToolbar and container fields it assigns. setTransparentDialog runs before the
            // fragment is opened so the dialog exists by the time the fragment can ask for
            // progress.
            registerViews();
            setActionBar(myToolbar);
            setTransparentDialog();
            openAboutUsFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerViews() {
        try{
            myToolbar = findViewById(R.id.about_toolbar);
            progressBar = findViewById(R.id.progressbar);
            progressBar.setIndeterminate(true);
            // BlendModeColorFilter exists only from API 29 (Q); older devices use the PorterDuff
            // overload, and both apply the same SRC_ATOP tint with the app color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(ClsAboutActivity.this, R.color.wenoi_app_color), BlendMode.SRC_ATOP));
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.wenoi_app_color), PorterDuff.Mode.SRC_ATOP);
            }
            // The spinner starts hidden; handleProgressBar shows it only while work is running.
            progressBar.setVisibility(View.GONE);
            container = findViewById(R.id.container);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void setActionBar(Toolbar myToolbar) {
        try {
            setSupportActionBar(myToolbar);
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            setPageTitle(actionBar, strActivityTitle);
            // The title is set before this check because setPageTitle does its own null check on
            // the action bar.
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                Drawable drawable_actionbar = ContextCompat.getDrawable(getApplicationContext(), R.drawable.wenoi_activity_actionbar);
                actionBar.setBackgroundDrawable(drawable_actionbar);
                // The up arrow and the overflow icon are both tinted white. requireNonNull throws
                // NullPointerException when the toolbar has no such icon; the catch below logs it,
                // and any tint not yet applied is skipped.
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
        }catch(Exception e){e.printStackTrace();}
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown, though no items are inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        try {
            switch (item.getItemId()) {
                // android.R.id.home is the toolbar's up arrow, enabled in setActionBar, and it
                // behaves like the back button.
                case android.R.id.home:
                    onBackPressed();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return super.onOptionsItemSelected(item);
        }
    }

    public void setWindowProperties(int intResId) {
        try {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws its own system bar
            // background and is not translucent, so the flags are changed first. The
            // light-status-bar flag switches the status bar icons to dark.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(ClsAboutActivity.this, intResId));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }catch(Exception e){e.printStackTrace();}
    }

    public void hideKeyboard(Activity activity) {
        try {
            // The keyboard is hidden only when an input method is active and some view holds
            // focus, using that view's window token. A null manager throws AssertionError, which
            // is an Error rather than an Exception, so the catch below does not absorb it.
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                if (inputManager.isAcceptingText()) {
                    View focusView = activity.getCurrentFocus();
                    if (focusView != null) {
                        inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            } else {
                throw new AssertionError();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    public void handleProgressBar(boolean blnShow) {
        try {
            // Showing brings up the dialog before the spinner, and hiding reverses that order. The
            // dialog is modal and not cancelable, so while the spinner runs, touches and the back
            // key do not reach the activity.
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

    private void setPageTitle(androidx.appcompat.app.ActionBar actionBar, String strActivityTitle) {
        if (actionBar != null) {
            try {
                // A null or empty title clears the title. Otherwise a white ForegroundColorSpan
                // covers the whole text, for example from 0 to 5 for "About".
                if (strActivityTitle != null && strActivityTitle.length() > 0) {
                    SpannableString s = new SpannableString(strActivityTitle);
                    s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, strActivityTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    actionBar.setTitle(s);
                } else {
                    actionBar.setTitle("");
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // Hooks the about fragment's listener up to this activity
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        try {
            // Runs for every fragment attached to this activity, but only an AboutUsFragment is
            // given this activity as its listener.
            if (fragment instanceof AboutUsFragment) {
                AboutUsFragment aboutUsFragment = (AboutUsFragment) fragment;
                aboutUsFragment.initAboutListener(ClsAboutActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAboutUsFragment() {
        try {
            AboutUsFragment aboutUsFragment = new AboutUsFragment();
            // The fragment gets the container id and is placed in that same container under a
            // fixed tag, so it can later be found with findFragmentByTag.
            aboutUsFragment.initAboutContainerId(container.getId());
            doFragmentTransaction(getSupportFragmentManager(), aboutUsFragment, container.getId(), "com.pribeno.utility.ABOUT_US_FRAG_TAG");
        }catch(Exception e){e.printStackTrace();}
    }


    public void doFragmentTransaction(FragmentManager fm, Fragment f, int containerId, String strTag) {
        try {
            // replace removes whatever fragment is already in the container. commit runs
            // asynchronously; if the activity state is already saved it throws
            // IllegalStateException, which is logged here.
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(containerId, f, strTag);
            fragmentTransaction.commit();
        }catch(Exception e){e.printStackTrace();}
    }


    private void showProgressBar() {
        try {
            // progressBar stays null if registerViews failed before assigning it; in that case the
            // call does nothing.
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

    public void showTransparentDialog() {
        try {
            // dialog stays null if setTransparentDialog failed; in that case showing and hiding do
            // nothing.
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
        // The dialog is dismissed before super.onDestroy so a dialog that is still showing does
        // not outlive the activity's window.
        hideTransparentDialog();
        super.onDestroy();
    }

    private void setTransparentDialog() {
        try {
            // Built once per activity with no title, no cancel by the back key or an outside
            // touch, a transparent background and no dimming. It blocks input without visibly
            // changing the screen.
            dialog = new Dialog(ClsAboutActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void handleProgressbar(boolean blnShow) {
        handleProgressBar(blnShow);
    }
}
