/*
 * Hosts a "Learn" screen with a back arrow, a title and a frame for content. onCreate colors the
 * status bar and hides any open soft keyboard before it inflates the layout. navigateToAboutPage
 * places a web view fragment for a given URL into that frame.
 */
package com.pribeno.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.pribeno.R;
import com.pribeno.utility.ClsUtilityPribeNo;
import com.pribeno.webview.Cls_WebViewFragment;

public class ClsPreLoginLearnActivity extends FragmentActivity {

    private ImageView backImgVw;
    private TextView titleTxtVw;
    private FrameLayout learnActivityFrameLyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView, which is why this step runs
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setWindowProperties();
            final InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);

            // AssertionError is an Error, so the Exception catch below does not handle it.
            if (inputManager == null) {
                throw new AssertionError();
            }
            // Hides the keyboard only while an editor is connected and a view has focus.
            // HIDE_NOT_ALWAYS leaves it open if the user forced it open.
            if (inputManager.isAcceptingText()) {
                View view = getCurrentFocus();
                if (view != null)
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
            setContentView(R.layout.wenoi_learn_activity);
            backImgVw = findViewById(R.id.roses_about_top_back_imgvw);
            titleTxtVw = findViewById(R.id.roses_about_title_txtvw);
            learnActivityFrameLyt = findViewById(R.id.roses_about_activity_framelyt);
            titleTxtVw.setText("Learn");
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        try {
            backImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null URL becomes "", and "noClosebtn" is set to true; the fragment goes into the frame
     * layout under a fixed tag.
     */
    private void navigateToAboutPage(String strUrl) {
        try {
            Bundle bundleArgs = new Bundle();
            bundleArgs.putString("Url", strUrl != null ? strUrl :"");
            bundleArgs.putBoolean("noClosebtn", true);
            Cls_WebViewFragment clsWebViewFragment = new Cls_WebViewFragment();
            clsWebViewFragment.setArguments(bundleArgs);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), clsWebViewFragment,
                    learnActivityFrameLyt.getId(), "com.pribeno.utility.WEBVIEW_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
     * setStatusBarColor to take effect.
     */
    public void setWindowProperties() {
        try {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.wenoi_app_color));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
