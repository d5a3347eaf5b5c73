/*
 * Runs a settings screen whose passcode and PIN sections are shown according to a features string,
 * and whose rows forward navigation requests to a host-supplied SettingsListener. Turning the PIN
 * switch opens a bottom sheet. The entered PIN is sent to ClsSettingsFragLogic, whose result
 * callbacks dismiss the sheet and notify the host. Saving a feature selection opens a second sheet
 * that asks for password and PIN before calling editProtected. A language list is fetched on view
 * creation, cached, and shown in a third sheet. The shared inProgress flag and a single debounce
 * timestamp tie these paths together. initData and initSettingsListener must be called before the
 * view is created for the features string and page title to take effect.
 */
package com.pribeno.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mivilia.account.accountUtility.ClsSettingsFragLogic;
import com.mivilia.settings.ClsColorsData;
import com.mivilia.settings.ClsFeaturesData;
import com.mivilia.startup.nixellib.languages.ClsLangUtility;
import com.mivilia.startup.nixellib.languages.ClsLanguagesList;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;
import com.pribeno.settings.languages.ClsGetLangsListing;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements ClsSettingsFragLogic.SettingsFragLogicListener, ClsLangUtility.LanguageListener
{
    /**
     * Inflated once in onCreateView and returned as the fragment's view; every other view field is
     * looked up from it.
     */
    private View rootView;
    private LinearLayout full_parent_linear;
    private SwitchCompat pinSwitch;
    private LinearLayout passcode_parent,pin_parent;
    private RelativeLayout change_passcode_parent,
            change_pin_parent,
            featuresparent,
            language_parent;
    private ImageView change_passcode_nav_icon,
            change_pin_nav_icon,
            features_nav_icon,
            language_nav_icon;
    /**
     * True while a verification sheet is open or being built. The PIN switch listener ignores
     * changes while it is set, so the code's own setChecked reverts do not open a new sheet. It is
     * cleared on success, on close, or on an exception in a verify handler, but not on a failed
     * verification.
     */
    private boolean inProgress;
    /**
     * Kept as fields so a second open can be detected through isShowing, and so the result
     * callbacks can dismiss the matching sheet.
     */
    private BottomSheetDialog verifyPinBtmSheetDialog,verifyPassCodeBtmSheetDialog,langaugesBottomSheetDialog;
    private ClsSettingsFragLogic clsSettingsFragLogic;
    private ClsGetLangsListing clsGetLangsListing;
    private ClsLangUtility clsLangUtility;
    /**
     * Filled by postLanguagesAPI, even with null. onLanguagesClick reuses it and fetches again
     * only when it is null or empty.
     */
    private ArrayList<ClsLanguagesList> languagesListArrayList;
    /**
     * Starts at construction time, so isClickValid rejects any click within the first second. For
     * example, if the fragment is built at t=0 and tapped at 400 ms, then 400 < 1000 and the tap
     * is dropped.
     */
    private long mLastClickTime = System.currentTimeMillis();
    /**
     * One timestamp serves every debounced control, so an accepted tap on any row blocks taps on
     * all the others for 1000 ms.
     */
    private final long CLICK_TIME_INTERVAL = 1000;
    private String strFeatures;
    int intContainerId;
    /**
     * Checked for null before every call, so without a host listener the taps are simply dropped
     * and the title is not set.
     */
    private SettingsListener settingsListener;

    /**
     * Left empty because the framework recreates fragments through a public no-argument
     * constructor; data arrives afterwards through initData.
     */
    public SettingsFragment()
    {
    }

    /**
     * Must run before onCreateView, which reads strFeatures to decide which sections to show.
     */
    public void initData(int intContainerId, String strFeatures)
    {
        this.intContainerId = intContainerId;
        this.strFeatures = strFeatures;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView =  inflater.inflate(R.layout.wenoi_fragment_settings, container, false);

        // If any lookup throws, the remaining fields stay null. The methods below each catch their
        // own exceptions, so the screen still opens.
        try{

            full_parent_linear = rootView.findViewById(R.id.full_parent_linear);
            pinSwitch = rootView.findViewById(R.id.pinSwitch);
            passcode_parent = rootView.findViewById(R.id.passcode_parent);
            pin_parent = rootView.findViewById(R.id.pin_parent);
            change_passcode_parent = rootView.findViewById(R.id.change_passcode_parent);
            change_pin_parent = rootView.findViewById(R.id.change_pin_parent);
            change_passcode_nav_icon = rootView.findViewById(R.id.change_passcode_nav_icon);
            change_pin_nav_icon = rootView.findViewById(R.id.change_pin_nav_icon);
            features_nav_icon = rootView.findViewById(R.id.features_nav_icon);
            featuresparent = rootView.findViewById(R.id.passcodeSwitchparent);
            language_nav_icon = rootView.findViewById(R.id.language_nav_icon);
            language_parent = rootView.findViewById(R.id.language_parent);
            // The language row is hidden whatever the features string says, although its click
            // handlers are still registered in setListeners.
            language_parent.setVisibility(View.GONE);
            // Show only the sections enabled in the features string
            if(strFeatures!=null)
            {
                // This is a substring match. For example, "passcode,pin" shows both sections,
                // while "passcode" alone shows the passcode section and hides the PIN section.
                passcode_parent.setVisibility(strFeatures.contains("passcode")?View.VISIBLE:View.GONE);
                pin_parent.setVisibility(strFeatures.contains("pin")?View.VISIBLE:View.GONE);
            }else 
            {
                // With no features string, neither section is shown.
                passcode_parent.setVisibility(View.GONE);
                pin_parent.setVisibility(View.GONE);
            }
            
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Listeners are attached on every resume and removed on pause, so taps are handled only
        // while the fragment is resumed. Setting a listener again replaces the previous one.
        setListeners();
    }

    private void setListeners()
    {
        try{
            // Each row and its arrow icon trigger the same action, and both pass through
            // isClickValid, so a quick double tap across the two counts once.
            change_passcode_parent.setOnClickListener(view -> {
                if(isClickValid())
                    onChangePasscodeClick();
            });

            change_passcode_nav_icon.setOnClickListener(view -> {
                if(isClickValid())
                    onChangePasscodeClick();
            });

            change_pin_parent.setOnClickListener(view -> {
                if(isClickValid())
                    onChangePinClick();
            });

            change_pin_nav_icon.setOnClickListener(view -> {
                if(isClickValid())
                    onChangePinClick();
            });

            features_nav_icon.setOnClickListener(view -> {
                if(isClickValid())
                    onFeaturesClick();
            });

            featuresparent.setOnClickListener(view -> {
                if(isClickValid())
                    onFeaturesClick();
            });

            language_nav_icon.setOnClickListener(view -> {
                if(isClickValid())
                    onLanguagesClick();
            });

            language_parent.setOnClickListener(view -> {
                if(isClickValid())
                    onLanguagesClick();
            });

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    /**
     * Clears every click listener set in setListeners. It is paired with onPause, so no tap
     * reaches the fragment while it is paused.
     */
    private void unLinkListeners()
    {
        try{

            change_passcode_parent.setOnClickListener(null);
            change_passcode_nav_icon.setOnClickListener(null);
            change_pin_parent.setOnClickListener(null);
            change_pin_nav_icon.setOnClickListener(null);
            features_nav_icon.setOnClickListener(null);
            featuresparent.setOnClickListener(null);
            language_nav_icon.setOnClickListener(null);
            language_parent.setOnClickListener(null);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        unLinkListeners();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{
            // The tint is applied here rather than in onCreateView because the icons exist only
            // after inflation. The same call is made for all four icons.
            ClsUtilityMiviLia.setThemeColorToImageView(getContext(), change_passcode_nav_icon,"default",R.color.wenoi_app_color);
            ClsUtilityMiviLia.setThemeColorToImageView(getContext(), change_pin_nav_icon,"default",R.color.wenoi_app_color);
            ClsUtilityMiviLia.setThemeColorToImageView(getContext(), features_nav_icon,"default",R.color.wenoi_app_color);
            ClsUtilityMiviLia.setThemeColorToImageView(getContext(), language_nav_icon,"default",R.color.wenoi_app_color);

            // The title is set only if initSettingsListener was called before the view was
            // created.
            if(settingsListener!=null)
                settingsListener.setPageTitle(getResources().getString(R.string.settings));

            // Set the saved state without triggering the verification sheet
            pinSwitch.setOnCheckedChangeListener(null);
            // Restores the switch from the saved PIN setting. This happens while no listener is
            // attached, so it opens no sheet.
            pinSwitch.setChecked(ClsUtilityMiviLia.getSavePinEnabled(requireActivity().getApplicationContext()));
            // A user toggle passes the new state to the sheet. Calls made while inProgress is true
            // are the code's own reverts and are ignored.
            pinSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(!inProgress)
                {
                    displayVerifyPinBottomSheet(isChecked);
                }
            });
            // Passes this fragment as the listener. Verification and save results come back
            // through onPostverifyPin, onPostEditProtected, handleProgressbar and handleNoInternet
            // below.
            clsSettingsFragLogic = new ClsSettingsFragLogic(requireActivity().getApplicationContext(), this);

            clsLangUtility = new ClsLangUtility(getContext(), ClsConstantsUtil.BASE_URL, this);
            // The result arrives in postLanguagesAPI, which caches the list. It opens the sheet
            // only when its flag is false.
            clsLangUtility.callLanguages(true);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void onChangePasscodeClick() {
        if(settingsListener != null)
            settingsListener.moveToChangePasscodeFragment();
    }

    private void onChangePinClick() {
        if(settingsListener != null)
            settingsListener.moveToChangePinFragment();
    }

    private void onFeaturesClick()
    {
        if(settingsListener != null)
            settingsListener.onFeaturesClick();
    }

    /**
     * A non-empty cached list opens the sheet immediately. Otherwise the list is requested again
     * with false, and postLanguagesAPI shows the sheet when its flag is false.
     */
    private void onLanguagesClick()
    {
        if(languagesListArrayList != null && languagesListArrayList.size()>0)
        {
            displayLanguagesBottomSheet(languagesListArrayList);
        }else 
        {
            clsLangUtility.callLanguages(false);
        }
    }

    /**
     * Finishes the whole host activity rather than popping only this fragment.
     */
    public void handleNavBackFrmFullView() {
        try{
            requireActivity().finish();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passcode verification results are not acted on in this fragment.
     */
    @Override
    public void onPostverifyPasscode(boolean blnSucess)
    {

    }

    /**
     * On success, the second argument is forwarded to the host as the PIN setting, then the sheet
     * is closed and the flag cleared. On failure, only a toast appears: the sheet stays open,
     * inProgress stays true, and the switch keeps the user's new position until close reverts it.
     */
    @Override
    public void onPostverifyPin(boolean blnSucess, boolean b)
    {
        try{
            if(blnSucess)
            {
                if(settingsListener != null)
                    settingsListener.onPinCheckedChanged(b);
                if(verifyPinBtmSheetDialog != null)
                    verifyPinBtmSheetDialog.dismiss();
                inProgress = false;
            }
            else
                Toast.makeText(getContext(),"Please provide correct PIN",Toast.LENGTH_SHORT).show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * On success, the host receives the features and the protected-features string, then the
     * passcode sheet is closed. On failure, the sheet stays open with inProgress still set, so the
     * user can retry or close.
     */
    @Override
    public void onPostEditProtected(boolean blnSucess, ArrayList<ClsFeaturesData> featuresDataArrayList, String strProtectedFeatures)
    {
        try{
            if(blnSucess)
            {
                if(settingsListener != null)
                    settingsListener.onPostEditProtected(featuresDataArrayList, strProtectedFeatures);
                if(verifyPassCodeBtmSheetDialog != null)
                    verifyPassCodeBtmSheetDialog.dismiss();
                inProgress = false;
            }
            else
                Toast.makeText(getContext(),"Error in saving features, try again",Toast.LENGTH_SHORT).show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void handleProgressbar(boolean blnShow)
    {
        if(settingsListener != null)
            settingsListener.handleProgressbar(blnShow);
    }

    /**
     * Uses the localized no-internet message, while noInternetConnection below shows a literal
     * one.
     */
    @Override
    public void handleNoInternet() {
        Toast.makeText(getContext(), getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
    }

    /**
     * The list is stored before the flag is checked, so a fetch with the flag true fills the cache
     * without opening the sheet. A null result with the flag false shows an error toast instead.
     */
    @Override
    public void postLanguagesAPI(ArrayList<ClsLanguagesList> languagesListArrayList, boolean blnBackgroundTask)
    {
        this.languagesListArrayList = languagesListArrayList;
        if(!blnBackgroundTask)
        {
            if(this.languagesListArrayList != null)
            {
                displayLanguagesBottomSheet(languagesListArrayList);
            }
            else
                Toast.makeText(getContext(),"Error in Processing, Please try again",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void noInternetConnection() {
        Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
    }

    public void initSettingsListener(SettingsListener settingsListener)
    {
        this.settingsListener = settingsListener;
    }
    /**
     * Sets inProgress first, so the revert in the already-open branch does not re-enter this
     * method through the switch listener. For example, toggling on opens the sheet with true. A
     * trimmed PIN of at least 4 characters goes to verifyPin with true, and closing the sheet sets
     * the switch back to off.
     */
    private void displayVerifyPinBottomSheet(boolean blnChecked)
    {
        try{
            inProgress = true;
            // A sheet is already open: revert the switch change
            if(verifyPinBtmSheetDialog != null && verifyPinBtmSheetDialog.isShowing())
            {
                pinSwitch.setChecked(!blnChecked);
                inProgress = false;
                return;
            }
            // A fresh dialog and view are built on every open, replacing the previous dialog
            // reference.
            verifyPinBtmSheetDialog =new BottomSheetDialog(requireContext());
            View listFltrBtmSheetView = requireActivity().getLayoutInflater().inflate(R.layout.confirm_passcode_bottomsheet, null);
            verifyPinBtmSheetDialog.setContentView(listFltrBtmSheetView);
            // Not cancelable, so back or an outside tap cannot dismiss the sheet without the
            // switch revert; only closeBtn or a successful verification closes it.
            verifyPinBtmSheetDialog.setCancelable(false);
            verifyPinBtmSheetDialog.show();

            // The standard Material sheet container has its background cleared so only the
            // inflated layout's background is drawn. It is expanded so the whole form is visible
            // at once.
            FrameLayout bottomSheet = verifyPinBtmSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if(bottomSheet!=null)
            {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            TextView title = listFltrBtmSheetView.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.provide_current_pin));
            EditText confirm_pin = listFltrBtmSheetView.findViewById(R.id.confirm_pin);
            LinearLayout verify_parent = listFltrBtmSheetView.findViewById(R.id.verify_parent);
            TextView verify = listFltrBtmSheetView.findViewById(R.id.verify);
            ImageView closeBtn=listFltrBtmSheetView.findViewById(R.id.closeBtn);

            // This handler and the one on verify below run the same check. The text is trimmed
            // before the length test, so "  123 " becomes "123", has length 3, and shows the PIN
            // error toast.
            verify_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try{
                        if(isClickValid())
                        {
                            if(confirm_pin.getText().toString().trim().length() >= 4)
                            {
                                if(clsSettingsFragLogic != null)
                                    clsSettingsFragLogic.verifyPin(confirm_pin.getText().toString().trim(), blnChecked);
                            }
                            else
                                Toast.makeText(getContext(),getResources().getString(R.string.newpin_errorMsg),Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e)
                    {
                        // On an exception the switch is reverted and the flag cleared, but the
                        // sheet stays on screen.
                        e.printStackTrace();
                        pinSwitch.setChecked(!blnChecked);
                        inProgress = false;
                    }
                }
            });
            verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try{
                        if(isClickValid())
                        {
                            if(confirm_pin.getText().toString().trim().length() >= 4)
                            {
                                if(clsSettingsFragLogic != null)
                                    clsSettingsFragLogic.verifyPin(confirm_pin.getText().toString().trim(), blnChecked);
                            }
                            else
                                Toast.makeText(getContext(),getResources().getString(R.string.newpin_errorMsg),Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        pinSwitch.setChecked(!blnChecked);
                        inProgress = false;
                    }
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {

                   // Dismissing here also fires the dismiss listener that clears the PIN field.
                   // Reverting while inProgress is still true keeps the switch listener from
                   // opening another sheet.
                   verifyPinBtmSheetDialog.dismiss();
                   pinSwitch.setChecked(!blnChecked);
                   inProgress = false;
                }
            });
            
            verifyPinBtmSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    // Runs on every dismissal, whether from success or close, so the entered PIN
                    // is not left in the field.
                    confirm_pin.setText("");
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Both checks must pass before editProtected runs. The password must be longer than 5
     * characters before trimming but is sent trimmed; for example, "abc12 " passes with length 6
     * and is sent as "abc12". The PIN must be at least 4 characters after trimming.
     */
    private void displayVerifyPassCodesBottomSheet(ArrayList<ClsFeaturesData> featuresDataArrayList)
    {
        try{
            inProgress = true;
            // If this sheet is already open, the call only clears the flag and returns; unlike the
            // PIN sheet, there is no switch to revert.
            if(verifyPassCodeBtmSheetDialog != null && verifyPassCodeBtmSheetDialog.isShowing())
            {
                inProgress = false;
                return;
            }
            verifyPassCodeBtmSheetDialog =new BottomSheetDialog(requireContext());
            View listFltrBtmSheetView = requireActivity().getLayoutInflater().inflate(R.layout.confirm_password_passcode_bottomsheet, null);
            verifyPassCodeBtmSheetDialog.setContentView(listFltrBtmSheetView);
            verifyPassCodeBtmSheetDialog.setCancelable(false);
            verifyPassCodeBtmSheetDialog.show();

            FrameLayout bottomSheet = verifyPassCodeBtmSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if(bottomSheet!=null)
            {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            TextView title = listFltrBtmSheetView.findViewById(R.id.title);
            EditText confirm_pwd = listFltrBtmSheetView.findViewById(R.id.confirm_pwd);
            EditText confirm_pin = listFltrBtmSheetView.findViewById(R.id.confirm_pin);
            LinearLayout verify_parent = listFltrBtmSheetView.findViewById(R.id.verify_parent);
            TextView verify = listFltrBtmSheetView.findViewById(R.id.verify);
            ImageView closeBtn=listFltrBtmSheetView.findViewById(R.id.closeBtn);

            // The password is checked first, so an empty form shows only the password message.
            verify_parent.setOnClickListener(view ->
            {
                try{
                    if(isClickValid())
                    {
                        if(confirm_pwd.getText().toString().length()>5)
                        {
                            if(confirm_pin.getText().toString().trim().length() >= 4)
                            {
                                if(clsSettingsFragLogic != null)
                                    clsSettingsFragLogic.editProtected(featuresDataArrayList, confirm_pwd.getText().toString().trim(),confirm_pin.getText().toString().trim());
                            }
                            else
                                Toast.makeText(getContext(),getResources().getString(R.string.newpasscode_errorMsg),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getContext(),"Password should contain minimum 6 characters",Toast.LENGTH_SHORT).show();
                        }

                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                    inProgress = false;
                }
            });

            verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try{
                        if(isClickValid())
                        {
                            if(confirm_pwd.getText().toString().length()>5)
                            {
                                if(confirm_pin.getText().toString().trim().length() >= 4)
                                {
                                    if(clsSettingsFragLogic != null)
                                        clsSettingsFragLogic.editProtected(featuresDataArrayList, confirm_pwd.getText().toString().trim(),confirm_pin.getText().toString().trim());
                                }
                                else
                                    Toast.makeText(getContext(),getResources().getString(R.string.newpasscode_errorMsg),Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(getContext(),"Password should contain minimum 6 characters",Toast.LENGTH_SHORT).show();
                            }

                        }

                    }catch (Exception e)
                    {
                        // An exception clears the flag but leaves the sheet open for another
                        // attempt.
                        e.printStackTrace();
                        inProgress = false;
                    }
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {

                    // Closing drops the selection without saving, and the dismiss listener clears
                    // only the PIN field.
                    verifyPassCodeBtmSheetDialog.dismiss();
                    inProgress = false;
                }
            });

            verifyPassCodeBtmSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    confirm_pin.setText("");
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Receives the chosen features from outside this class and asks for password and PIN before
     * they are saved.
     */
    public void onFeaturesSelectionDone(ArrayList<ClsFeaturesData> featuresDataArrayList)
    {
        displayVerifyPassCodesBottomSheet(featuresDataArrayList);
    }

    /**
     * Reuses the features bottom-sheet layout with a language title. If a language sheet is
     * already showing, it returns without building another.
     */
    public void displayLanguagesBottomSheet(ArrayList<ClsLanguagesList> arrayList)
    {
        try{

            if(langaugesBottomSheetDialog != null && langaugesBottomSheetDialog.isShowing())
                return;

            langaugesBottomSheetDialog =new BottomSheetDialog(requireActivity());
            View listFltrBtmSheetView = getLayoutInflater().inflate(R.layout.features_bottomsheet, null);
            langaugesBottomSheetDialog.setContentView(listFltrBtmSheetView);
            langaugesBottomSheetDialog.setCancelable(false);
            langaugesBottomSheetDialog.show();

            FrameLayout bottomSheet = langaugesBottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if(bottomSheet!=null)
            {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            TextView titleBtm;
            ImageView cal_done,closeBtn;
            LinearLayout containerFeatures;

            titleBtm = listFltrBtmSheetView.findViewById(R.id.titleBtm);
            titleBtm.setText(requireContext().getResources().getString(R.string.select_language));
            cal_done = listFltrBtmSheetView.findViewById(R.id.cal_done);
            closeBtn = listFltrBtmSheetView.findViewById(R.id.closeBtn);
            containerFeatures = listFltrBtmSheetView.findViewById(R.id.containerFeatures);

            // The list is rebuilt on each open from the array passed in, which is the cached list
            // or a fresh result.
            addLangaugesList(arrayList, containerFeatures);

            // Done goes through the shared debounce; close below does not, so close always
            // dismisses.
            cal_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isClickValid())
                        onLanguagesSelectionDone();
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses without reading the selection.
                    langaugesBottomSheetDialog.dismiss();
                }
            });

            langaugesBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeAllViews makes each open replace the list rather than append to it.
     */
    private void addLangaugesList(ArrayList<ClsLanguagesList> dataArrayList,
                                  LinearLayout linearLayout) {
        try {
            View filterView = getListDisplay(dataArrayList);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.removeAllViews();
            linearLayout.addView(filterView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new listing each time and keeps it in the field, so onLanguagesSelectionDone reads
     * the selection from the most recently shown list.
     */
    public View getListDisplay(ArrayList<ClsLanguagesList> dataArrayList) {

        clsGetLangsListing = new ClsGetLangsListing(getContext(), dataArrayList);
        clsGetLangsListing.setStrActions("");
        return clsGetLangsListing.getListingView();
    }

    /**
     * Reads the selection from the current listing, then dismisses the sheet. If no listing
     * exists, the sheet stays open.
     */
    private void onLanguagesSelectionDone()
    {
        try{
            if(clsGetLangsListing != null) {
                clsGetLangsListing.getSelectedData();
                if(langaugesBottomSheetDialog != null && langaugesBottomSheetDialog.isShowing())
                {
                    langaugesBottomSheetDialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Ignores clicks that come within CLICK_TIME_INTERVAL of the last accepted one
    private boolean isClickValid(){
        // A rejected tap does not move the timestamp. For example, with the last accepted tap at
        // 5000 ms, a tap at 5600 gives 600 < 1000 and is dropped, while a tap at 6000 gives
        // exactly 1000 and is accepted.
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < CLICK_TIME_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    /**
     * Implemented by the host and supplied through initSettingsListener. All navigation, title,
     * progress and result reporting from this fragment goes through it.
     */
    public interface SettingsListener
    {
        /**
         * Called with the value ClsSettingsFragLogic passes to this fragment's handleProgressbar.
         */
        void handleProgressbar(boolean blnShow);
        void setPageTitle(String strTitle);
        void moveToChangePasscodeFragment();
        void moveToChangePinFragment();
        void onFeaturesClick();
        /**
         * Receives the second argument of onPostverifyPin after a successful verification.
         */
        void onPinCheckedChanged(boolean blnChecked);
        /**
         * Receives the features list and protected-features string from a successful editProtected
         * result.
         */
        void onPostEditProtected(ArrayList<ClsFeaturesData> featuresDataArrayList, String strProtectedFeatures);
        void handleChangeTintColor(ClsColorsData clsColorsData);
    }
}
