/*
 * Shows the signed-in member's account profile and an options popup for editing, password, PIN,
 * sign-out, closing the account or signing up. When the view is created, ClsAccountFragLogic
 * fetches the account for the stored member number and reports back through the listener
 * callbacks. handlePostAccountApi then copies the returned Bundle into string fields and shows
 * each value only when it holds real data. Navigation, image loading, progress and the action bar
 * are passed to the host through AccountFragInterface, and every call to it is null-checked, so
 * without a host those actions do nothing.
 */
package com.pribeno.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import com.teldelin.popupmenulib.ClsPopupMenu;
import com.teldelin.popupmenulib.MenuPanelData;
import com.teldelin.popupmenulib.PopupMenuValues;
import com.mivilia.account.ClsAccountFragLogic;
import com.mivilia.utility.ClsIdentifyDevice;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import java.util.ArrayList;

/**
 * One instance serves as the listener for each ClsPopupMenu it creates and for its
 * ClsAccountFragLogic, so popup and network results both arrive through methods of this class.
 */
public class AccountFragment extends Fragment implements ClsPopupMenu.PopupMenuInterface,
        ClsAccountFragLogic.AccountFragLogicListener {

    private View rootView;
    private int intContainerId;

    private TextView memberId, dateOfBirth, country, language, mobile, email, memberSince, description;
    private LinearLayout linearMobile, linearEmail;
    private View refView;

    private RelativeLayout profileImg_parent;
    private ImageView profileImage, edt_profileImage;

    private ImageView account_viewholder;

    /**
     * Account values from the last successful fetch. They stay null until handlePostAccountApi
     * runs, and setBundle passes them on unchanged to the edit screen.
     */
    private String strName, strFirstName, strLastName, strAddName, strMemberId, strEmail, strMobile, strCountry;
    private String strCountryCode, strLanguage, strLanCode, strSince, strDob, strImageUrl, strThumbnailUrl, strImageDateTime;
    private String strDescription;

    /**
     * Host callback set by initAccountFragInterface. It is null until then, and every use checks
     * for that.
     */
    private AccountFragInterface accountFragInterface;

    /**
     * Created anew in each onViewCreated, so getClsAccountFragLogic returns null before the first
     * view exists.
     */
    private ClsAccountFragLogic clsAccountFragLogic;

    /**
     * The menu button last pressed, kept so onConfigurationChanged can reopen the popup from it.
     */
    private View menuBtnView;
    public ListPopupWindow popupMenuWindow;
    private ClsPopupMenu clsPopupMenu;

    /**
     * Popup position. x comes from the menu button and y is forced to 0. Both are stored so
     * maxPopupMenu can rebuild the window at the same place.
     */
    private float xCordinate, yCordinate;

    public ClsAccountFragLogic getClsAccountFragLogic() {
        return clsAccountFragLogic;
    }

    public void initContainerId(int intContainerId) {
        this.intContainerId = intContainerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager adds the returned view to the container, so it is not attached
        // here.
        rootView = inflater.inflate(R.layout.wenoi_frag_account, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            registerViews();

            if (accountFragInterface != null) {
                // On first creation strName is still null because account data has not arrived
                // yet. setValuesToFields repeats this call with the real name.
                accountFragInterface.handleActionBarUI(strName, false, true);
            }

            //get Account details from server
            clsAccountFragLogic = new ClsAccountFragLogic(requireActivity().getApplicationContext(), this);
            String strMemberNumber = ClsUtilityMiviLia.getMemberNumber(requireActivity().getApplicationContext());
            clsAccountFragLogic.callAccount(strMemberNumber);

            // Any exception in this sequence is printed and swallowed, so a failure leaves a
            // partly set up screen instead of a crash.
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerViews() {
        try {
            memberId = rootView.findViewById(R.id.memberId);
            dateOfBirth = rootView.findViewById(R.id.dateOfBirth);
            country = rootView.findViewById(R.id.country);
            language = rootView.findViewById(R.id.language);
            mobile = rootView.findViewById(R.id.mobileNumber);
            email = rootView.findViewById(R.id.emailId);
            memberSince = rootView.findViewById(R.id.memberSince);
            description = rootView.findViewById(R.id.description);

            linearMobile = rootView.findViewById(R.id.linearMobile);
            // The email and mobile rows start hidden and appear only when setValuesToFields finds
            // a usable value. The edit icon below likewise waits for setProfileImage.
            linearMobile.setVisibility(View.GONE);
            linearEmail = rootView.findViewById(R.id.linearEmail);
            linearEmail.setVisibility(View.GONE);

            refView = rootView.findViewById(R.id.refView);

            profileImg_parent = rootView.findViewById(R.id.profileImg_parent);
            profileImage = rootView.findViewById(R.id.profileImage);
            edt_profileImage = rootView.findViewById(R.id.edt_profileImage);
            edt_profileImage.setVisibility(View.GONE);

            account_viewholder = rootView.findViewById(R.id.account_viewholder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        try {
            // Both the image and the edit icon read the image fields at click time. If tapped
            // before the account loads, they pass nulls to the editor.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToEditProfileFragment(strImageUrl, strThumbnailUrl, strImageDateTime);
                }
            });
            edt_profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToEditProfileFragment(strImageUrl, strThumbnailUrl, strImageDateTime);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProfileImage(String strImageUrl, String strThumbnailImageUrl, String strImageDateTime) {
        try {
            // Loading the image is left to the host. The edit icon is made visible even when no
            // host is set.
            if (accountFragInterface != null && profileImage != null) {
                accountFragInterface.setProfileImage(profileImage, strImageUrl, strThumbnailImageUrl, strImageDateTime);
            }
            edt_profileImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys read here must match those setBundle writes, because the edit screen receives data
     * with the same keys.
     */
    private void setValuesToFields(Bundle bundle) {
        try {
            strName = bundle.getString("name");
            strFirstName = bundle.getString("firstname");
            strLastName = bundle.getString("lastname");
            strAddName = bundle.getString("addname");
            strMemberId = bundle.getString("number");
            strEmail = bundle.getString("email");
            strMobile = bundle.getString("mobile");
            strCountry = bundle.getString("country");
            strCountryCode = bundle.getString("countrycode");
            strLanguage = bundle.getString("language");
            strLanCode = bundle.getString("languagecode");
            strDescription = bundle.getString("description");
            strSince = bundle.getString("since");
            strDob = bundle.getString("born");
            strImageUrl = bundle.getString("image");
            strThumbnailUrl = bundle.getString("thumbnail");
            strImageDateTime = bundle.getString("imagedate");

            if (accountFragInterface != null)
                accountFragInterface.handleActionBarUI(strName, false, true);

            // account_viewholder is hidden as soon as a bundle is applied, before any field check.
            account_viewholder.setVisibility(View.GONE);

            // Each optional field is shown only when its value is non-null, non-empty and not
            // exactly the text "null" or "none"; otherwise its view is hidden. For example, member
            // number "A12" is shown as "(A12)", "none" hides the label, and since contentEquals is
            // case-sensitive, "NULL" would be shown.
            if (strMemberId != null && strMemberId.length() > 0 && !strMemberId.contentEquals("null") && !strMemberId.contentEquals("none")) {
                memberId.setVisibility(View.VISIBLE);
                memberId.setText("(" + strMemberId + ")");
            } else {
                memberId.setVisibility(View.GONE);
            }

            if (strEmail != null && strEmail.length() > 0 && !strEmail.contentEquals("null") && !strEmail.contentEquals("none")) {
                linearEmail.setVisibility(View.VISIBLE);
                email.setText(strEmail);
            } else {
                linearEmail.setVisibility(View.GONE);
            }

            if (strMobile != null && strMobile.length() > 0 && !strMobile.contentEquals("null") && !strMobile.contentEquals("none")) {
                linearMobile.setVisibility(View.VISIBLE);
                mobile.setText(strMobile);
            } else {
                linearMobile.setVisibility(View.GONE);
            }

            if (strDob != null && strDob.length() > 0 && !strDob.contentEquals("null") && !strDob.contentEquals("none")) {
                dateOfBirth.setVisibility(View.VISIBLE);
                // The date text is shown exactly as received, after a "Born " prefix.
                dateOfBirth.setText("Born " + strDob);
            } else {
                dateOfBirth.setVisibility(View.GONE);
            }

            if (strCountry != null && strCountry.length() > 0 && !strCountry.contentEquals("null") && !strCountry.contentEquals("none")) {
                country.setVisibility(View.VISIBLE);
                country.setText(strCountry);
            } else {
                country.setVisibility(View.GONE);
            }

            if (strLanguage != null && strLanguage.length() > 0 && !strLanguage.contentEquals("null") && !strLanguage.contentEquals("none")) {
                language.setVisibility(View.VISIBLE);
                language.setText(strLanguage);
            } else {
                language.setVisibility(View.GONE);
            }

            if (strDescription != null && strDescription.length() > 0 && !strDescription.contentEquals("null") && !strDescription.contentEquals("none")) {
                description.setVisibility(View.VISIBLE);
                description.setText(strDescription);
            } else {
                description.setVisibility(View.GONE);
            }

            if (strSince != null && strSince.length() > 0 && !strSince.contentEquals("null") && !strSince.contentEquals("none")) {
                memberSince.setVisibility(View.VISIBLE);
                memberSince.setText("Member Since: " + strSince);
            } else {
                memberSince.setVisibility(View.GONE);
            }

            //set image/thumbnail
            setProfileImage(strImageUrl, strThumbnailUrl, strImageDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the host a snapshot of all account fields built by setBundle. Without a host nothing
     * happens.
     */
    public void moveToEditAccountFragment() {
        try {
            if (accountFragInterface != null) {
                Bundle bundle = setBundle();
                accountFragInterface.goToEditAccount(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToEditProfileFragment(String strImageUrl, String strThumbnailUrl, String strImageDateTime) {
        try {
            Bundle bundle = new Bundle();
            // These keys are plain strings that the receiving screen must read back exactly as
            // written.
            bundle.putString("com.quaravel.roseslibrary.account.EXTRA_IMAGE_URL", strImageUrl);
            bundle.putString("com.quaravel.roseslibrary.account.EXTRA_THUMBNAIL_URL", strThumbnailUrl);
            bundle.putString("com.quaravel.roseslibrary.account.EXTRA_IMAGE_DATE_TIME", strImageDateTime);

            if (accountFragInterface != null) {
                accountFragInterface.moveToEditProfileFragment(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToChangePasswordFragment() {
        try {
            if (accountFragInterface != null) {
                accountFragInterface.moveToChangePasswordFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToChangePinFragment() {
        try {
            if (accountFragInterface != null) {
                accountFragInterface.moveToChangePinFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToCloseAccFragment() {
        try {
            if (accountFragInterface != null) {
                accountFragInterface.moveToCloseAccFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same 17 keys that setValuesToFields reads, so a bundle made here round-trips
     * through it with every value intact.
     */
    private Bundle setBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", strName);
        bundle.putString("firstname", strFirstName);
        bundle.putString("lastname", strLastName);
        bundle.putString("addname", strAddName);
        bundle.putString("number", strMemberId);
        bundle.putString("email", strEmail);
        bundle.putString("mobile", strMobile);
        bundle.putString("country", strCountry);
        bundle.putString("countrycode", strCountryCode);
        bundle.putString("language", strLanguage);
        bundle.putString("languagecode", strLanCode);
        bundle.putString("description", strDescription);
        bundle.putString("since", strSince);
        bundle.putString("born", strDob);
        bundle.putString("image", strImageUrl);
        bundle.putString("thumbnail", strThumbnailUrl);
        bundle.putString("imagedate", strImageDateTime);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void maxPopupMenu(View maxPopupMenu) {
        try {
            if (popupMenuWindow != null && popupMenuWindow.isShowing()) {
                popupMenuWindow.dismiss();
            }
            if (clsPopupMenu != null) {
                // Height above the content is the top band plus the status bar plus the separator,
                // each truncated to whole pixels before adding. For example, 56.6 + 24.4 + 1.5
                // gives 56 + 24 + 1 = 81.
                int intMainBarHeight = (int) this.getContext().getResources().getDimension(R.dimen.wenoi_topbandheight) +
                        (int) this.getContext().getResources().getDimension(R.dimen.wenoi_default_status_bar_height) +
                        (int) this.getContext().getResources().getDimension(R.dimen.wenoi_seperatorHeight);

                popupMenuWindow = clsPopupMenu.getListPopupWindow(getContext(), getActivity(), refView,
                        maxPopupMenu, clsPopupMenu, xCordinate, yCordinate, intMainBarHeight);
                popupMenuWindow.show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh ClsPopupMenu is built on every press, so the items and column count follow the
     * current login type and device configuration.
     */
    public void handleOnMenuOptionsPressed(View menuOption) {
        try {
            menuBtnView = menuOption;
            int[] parentLocation = new int[2];
            menuOption.getLocationOnScreen(parentLocation);

            // x follows the button's left edge on screen. The y taken here is overwritten below.
            xCordinate = parentLocation[0];
            yCordinate = parentLocation[1];

            //Getting refence view location's
            int[] refviewLocation = new int[2];
            refView.getLocationOnScreen(refviewLocation);
            // Replaces the button's y with 0, so only the button's horizontal position reaches
            // getListPopupWindow.
            yCordinate = 0;

            clsPopupMenu = new ClsPopupMenu(getActivity(), getContext(), loadMenuArray(), setGridValues(), null);
            // Registers this fragment to receive maxPopupMenu and onMenuItemClicked from the new
            // menu.
            clsPopupMenu.initPopupMenuInterface(this);

            View popupMenuView = clsPopupMenu.getPopupMenuView();

            int intMainBarHeight = (int) this.getContext().getResources().getDimension(R.dimen.wenoi_topbandheight) +
                    (int) this.getContext().getResources().getDimension(R.dimen.wenoi_default_status_bar_height) +
                    (int) this.getContext().getResources().getDimension(R.dimen.wenoi_seperatorHeight);

            popupMenuWindow = clsPopupMenu.getListPopupWindow(getContext(), getActivity(),
                    refView, popupMenuView, clsPopupMenu, xCordinate, yCordinate, intMainBarHeight);

            popupMenuWindow.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuItemClicked(MenuPanelData menuPanelData) {
        try {
            // The popup is closed before dispatching so it does not stay over the next screen or
            // dialog.
            if (popupMenuWindow != null && popupMenuWindow.isShowing()) {
                popupMenuWindow.dismiss();
            }

            // Matches on the item names set in loadMenuArray. If a name changes there but not
            // here, that item falls to default and does nothing. A null name throws, and the catch
            // swallows it.
            switch (menuPanelData.getStrItemName()) {
                case "Edit":
                    moveToEditAccountFragment();
                    break;
                case "Password":
                    moveToChangePasswordFragment();
                    break;
                case "Pin":
                    moveToChangePinFragment();
                    break;
                case "SignOut":
                    signOutOnclick();
                    break;
                case "Close":
                    closeAccountOnclick();
                    break;
                case "Signup":
                    signupAccountOnclick();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void signupAccountOnclick() {
        try {
            if (accountFragInterface != null)
                accountFragInterface.signupAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void signOutOnclick() {
        try {
            // Sign-out asks for confirmation first. A Yes is handled in handleAlertDialogResOk
            // under "signout".
            showAlertDialog("signout", "Signout from account?");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeAccountOnclick() {
        try {
            // A non-zero result from getNetworkConnection counts as connected. With no connection
            // the confirmation is skipped and a toast is shown.
            if (ClsUtilityMiviLia.getNetworkConnection(requireActivity().getApplicationContext()) != 0) {
                showAlertDialog("closeaccount", "Close your account?");
            } else {
                Toast.makeText(getContext(), "Need Internet Access", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * strActionName selects the follow-up in handleAlertDialogResOk, so it must be one of the
     * names switched on there. The dialog is not cancelable, so only Yes or No closes it.
     */
    private void showAlertDialog(final String strActionName, String strMessage) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(strMessage)
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            handleAlertDialogResOk(strActionName);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAlertDialogResOk(String strActionName) {
        try {
            switch (strActionName) {
                case "signout":
                    if (accountFragInterface != null)
                        accountFragInterface.signoutAccount();
                    break;
                case "closeaccount":
                    // Connectivity is checked again because it may have changed while the dialog
                    // waited for an answer.
                    if (ClsUtilityMiviLia.getNetworkConnection(requireActivity().getApplicationContext()) != 0) {
                        moveToCloseAccFragment();
                    } else {
                        Toast.makeText(getContext(), "Need Internet Access", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlePostAccountApi(Bundle bundle, String  strImageUrl, String strThumbnailImageUrl, String strImageDateTime) {
        try {
            if (bundle != null) {
                setValuesToFields(bundle);
            } else {
                Toast.makeText(getContext(), "Profile Data is not available", Toast.LENGTH_LONG).show();
            }

            if(accountFragInterface != null)
                accountFragInterface.updateProfileImageDataToAppData(strImageUrl, strThumbnailImageUrl, strImageDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlePostFailureAccountApi() {
        try {
            // A failed request leaves the fields as they were, with rows that never received data
            // still hidden.
            Toast.makeText(getContext(), "Profile Data is not available", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleProgressbar(boolean blnShow) {
        // Passes the progress state to the host's handleProgressBar.
        if (accountFragInterface != null)
            accountFragInterface.handleProgressBar(blnShow);
    }

    @Override
    public void tfaAPIResult(String strResult) {

    }

    @Override
    public void postVerifyDetail(boolean blnSuccess) {

    }

    @Override
    public void postLogoutUser(boolean blnSuccess) {

    }

    /**
     * Menu entries depend on the login type. Type 4 gets only Signup; any other type gets Edit,
     * Password, Pin, Close and SignOut in that order. Item IDs are list positions, so Signup gets
     * ID 0 for type 4, and SignOut gets 4 otherwise.
     */
    private ArrayList<MenuPanelData> loadMenuArray() {
        ArrayList<MenuPanelData> objVisualPanelDataArr = new ArrayList<>();
        try {
            ArrayList<String> strUserName = new ArrayList<>();
            ArrayList<Integer> intUserImageId = new ArrayList<>();

            int intLoginType;
            // Uses the cached settings object when present. Otherwise it reads settings from the
            // private file for strMemberId, which is set only after account data has loaded.
            if (ClsUtilityMiviLia.obClsSettings != null) {
                intLoginType = ClsUtilityMiviLia.obClsSettings.getIntLoginType();
            } else {
                ClsUtilityMiviLia clsUtilityMiviLia = new ClsUtilityMiviLia();
                intLoginType = clsUtilityMiviLia.readSettingsFromPvtFile(getContext(), strMemberId).getIntLoginType();
            }

            boolean isIntUserImageId = true;
            if (intLoginType != 4) {
                strUserName.add("Edit");
                intUserImageId.add(R.drawable.edit);
                strUserName.add("Password");
                intUserImageId.add(R.drawable.changepassword);
                strUserName.add("Pin");
                intUserImageId.add(R.drawable.changepin);
                strUserName.add("Close");
                intUserImageId.add(R.drawable.accountclose);
                strUserName.add("SignOut");
                intUserImageId.add(R.drawable.signout);
            } else {
                strUserName.add("Signup");
                intUserImageId.add(R.drawable.signup);
            }

            if (objVisualPanelDataArr.size() <= 0) {
                for (int i = 0; i < intUserImageId.size(); i++) {
                    MenuPanelData objVisualPanelData = new MenuPanelData();
                    objVisualPanelData.setStrItemName(strUserName.get(i));
                    // The ID is the position in the list, matching the insertion index used below.
                    objVisualPanelData.setIntItemID(i);
                    if (isIntUserImageId) {
                        objVisualPanelData.setIntItemImgID(intUserImageId.get(i));
                    } else {
                        objVisualPanelData.setStrItemImgID("");
                    }
                    objVisualPanelData.setBooleanClicked(false);
                    objVisualPanelDataArr.add(i, objVisualPanelData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objVisualPanelDataArr;
    }

    /**
     * Colors are passed as resource IDs, not resolved color values. Sizes are pixel dimensions
     * truncated to int.
     */
    private PopupMenuValues setGridValues() {
        PopupMenuValues popupMenuValues = new PopupMenuValues();
        try {
            popupMenuValues.setPanelBGColor(R.color.wenoi_white);
            popupMenuValues.setTextColor(R.color.wenoi_textcolor);
            popupMenuValues.setTextStyle(Typeface.NORMAL);

            popupMenuValues.setTextSize((int) this.getContext().getResources().getDimension(R.dimen.wenoi_popup_gridItem_textSize));
            popupMenuValues.setIconSize((int) this.getContext().getResources().getDimension(R.dimen.wenoi_popup_gridItem_iconSize));
            popupMenuValues.setGridColWidth((int) this.getContext().getResources().getDimension(R.dimen.wenoi_popup_gridview_Col_width));

            popupMenuValues.setGridHozSpace((int) this.getContext().getResources().getDimension(R.dimen.wenoi_popup_gridview_HorizontalSpacing));
            popupMenuValues.setGridVerSpace((int) this.getContext().getResources().getDimension(R.dimen.wenoi_popup_gridview_VerticalSpacing));
            popupMenuValues.setGridMargin((int) this.getContext().getResources().getDimension(R.dimen.wenoi_popup_gridview_margin));

            // The column count depends on the device class; see getNumberOfColumnsForPopupMenu.
            popupMenuValues.setGridNumCol(getNumberOfColumnsForPopupMenu(this.getContext()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return popupMenuValues;
    }

    /**
     * The checks run in order and the first match wins, so a device for which both isTablet and
     * isTabletLarge return true gets 6. If none match, the default 5 is kept.
     */
    private int getNumberOfColumnsForPopupMenu(Context context) {
        int colNumber = 5;
        ClsIdentifyDevice objClsIdentifyDevice = new ClsIdentifyDevice();
        if (objClsIdentifyDevice.isPhoneSmall(context)) {
            colNumber = 3;
        } else if (objClsIdentifyDevice.isPhone(context)) {
            colNumber = 5;
        } else if (objClsIdentifyDevice.isTablet(context)) {
            colNumber = 6;
        } else if (objClsIdentifyDevice.isTabletLarge(context)) {
            colNumber = 7;
        }
        return colNumber;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Only an open popup is rebuilt. It is dismissed now and reopened 300 ms later from
            // menuBtnView, so position, columns and sizes are recomputed for the new
            // configuration.
            if (popupMenuWindow != null && popupMenuWindow.isShowing()) {
                popupMenuWindow.dismiss();

                // A Handler made without arguments posts to the current thread's looper, which is
                // the main thread for this lifecycle callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleOnMenuOptionsPressed(menuBtnView);
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the view is created for the title, image and navigation to reach the
     * host.
     */
    public void initAccountFragInterface(AccountFragInterface accountFragInterface) {
        this.accountFragInterface = accountFragInterface;
    }

    /**
     * Host callbacks. The fragment calls each one only after checking that the stored instance is
     * not null.
     */
    public interface AccountFragInterface {
        void moveToEditProfileFragment(Bundle bundle);

        void updateProfileImageDataToAppData(String strImageUrl, String strThumbnailImageUrl, String strImageDateTime);

        void moveToChangePasswordFragment();

        void moveToChangePinFragment();

        void moveToCloseAccFragment();

        void signoutAccount();

        void signupAccount();

        void goToEditAccount(Bundle bundle);

        /**
         * Called from this fragment with the back button hidden and settings shown.
         */
        void handleActionBarUI(String strTitle, boolean blnBackButtonVisible, boolean blnSettingsVisible);

        void handleProgressbar(boolean blnShow);

        void handleProgressBar(boolean b);

        /**
         * Receives the target ImageView so the host does the actual image loading.
         */
        void setProfileImage(ImageView menuImageView, String strImageUrl, String strThumbnail, String strDateTime);
    }
}
