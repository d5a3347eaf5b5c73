// Stand-in for androidx.activity.OnBackPressedDispatcher (the AndroidX library is not available
// here). A back press goes to the newest enabled callback, else to the activity's own handling.
package androidx.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class OnBackPressedDispatcher {

    private final Runnable mFallbackOnBackPressed;
    private final ArrayList<OnBackPressedCallback> mCallbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        mFallbackOnBackPressed = fallbackOnBackPressed;
    }

    /** The activity holds this dispatcher, so the callback lasts as long as the dispatcher. */
    public void addCallback(Activity owner, OnBackPressedCallback callback) {
        mCallbacks.add(callback);
    }

    /** The callback lasts as long as the owner's current view: it lapses once that view is destroyed. */
    public void addCallback(Fragment owner, OnBackPressedCallback callback) {
        callback.mOwner = owner;
        callback.mOwnerView = owner.getView();
        mCallbacks.add(callback);
    }

    public void onBackPressed() {
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = mCallbacks.get(i);
            if (callback.mOwner != null && callback.mOwner.getView() != callback.mOwnerView) {
                mCallbacks.remove(i);
            } else if (callback.mEnabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        mFallbackOnBackPressed.run();
    }
}
