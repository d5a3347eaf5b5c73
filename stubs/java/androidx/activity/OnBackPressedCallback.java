// Stand-in for androidx.activity.OnBackPressedCallback (the AndroidX library is not available
// here). A back press handler registered with the activity's OnBackPressedDispatcher.
package androidx.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class OnBackPressedCallback {

    boolean mEnabled;
    Fragment mOwner;
    View mOwnerView;

    public OnBackPressedCallback(boolean enabled) {
        mEnabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public abstract void handleOnBackPressed();
}
