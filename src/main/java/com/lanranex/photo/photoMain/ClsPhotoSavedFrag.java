/*
 * Shows a just-captured image file with OK, Cancel and an optional Edit button, and passes the
 * user's choice to the hosting activity. newInstance stores the file and the edit flag in static
 * fields. onViewCreated then finds the views, applies the edit visibility, wires the listeners,
 * builds a transparent dialog and starts a background load. RotateImageAsync shows the dialog and
 * progress bar, gets a rotated bitmap from ClsCam2Utilities off the main thread, scales it to the
 * display, sets it, and hides both indicators. Each button click hands the static file to the
 * activity captured in onAttach.
 */
package com.lanranex.photo.photoMain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.lanranex.R;
import com.lanranex.main.ClsCam2Utilities;

import java.io.File;

public class ClsPhotoSavedFrag extends Fragment {

    ImageView photoCapImgView;
    ImageView editImgView;
    ImageView okImgView;
    ImageView cancelImgview;
    ProgressBar progressBar;    //progress bar shown while the captured image loads
    public Dialog dialog;
    PhotoCapSavedFragInterface photoCapSavedFragInterface;
    /**
     * Static, so every instance shares it: the latest newInstance call decides which file each
     * fragment loads and reports.
     */
    static File file;

    /**
     * Only writes the two static fields and returns a bare fragment, so the values belong to the
     * class rather than to the instance.
     */
    public static ClsPhotoSavedFrag newInstance(File mFile, boolean isEditAvailable) {

        file = mFile;
        isEditAvail = isEditAvailable;

        ClsPhotoSavedFrag photoCapturedFragment = new ClsPhotoSavedFrag();
        return photoCapturedFragment;
    }

    public interface PhotoCapSavedFragInterface {

        void onOkClicked(File file);

        void onCancelClicked(File file);

        void onEditClicked(File file);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cam2_photo_saved_img_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here. Views must be found before visibility and listeners touch them. The
        // dialog must exist before setCapImage starts the task whose onPreExecute shows it;
        // otherwise showTransparentDialog silently does nothing.
        registerViews(view);
        setVisibilities();
        setListeners();
        setTransparentDialog();
        setCapImage(file);
    }

    private void registerViews(View view) {
        photoCapImgView = (ImageView) view.findViewById(R.id.capImgView);
        editImgView = (ImageView) view.findViewById(R.id.editBtn);
        okImgView = (ImageView) view.findViewById(R.id.okBtn);
        cancelImgview = (ImageView) view.findViewById(R.id.cancelBtn);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }


    private void setListeners() {
        okImgView.setOnClickListener(onOkBtnClick);
        cancelImgview.setOnClickListener(onCancelBtnClick);
        editImgView.setOnClickListener(onEidtBtnClick);
    }

    private void setVisibilities() {
        try {
            if (isEditAvail) {
                editImgView.setVisibility(View.VISIBLE);
            } else {
                editImgView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCapImage(File file) {
        try {
            // A null or missing file starts no task, so the image view stays empty and neither the
            // dialog nor the progress bar appears.
            if (file != null && file.exists()) {

                new RotateImageAsync(file).execute();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three listeners forwards the static file, not the task's copy. If no host
     * implementing the interface was attached, the click is ignored.
     */
    View.OnClickListener onOkBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (photoCapSavedFragInterface != null) {
                photoCapSavedFragInterface.onOkClicked(file);
            }
        }
    };

    View.OnClickListener onCancelBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (photoCapSavedFragInterface != null) {
                photoCapSavedFragInterface.onCancelClicked(file);
            }
        }
    };

    View.OnClickListener onEidtBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (photoCapSavedFragInterface != null) {
                photoCapSavedFragInterface.onEditClicked(file);
            }
        }
    };


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // A host activity that does not implement the interface fails at attach time with a
        // ClassCastException naming it. A context that is not an Activity is skipped and the
        // callback stays null, so clicks do nothing.
        if (activity instanceof Activity) {
            Activity mContext = (Activity) activity;
            try {
                photoCapSavedFragInterface = (PhotoCapSavedFragInterface) mContext;
            } catch (ClassCastException e) {
                throw new ClassCastException(((Activity) activity).toString()
                        + " must implement photoCapSavedFragInterface");
            }
        }
    }

    private class RotateImageAsync extends AsyncTask<Object, Object, Bitmap> {

        /**
         * Set when the task is built, and it shadows the outer static field. The task therefore
         * loads the file it was started with even if newInstance runs again in the meantime.
         */
        File file;

        public RotateImageAsync(File file) {
            this.file = file;
        }

        @Override
        protected Bitmap doInBackground(Object[] params) {

            // Stays null if the rotation throws, and that null is passed on to onPostExecute.
            Bitmap compressedBitmpap = null;
            try {
                ClsCam2Utilities clsCam2Utilities = new ClsCam2Utilities();
                compressedBitmpap = clsCam2Utilities.getRotatedImage(file);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return compressedBitmpap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                // AsyncTask calls onPreExecute on the main thread, where runOnUiThread runs the
                // block at once. If the fragment is detached, getActivity() returns null and the
                // resulting exception is caught below.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTransparentDialog();
                        showProgressBar();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Bitmap resultBitmap) {
            try {
                try {
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(metrics);
                    // Stretches the image to the exact display pixel size, without keeping the
                    // aspect ratio and without filtering. For example, a 4000x3000 image on a
                    // 1080x2340 screen becomes 1080x2340.
                    resultBitmap = Bitmap.createScaledBitmap(resultBitmap, metrics.widthPixels, metrics.heightPixels, false);
                    photoCapImgView.setImageBitmap(resultBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides both indicators even when scaling or setting the
                    // image throws, for instance on a null bitmap. The outer try catches a failure
                    // in this block, such as no activity after the fragment detaches.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            hideTransparentDialog();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showProgressBar() {
        try {
            // The null check covers a layout without a progress bar, where findViewById left the
            // field null.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void hideProgressBar() {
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
            // Null when setTransparentDialog failed or has not run yet, and then nothing is shown.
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
    public void onDestroyView() {
        // Dismisses a dialog that may still be showing because the load has not finished, so it
        // does not outlive the fragment's view.
        hideTransparentDialog();
        super.onDestroyView();
    }

    private void setTransparentDialog() {
        try {
            // The dialog has no title, cannot be cancelled, and has a transparent, undimmed
            // window. It takes touches while the image loads, blocking the buttons without visibly
            // covering the screen.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            try {
                // set default background to transparent
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // no dimming of the layout behind the dialog
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static like file and written only by newInstance. setVisibilities reads it to show the Edit
     * button or hide it without taking layout space.
     */
    private static boolean isEditAvail;


}
