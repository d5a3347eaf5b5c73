/*
 * Hosts two feedback screens, a list and an add form, that take turns in one container, and
 * answers their callbacks through the listener interfaces wired up in onAttachFragment. onCreate
 * styles the window and toolbar, builds a transparent busy dialog, and adds the list screen only
 * when the container is empty. System back and the toolbar up arrow both go to onBackPressedLogic.
 * That method ignores the press while the dialog or progress bar shows, and otherwise hands it to
 * whichever screen is visible. The add screen returns through goBackToFeedbacksFragment, which
 * passes the new entry to the list before popping the back stack.
 */
package com.renletra.hai.ui;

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

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribeno.R;
import com.pribeno.feedback.ClsFeedbackAddFragment;
import com.pribeno.feedback.ClsFeedbacksFragment;
import com.pribeno.utility.ClsUtilityPribeNo;

import java.util.HashMap;
import java.util.Objects;

public class ClsFeedbacksActivity extends AppCompatActivity implements ClsFeedbacksFragment.FeedbacksFragListener,
                                                                       ClsFeedbackAddFragment.FeedbackAddFragListener
   {
    private Toolbar myToolbar;
    private ProgressBar progressBar;
    /**
     * Built once by setTransparentDialog and left null if that fails, which is why showing and
     * hiding it first check for null.
     */
    private Dialog dialog;
    /**
     * Its id is the one slot both screens replace each other in, and the key onCreate uses to find
     * an existing screen.
     */
    private FrameLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run before setContentView, or the framework throws; the catch below would then
            // skip all remaining setup.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setWindowProperties(R.color.wenoi_app_color);
            ClsFeedbacksActivity.this.hideKeyboard(ClsFeedbacksActivity.this);
            setContentView(R.layout.account_activity);
            registerViews();
            setActionBar(myToolbar);
            // The dialog has to exist before the first handleProgressBar call, or showing it
            // silently does nothing.
            setTransparentDialog();
            // A recreated activity already holds its screens again, so none is added.
            if (getSupportFragmentManager().findFragmentById(container.getId()) == null)
            {
                moveToFeedbacksFragment();
            }
        }
        catch (Exception e)
        {
            // Any failure ends setup at that step and is only printed, so the activity stays half
            // configured rather than closing.
            e.printStackTrace();
        }
    }

    private void registerViews()
    {
        try
        {
            myToolbar = findViewById(R.id.account_toolbar);
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setIndeterminate(true);
            // BlendModeColorFilter exists only from API 29; older devices use the PorterDuff
            // overload, which here tints with SRC_IN instead of SRC_ATOP.
            if (Build.VERSION.SDK_INT >= 29)
                progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(ClsFeedbacksActivity.this, R.color.wenoi_app_color), BlendMode.SRC_ATOP));
            else
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(ClsFeedbacksActivity.this, R.color.wenoi_app_color), PorterDuff.Mode.SRC_IN);

            // Hidden until handleProgressBar(true) makes it visible.
            progressBar.setVisibility(View.GONE);
            container = findViewById(R.id.container);
            // Created enabled, so it catches every system back press and the default finish never
            // runs; leaving depends on the screens' onClickBack.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedLogic();
                }
            };
            // Tying the callback to this activity's lifecycle removes it when the activity is
            // destroyed.
            getOnBackPressedDispatcher().addCallback(ClsFeedbacksActivity.this, callback);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setActionBar(Toolbar myToolbar)
    {
        try
        {
            setSupportActionBar(myToolbar);
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                // Enabling up first gives the toolbar the navigation icon that the tint below
                // requires.
                actionBar.setDisplayHomeAsUpEnabled(true);
                Drawable drawable_actionbar = ContextCompat.getDrawable(getApplicationContext(), R.drawable.wenoi_activity_actionbar);
                actionBar.setBackgroundDrawable(drawable_actionbar);
                // requireNonNull throws NullPointerException if an icon is missing; the catch
                // below only takes NotFoundException, so that error falls through to onCreate's
                // catch.
                if(Build.VERSION.SDK_INT>=29)
                    Objects.requireNonNull(myToolbar.getNavigationIcon()).setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(ClsFeedbacksActivity.this, R.color.wenoi_white), BlendMode.SRC_ATOP));
                else
                    Objects.requireNonNull(myToolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.wenoi_white), PorterDuff.Mode.SRC_ATOP);

                if(Build.VERSION.SDK_INT>=29)
                    Objects.requireNonNull(myToolbar.getOverflowIcon()).setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(ClsFeedbacksActivity.this, R.color.wenoi_white), BlendMode.SRC_ATOP));
                else
                    Objects.requireNonNull(myToolbar.getOverflowIcon()).setColorFilter(getResources().getColor(R.color.wenoi_white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated displays a menu with no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow follows the same path as system back, so both respect the busy state.
        if(id == android.R.id.home)
        {
            onBackPressedLogic();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setWindowProperties(int intResId)
    {
        try
        {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(ClsFeedbacksActivity.this, intResId));
            // setSystemUiVisibility replaces every other visibility flag, leaving only the light
            // status bar flag, which draws dark status icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void hideKeyboard(Activity activity) {
        try
        {
            InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when an input method is taking text and some view has focus,
            // since the window token comes from that view.
            if(inputManager.isAcceptingText())
            {
                View focusView = activity.getCurrentFocus();
                if(focusView!=null)
                {
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void handleProgressBar(boolean blnShow)
    {
        try
        {
            // The dialog goes up before the bar and comes down after it, so hiding undoes showing
            // in reverse order.
            if(blnShow)
            {
                showTransparentDialog();
                showProgressBar();
            }
            else
            {
                hideProgressBar();
                hideTransparentDialog();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setPageTitle(ActionBar actionBar, String strActivityTitle)
    {
        if(actionBar != null)
        {
            try
            {
                // A non-empty title is wrapped in a white span covering all its characters, for
                // example 0 to 8 for "Feedback"; null or empty clears the title.
                if(strActivityTitle!=null && strActivityTitle.length()>0)
                {
                    SpannableString s = new SpannableString(strActivityTitle);
                    s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, strActivityTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    actionBar.setTitle(s);
                }
                else
                {
                    actionBar.setTitle("");
                }
            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        try
        {
            if (fragment instanceof ClsFeedbacksFragment)
            {
                ClsFeedbacksFragment feedbacksFragment = (ClsFeedbacksFragment) fragment;
                feedbacksFragment.initListener(this);
            }
            else if (fragment instanceof ClsFeedbackAddFragment)
            {
                ClsFeedbackAddFragment feedbackAddFragment = (ClsFeedbackAddFragment) fragment;
                feedbackAddFragment.initListener(this);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void accountFragmentTransaction(FragmentManager fm, Fragment f , int containerId, String strTag)
    {
        try
        {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Replace removes whatever sits in containerId, and nothing is put on the back stack;
            // commit is asynchronous, and if it throws after state is saved the error is only
            // printed.
            fragmentTransaction.replace(containerId,f,strTag);
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showProgressBar()
    {
        try
        {
            if(progressBar!=null)
                progressBar.setVisibility(View.VISIBLE);
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void hideProgressBar()
    {
        try
        {
            if(progressBar!=null)
                progressBar.setVisibility(View.GONE);
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public void showTransparentDialog()
    {
        try
        {
            if(dialog!=null)
                dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void hideTransparentDialog()
    {
        try
        {
            if(dialog!=null)
                dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so back and outside touches never dismiss it; only hideTransparentDialog
     * does. Its window is transparent and undimmed, so nothing shows while it is up.
     */
    private void setTransparentDialog()
    {
        try
        {
            dialog = new Dialog(ClsFeedbacksActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void handleProgressbar(boolean blnShow) {
        // Same effect as handleProgressBar; the two spellings differ only in the case of one
        // letter.
        handleProgressBar(blnShow);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a showing dialog from outliving its activity's window.
        hideTransparentDialog();
        super.onDestroy();
    }

    @Override
    public void goBack() {
        try
        {
            // finish follows whatever the pop did, so this callback always ends the activity.
            getSupportFragmentManager().popBackStackImmediate();
            goBackToHomePage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void moveToFeedbacksFragment()
    {
        try
        {
            ClsFeedbacksFragment clsFeedbacksFragment = new ClsFeedbacksFragment();
            // This tag must equal the one onBackPressedLogic and goBackToFeedbacksFragment look
            // up, or they won't find the list screen.
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(),clsFeedbacksFragment,container.getId(),"com.pribeno.utility.FEEDBACKS_FRAG_TAG");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void moveToAddFeedback() {
        try{
            ClsFeedbackAddFragment feedbackAddFragment = new ClsFeedbackAddFragment();
            // Shares its tag with the lookup in onBackPressedLogic; a mismatch would leave back
            // presses on this screen unhandled.
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(),feedbackAddFragment,container.getId(),"com.pribeno.utility.FEEDBACK_ADD_FRAG_TAG");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleTitle(String strTitle) {
        setPageTitle(getSupportActionBar(),strTitle);
    }

    public void onBackPressedLogic()
    {
        try
        {
            // While busy, back is swallowed entirely, so no screen can leave during a pending
            // operation.
            if(dialog!=null && dialog.isShowing())
                return;
            else if(progressBar!=null && progressBar.getVisibility()==View.VISIBLE)
                return;

            ClsFeedbacksFragment feedbacksFragment = (ClsFeedbacksFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.FEEDBACKS_FRAG_TAG");
            ClsFeedbackAddFragment feedbackAddFragment = (ClsFeedbackAddFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.FEEDBACK_ADD_FRAG_TAG");

            // Only the visible screen handles back, and the list is checked first; if neither is
            // visible, the press does nothing.
            if(feedbacksFragment!=null && feedbacksFragment.isVisible())
            {
                feedbacksFragment.onClickBack();
            }
            else
            {
                if(feedbackAddFragment!=null && feedbackAddFragment.isVisible())
                    feedbackAddFragment.onClickBack();
            }

        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
    }

    @Override
    public void goBackToFeedbacksFragment(boolean blnAdd, String strName, String strDescription) {

        try
        {
            ClsFeedbacksFragment feedbacksFragment = (ClsFeedbacksFragment) getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.FEEDBACKS_FRAG_TAG");
            // With blnAdd false, or no list found under its tag, nothing is handed over and the
            // stack is still popped.
            if(feedbacksFragment!=null && blnAdd)
               feedbacksFragment.addFeedback(strName,strDescription);
            getSupportFragmentManager().popBackStackImmediate();
        }
        catch (Exception e)
        {
            // Unlike the other handlers, failures here are rethrown as RuntimeException and will
            // crash rather than be printed.
            throw new RuntimeException(e);
        }
    }

       /**
        * Builds a two-entry map keyed "type" and "ref"; HashMap accepts null values, so null
        * arguments are stored as they are.
        */
       private HashMap<String, String> addDatatoHashMap(String strType, String strAvatarId)
       {
           HashMap<String, String> hashMap = new HashMap<>();
           hashMap.put("type", strType);
           hashMap.put("ref", strAvatarId);
           return hashMap;
       }

    public void goBackToHomePage()
    {
        try
        {
           // Ends this activity, returning to whatever screen started it.
           finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
