// Stand-in for androidx.fragment.app.DialogFragment (the AndroidX library is not available here).
// A fragment whose view is shown in its own Dialog: show adds it to the FragmentManager, the
// dialog is shown while the fragment is started, and dismissing either one removes the other.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {

    private Dialog mDialog;
    private boolean mDismissed = true;
    private boolean mViewDestroyed;

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** The dialog is made before onCreateView, which may set window features on it. */
    @Override
    LayoutInflater inflaterForView() {
        mViewDestroyed = false;
        mDialog = new Dialog(requireContext());
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mViewDestroyed) {
                    dismiss();
                }
            }
        });
        return mDialog.getLayoutInflater();
    }

    @Override
    void placeView(ViewGroup container) {
        mDialog.setContentView(mView);
    }

    @Override
    public void onStart() {
        super.onStart();
        mDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        mDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewDestroyed = true;
        mDialog.dismiss();
        mDialog = null;
    }
}
