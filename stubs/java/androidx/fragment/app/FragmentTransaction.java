// Stand-in for androidx.fragment.app.FragmentTransaction (the AndroidX library is not available
// here). Collects add/replace/remove operations and runs them when the FragmentManager gets to
// them; a transaction put on the back stack is undone by a pop.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        /** The fragments a replace took out of the container, put back by a pop. */
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mAddToBackStack;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        fragment.mContainerId = containerViewId;
        fragment.mTag = tag;
        mOps.add(new Op(OP_REPLACE, fragment));
        return this;
    }

    /** A fragment without a container (a DialogFragment). */
    FragmentTransaction add(Fragment fragment, String tag) {
        fragment.mTag = tag;
        mOps.add(new Op(OP_ADD, fragment));
        return this;
    }

    FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    /** The name is not kept: entries are only popped one at a time. */
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    public void commit() {
        mManager.enqueueAction(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /** No state is saved and restored here, so there is no state to lose: same as commit. */
    public void commitAllowingStateLoss() {
        commit();
    }

    private void execute() {
        for (Op op : mOps) {
            if (op.cmd == OP_REPLACE) {
                for (Fragment f : mManager.getFragments()) {
                    if (f != op.fragment && f.mContainerId == op.fragment.mContainerId) {
                        op.removed.add(f);
                        mManager.removeFragment(f, mAddToBackStack);
                    }
                }
            }
            if (op.cmd == OP_REMOVE) {
                mManager.removeFragment(op.fragment, mAddToBackStack);
            } else {
                mManager.addFragment(op.fragment);
            }
        }
        if (mAddToBackStack) {
            mManager.mBackStack.add(this);
        }
    }

    void undo() {
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            if (op.cmd == OP_REMOVE) {
                mManager.addFragment(op.fragment);
            } else {
                mManager.removeFragment(op.fragment, false);
                for (Fragment f : op.removed) {
                    mManager.addFragment(f);
                }
            }
        }
    }
}
