/*
 * Shows a dialog with a grid of the languages held in ClsLangUtility.objLanList, placed near the
 * top of the screen. Tapping a cell starts updatePrefLangTask. The task dismisses the dialog on
 * the UI thread, then either loads that language's text map from its local file or requests its
 * text groups. Back on the UI thread it swaps the loaded map into ClsLangUtility.mapTexts and
 * passes the tapped label to the host activity. The host activity must implement
 * LanDialogFragInterface; onAttach checks this.
 */
package com.pribeno.Languages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivilia.startup.nixellib.languages.ClsLangUtility;
import com.mivilia.utility.ClsConstantsUtil;
import com.pribeno.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Passed to ClsLangUtility as its CheckSession callback; both callback methods here have empty
 * bodies, so session and exit signals have no effect in this dialog.
 */
public class LanguagesDialogFragment extends DialogFragment implements ClsLangUtility.CheckSession {

    private LanguageAdapter mLanguageAdapter;
    /**
     * Parallel lists built in the same order as objLanList, so a grid position is also an index
     * into objLanList; every entry in mLangImages is the same drawable.
     */
    private ArrayList<String> mLangText;
    private ArrayList<Integer> mLangImages;
    /**
     * Both captured in onCreateView and read later by updatePrefLangTask, which runs after the
     * dialog has been dismissed.
     */
    Activity activity = null;
    Context context;

    /**
     * Set only when onAttach receives an Activity; if it stays null, onPostExecute skips the
     * languageSet call.
     */
    LanDialogFragInterface lanDialogFragInterface;

    public LanguagesDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // requestFeature only works before the window's content is set, and DialogFragment sets
        // the content after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.wenoi_fragment_menu_homescreen, container, false);
        activity = getActivity();

        setDialogPosition();

        mLangText = new ArrayList<>();
        mLangImages = new ArrayList<>();

        for (int index = 0; index < ClsLangUtility.objLanList.size(); index++) {
            mLangText.add(ClsLangUtility.objLanList.get(index).getlangauageValue());
            mLangImages.add(R.drawable.wenoi_en);
        }

        mLanguageAdapter = new LanguageAdapter(getActivity(), mLangText, mLangImages);
        GridView gridview = (GridView) rootView.findViewById(R.id.menu_grid);
        gridview.setAdapter(mLanguageAdapter);
        gridview.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The label is read from the tapped cell's own text view, and position is used to
                // pick the language key.
                TextView textview = (TextView) v.findViewById(R.id.menu_text);
                String text = textview.getText().toString();
                // Hands over the dialog itself so onPreExecute can dismiss it before the
                // background work starts.
                new updatePrefLangTask(activity, position, text, getDialog()).execute();
            }
        });

        return rootView;
    }

    @Override
    public void checkSession(boolean blnValidSession) {

    }

    @Override
    public void ExitApp() {

    }

    public interface LanDialogFragInterface {
        public void languageSet(String language);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context skips the cast, so lanDialogFragInterface stays null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                lanDialogFragInterface = (LanguagesDialogFragment.LanDialogFragInterface) activity;
            } catch (ClassCastException e) {
                // A host activity that does not implement the interface fails here, at attach
                // time, not later when a language is picked.
                throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes the dialog on the UI thread, then loads the chosen texts off the UI thread,
     * then swaps the shared text map and reports the chosen label back on the UI thread.
     */
    private class updatePrefLangTask extends AsyncTask<Void, Integer, String> {
        Activity activity;
        Dialog dialogFragment;
        HashMap<String, String> loadedTexts;
        ClsLangUtility loadedUtility;
        int position;
        String text;

        updatePrefLangTask(Activity activity, int position, String text, Dialog dialogFragment) {
            this.activity = activity;
            this.position = position;
            this.text = text;
            this.dialogFragment = dialogFragment;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                // Assumes objLanList has not changed since the grid was built, because position
                // comes from that grid.
                String prefLang = ClsLangUtility.objLanList.get(position).getlangauageKey();

                //Get textlangugage file
                ClsLangUtility clsLangUtility = new ClsLangUtility(context, ClsConstantsUtil.BASE_URL, ClsConstantsUtil.APP_VERSION, "versionfile", LanguagesDialogFragment.this);

                // When the file is missing, loadedTexts stays null, so onPostExecute only reports
                // the label and leaves the shared map as it is.
                if (clsLangUtility.isFileExits(context, prefLang)) {
                    HashMap<String, String> mapTexts = clsLangUtility.getTextsHashmap(context, prefLang);
                    if (mapTexts != null) {
                        // Swapped in on the UI thread in onPostExecute.
                        loadedTexts = mapTexts;
                        loadedUtility = clsLangUtility;
                    }
                } else {
                    //Call textgroups api
                    clsLangUtility.callTextgroups(context, prefLang, false);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            // Any failure above is printed and returns null, so onPostExecute does not report the
            // chosen label.
            return "";
        }

        @Override
        protected void onPostExecute(String sessionID) {
            try {
                // null comes only from the catch block in doInBackground; an empty string means
                // success.
                if (sessionID == null) {
                    return;
                }
                if (loadedTexts != null) {
                    // The old map is cleared in place before the reference is replaced, so any
                    // code still holding the old map sees it empty.
                    ClsLangUtility.mapTexts.clear();
                    ClsLangUtility.mapTexts = loadedTexts;
                    // Runs only after the new map is in place.
                    loadedUtility.updateKeysInLanguageFile(context);
                }
                if (lanDialogFragInterface != null) {
                    lanDialogFragInterface.languageSet(text);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Runs on the UI thread before doInBackground, so the dialog is closed while the
                // texts load.
                if (dialogFragment != null && dialogFragment.isShowing()) {
                    dialogFragment.dismiss();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setDialogPosition() {
        try {

            Window window = getDialog().getWindow();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.x = 0;
            // WindowManager.LayoutParams offsets are in pixels, so the dialog sits 120 px below
            // the top edge whatever the screen density.
            wlp.y = 120;
            window.setAttributes(wlp);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Scales dp by the display density and truncates, e.g. 10.3 dp at density 2.0 gives 20.6,
     * returned as 20 px; it needs the fragment attached to an activity.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }
}
