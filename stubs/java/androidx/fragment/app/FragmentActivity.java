// Stand-in for androidx.fragment.app.FragmentActivity (the AndroidX library is not available
// here). An Activity with a FragmentManager that follows the activity's lifecycle, and a back
// press that goes to the newest enabled OnBackPressedCallback, then pops the fragment back stack,
// then finishes as an Activity does.
package androidx.fragment.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this);

    private final OnBackPressedDispatcher mOnBackPressedDispatcher = new OnBackPressedDispatcher(new Runnable() {
        @Override
        public void run() {
            if (!mFragments.popBackStackImmediate()) {
                FragmentActivity.super.onBackPressed();
            }
        }
    });

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return mOnBackPressedDispatcher;
    }

    /** Called when a fragment is attached to this activity, before its onCreate. */
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.execPendingActions();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.execPendingActions();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped fragments keep their views, as in the library, until they are removed or destroyed.
        mFragments.dispatchState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Fragment f : mFragments.getFragments()) {
            f.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        mOnBackPressedDispatcher.onBackPressed();
    }
}
