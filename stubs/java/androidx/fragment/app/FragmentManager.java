// Stand-in for androidx.fragment.app.FragmentManager (the AndroidX library is not available here).
// Keeps an activity's fragments: adds, replaces and removes their views in the container views,
// moves each fragment through its lifecycle as far as the activity has come, finds fragments by
// tag or container and keeps the back stack. Transactions and popBackStack run through the main looper, after
// the current message, as in the library; popBackStackImmediate runs at once.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class FragmentManager {

    private final FragmentActivity mHost;
    private int mHostState = Fragment.INITIALIZING;
    /** Fragments held by this manager: the added ones and those that a back stack entry keeps. */
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<Runnable> mPendingActions = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        return findFragment(f -> tag.equals(f.mTag));
    }

    public Fragment findFragmentById(int id) {
        return findFragment(f -> f.mContainerId == id);
    }

    /** The newest added fragment that matches, else the newest one a back stack entry keeps. */
    private Fragment findFragment(Predicate<Fragment> matches) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (f.mAdded && matches.test(f)) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (matches.test(f)) {
                return f;
            }
        }
        return null;
    }

    /** The added fragments, in the order they were added. */
    public List<Fragment> getFragments() {
        ArrayList<Fragment> added = new ArrayList<>();
        for (Fragment f : mActive) {
            if (f.mAdded) {
                added.add(f);
            }
        }
        return added;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    public void popBackStack() {
        enqueueAction(new Runnable() {
            @Override
            public void run() {
                popNow();
            }
        });
    }

    public boolean popBackStackImmediate() {
        execPendingActions();
        return popNow();
    }

    private boolean popNow() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        mBackStack.remove(mBackStack.size() - 1).undo();
        return true;
    }

    void enqueueAction(Runnable action) {
        mPendingActions.add(action);
        if (mPendingActions.size() == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    execPendingActions();
                }
            });
        }
    }

    void execPendingActions() {
        while (!mPendingActions.isEmpty()) {
            mPendingActions.remove(0).run();
        }
    }

    void addFragment(Fragment f) {
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        f.mAdded = true;
        moveToState(f);
    }

    /** keep: a back stack entry holds the fragment, so it only loses its view. */
    void removeFragment(Fragment f, boolean keep) {
        f.mAdded = false;
        if (!keep) {
            mActive.remove(f);
        }
        moveToState(f);
    }

    /** Called by the activity as it goes through its own lifecycle. */
    void dispatchState(int state) {
        mHostState = state;
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f);
        }
    }

    private void moveToState(Fragment f) {
        int target = f.mAdded ? Fragment.RESUMED : mActive.contains(f) ? Fragment.CREATED : Fragment.INITIALIZING;
        target = Math.min(target, mHostState);
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.mFragmentManager = this;
                    f.onAttach(mHost);
                    mHost.onAttachFragment(f);
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = null;
                    if (f.mContainerId != 0) {
                        container = mHost.findViewById(f.mContainerId);
                        if (container == null) {
                            throw new IllegalArgumentException("No view found for id 0x"
                                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                        }
                    }
                    f.mView = f.onCreateView(f.inflaterForView(), container, null);
                    if (f.mView != null) {
                        f.placeView(container);
                        f.onViewCreated(f.mView, null);
                    }
                    break;
                case Fragment.VIEW_CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
            }
            f.mState++;
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() != null) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    f.mFragmentManager = null;
                    break;
            }
            f.mState--;
        }
    }
}
