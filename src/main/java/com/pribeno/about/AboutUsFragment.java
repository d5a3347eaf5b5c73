/*
 * Shows an about screen and keeps it filled with app, developer, version and legal details. The
 * views are bound in onCreateView. onViewCreated then requests details through ClsAboutUsLogic,
 * adds the click listeners and fills the labels from the defaults. When onAboutDetailsAvailable
 * arrives, the fields are overwritten and setLabelTexts runs again. Every link opens its URL
 * through an ACTION_VIEW intent, and one shared 500 ms click window applies to all clickable
 * views. The version check chooses between an update label, which opens the store listing, and a
 * current label. Progress bar requests are forwarded to an optional AboutListener.
 */
package com.pribeno.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivilia.about.ClsAboutUsLogic;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the ClsAboutUsLogic listener, receiving the details, progress and no-connection
 * callbacks.
 */
public class AboutUsFragment extends Fragment implements ClsAboutUsLogic.AboutUsListener {

    private TextView appName;
    private TextView developerName;
    private TextView appDevice;
    private TextView copyright;
    private TextView txtTerms;
    private TextView txtPrivacy;
    private TextView txtLicense;
    private ImageView aboutUs;
    private TextView version_number, version_date;

    private TextView txt_about_website;
    private TextView txt_ver_update;
    private TextView legal_txt ;

    private ClsAboutUsLogic clsAboutUsLogic;
    private ClsUtilityMiviLia objUtilities;
    /**
     * Stored so it can be handed to displayWebview, which only uses the URL.
     */
    private int intAboutContainerId;
    /**
     * Starts at creation time, so a tap within 500 ms of the fragment being built is dropped.
     */
    private long mLastClickTime = System.currentTimeMillis();

    /**
     * One window covers every clickable view, so tapping two different links within 500 ms drops
     * the second tap.
     */
    private final long CLICK_TIME_INTERVAL = 500;

    // Settings
    private String ABOUT_COMPANY_NAME ="Example Co";
    /**
     * These defaults are shown by the first setLabelTexts call until server values replace them.
     */
    private String DEVICE ="Android";
    private  String ABOUT_DEVELOPER_NAME="";
    private  String ABOUT_DEVELOPER_URL="";
    private String ABOUT_COPYRIGHT_NAME="";
    private String ABOUT_APP_URL;
    private int ABOUT_COPYRIGHT_START_YEAR;
    /**
     * Static, so these URLs are shared by all instances and keep their last values after the
     * fragment is destroyed.
     */
    private static String LEGAL_URL;
    private static String LICENSE_AGREEMENT_URL;
    private String ABOUT_TERMS_URL;
    private static String ABOUT_PRIVACY_URL;

    public void initAboutContainerId(int _intAboutContainerId) {
        this.intAboutContainerId = _intAboutContainerId;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceSrate) {
        final View view = inflater.inflate(R.layout.wenoi_frag_about_us, container, false);
        try {
            appName =  view.findViewById(R.id.appName);
            appDevice = view.findViewById(R.id.appDevice);
            txt_about_website = view.findViewById(R.id.txt_about_website);
            txt_ver_update =  view.findViewById(R.id.txt_ver_update) ;
            developerName =  view.findViewById(R.id.developer_name);
            legal_txt  =  view.findViewById(R.id.txt_legal);
            txtTerms =  view.findViewById(R.id.txt_terms);
            txtPrivacy =  view.findViewById(R.id.txt_privacy);
            aboutUs = view.findViewById(R.id.logo_aboutus);
            txtLicense = view.findViewById(R.id.txtLicense);
            version_number =  view.findViewById(R.id.txt_version);
            version_date =  view.findViewById(R.id.version_date);

            copyright = view.findViewById(R.id.copyright);
            copyright.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            objUtilities = new ClsUtilityMiviLia();
            // The application context is passed to the API logic, not the fragment's activity.
            clsAboutUsLogic = new ClsAboutUsLogic(requireActivity().getApplicationContext(), this);
            clsAboutUsLogic.callAboutApi();

            // Listeners are added before the details arrive; they read the URL fields when tapped,
            // so they pick up later values.
            setListeners();
            ClsUtilityMiviLia.setThemeColorToTextView(getContext(),txt_about_website,R.color.wenoi_app_color);
            ClsUtilityMiviLia.setThemeColorToTextView(getContext(),developerName,R.color.wenoi_app_color);
            ClsUtilityMiviLia.setThemeColorToTextView(getContext(),legal_txt,R.color.wenoi_app_color);
            ClsUtilityMiviLia.setThemeColorToTextView(getContext(),txtLicense,R.color.wenoi_app_color);
            ClsUtilityMiviLia.setThemeColorToTextView(getContext(),txtTerms,R.color.wenoi_app_color);
            ClsUtilityMiviLia.setThemeColorToTextView(getContext(),txtPrivacy,R.color.wenoi_app_color);
            // The first fill uses the defaults, with a start year of 0 until the server reply sets
            // it.
            setLabelTexts();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAboutDetailsAvailable(String strVersion, String strCopyRightName, String strCopyRightStartYear, String strAppName, String strAppNameSmall, String strDeviceName, String strAppVersion, String strAppVersionDate, String strPlaystoreUrl, String strAppstoreUrl, String strDeveloperName, String strDeveloperUrl, String strTermsUrl, String strLegalUrl, String strTermsConditionsUrl, String strPrivacyPolicyUrl, String updateUrl) {
        try {
            // Compares the server-reported version with ClsConstantsUtil.APP_VERSION to choose the
            // update label.
            handleVersion(strAppVersion);
            // Stored in a global constant that setLabelTexts reads for the version date label.
            ClsConstantsUtil.APP_VERSION_DATE = strAppVersionDate;
            ABOUT_COPYRIGHT_NAME = strCopyRightName;
            // A null or empty start year falls back to the current year, so only that year is
            // shown. A non-numeric value is rethrown as a RuntimeException, which skips every
            // assignment after it and the relabel.
            if (strCopyRightStartYear != null && strCopyRightStartYear.length() > 0) {
                ABOUT_COPYRIGHT_START_YEAR = Integer.parseInt(strCopyRightStartYear);
            } else {
                String timeStamp = new SimpleDateFormat("yyyy").format(new Date());
                ABOUT_COPYRIGHT_START_YEAR = Integer.parseInt(timeStamp);
            }
            ABOUT_COMPANY_NAME = strAppName;
            DEVICE = strDeviceName;
            // The app-store URL is used for both the logo and the website label.
            ABOUT_APP_URL = strAppstoreUrl;
            ABOUT_DEVELOPER_NAME = strDeveloperName;
            ABOUT_DEVELOPER_URL = strDeveloperUrl;
            LEGAL_URL = strLegalUrl;
            // strTermsUrl feeds the license link and strTermsConditionsUrl feeds the terms link.
            LICENSE_AGREEMENT_URL = strTermsUrl;
            ABOUT_TERMS_URL = strTermsConditionsUrl;
            ABOUT_PRIVACY_URL = strPrivacyPolicyUrl;

            setLabelTexts();
        } catch (NumberFormatException e) {
            throw new RuntimeException(e);
        }
    }

    private void setLabelTexts() {
        try {

            appName.setText(ABOUT_COMPANY_NAME);
            appDevice.setText(DEVICE);
            txt_about_website.setText(ABOUT_APP_URL);
            developerName.setText(ABOUT_DEVELOPER_NAME);
            // Each label is fetched with ClsUtilityMiviLia.setTexts, using a text key and an
            // English string.
            String appVersion = ClsUtilityMiviLia.setTexts("versiontitle","Version");
            // Gives a label such as "Version 2.3" when APP_VERSION is "2.3".
            appVersion = appVersion + " " + ClsConstantsUtil.APP_VERSION;
            version_number.setText(appVersion);
            version_date.setText(ClsConstantsUtil.APP_VERSION_DATE);

            String termsAndConditions = ClsUtilityMiviLia.setTexts("termsofservicetitle", "Terms of Use");
            String privacyPolicy = ClsUtilityMiviLia.setTexts("privacypolicytitle", "Privacy Policy");

            txtTerms.setText(termsAndConditions);
            txtPrivacy.setText(privacyPolicy);

        // for copy Right
            String strTextCopyright = getCopyRightText();
            copyright.setText(strTextCopyright);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setListeners() {
        try {

            aboutUs.setOnClickListener(view -> {
                // A null or empty URL does nothing, but the tap still uses up the click window
                // because isClickValid has already updated the timer.
                if (isClickValid()) {
                    if (ABOUT_APP_URL != null && ABOUT_APP_URL.length() > 0)
                        displayWebview(requireActivity(), ABOUT_APP_URL, intAboutContainerId);
                }
            });


            txt_about_website.setOnClickListener(view -> {
                if (isClickValid()) {
                    if (ABOUT_APP_URL != null && ABOUT_APP_URL.length() > 0)
                        displayWebview(requireActivity(), ABOUT_APP_URL, intAboutContainerId);

                }
            });


            developerName.setOnClickListener(view -> {
                if (isClickValid()) {

                    if (ABOUT_DEVELOPER_URL != null && ABOUT_DEVELOPER_URL.length() > 0)
                        displayWebview(requireActivity(), ABOUT_DEVELOPER_URL, intAboutContainerId);
                }
            });

            legal_txt.setOnClickListener(view -> {
                if (isClickValid()) {
                    if (LEGAL_URL != null && LEGAL_URL.length() > 0)
                        displayWebview(requireActivity(), LEGAL_URL, intAboutContainerId);
                }
            });

            txtTerms.setOnClickListener(view -> {
                if (isClickValid()) {
                    if (ABOUT_TERMS_URL != null && ABOUT_TERMS_URL.length() > 0)
                        displayWebview(requireActivity(), ABOUT_TERMS_URL, intAboutContainerId);
                }
            });

            txtPrivacy.setOnClickListener(view -> {
                if (isClickValid()) {
                    if (ABOUT_PRIVACY_URL != null && ABOUT_PRIVACY_URL.length() > 0)
                        displayWebview(requireActivity(), ABOUT_PRIVACY_URL, intAboutContainerId);
                }
            });

            txtLicense.setOnClickListener(view -> {
                if (isClickValid()) {
                    if (LICENSE_AGREEMENT_URL != null && LICENSE_AGREEMENT_URL.length() > 0)
                        displayWebview(requireActivity(), LICENSE_AGREEMENT_URL, intAboutContainerId);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If the start year is below the current year, the result is the range "start-current";
     * otherwise it is the current year alone. Before the details arrive the start year is 0, so
     * this gives "0-" followed by the current year.
     */
    private String getCopyRightYear(){
        String timeStamp = new SimpleDateFormat("yyyy").format(new Date());
        String strCopyRightYear="";
        try {
            if (Integer.parseInt(timeStamp) > ABOUT_COPYRIGHT_START_YEAR) {
                strCopyRightYear = ABOUT_COPYRIGHT_START_YEAR + "-" + timeStamp;
            } else {
                strCopyRightYear = timeStamp;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            strCopyRightYear = timeStamp;
        }

        return strCopyRightYear;
    }

    private String getCopyRightText() {
        String  strCopyright = "";
        String strRightsReserved = "";
        try {
            strCopyright= ClsUtilityMiviLia.setTexts("copyrighttitle","Copyright");
            strRightsReserved= ClsUtilityMiviLia.setTexts("rightsreservedtitle","All rights reserved.");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return strCopyright + " " + getCopyRightYear() + " " + ABOUT_COPYRIGHT_NAME + ". " + strRightsReserved;
    }

    private void handleVersion(String strVersion) {
        try{
            // Versions are compared part by part as numbers, so "1.10" sorts above
            // "1.9". Equal or lower versions show the current label. A null version throws, is
            // printed, and leaves the label unchanged.
            if (compareVersions(strVersion, ClsConstantsUtil.APP_VERSION) > 0) {        //the new version is greater
                txt_ver_update.setText(R.string.update);
                // The store listener is added only in the update branch; the current branch
                // changes the text alone.
                txt_ver_update.setOnClickListener(v -> {
                    try {

                        if (isClickValid()) {
                            final String appPackageName = requireActivity().getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // Tries the market: scheme first; if no app handles it,
                                // ActivityNotFoundException triggers the fallback to the web store
                                // page.
                                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                });
            } else {
                txt_ver_update.setText(R.string.current);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Splits both strings on dots and compares them part by part, counting missing parts as 0 and
     * returning the sign of the first difference. For example, "2.0" against "2.0.1" compares 0
     * with 1 in the third part and returns a negative value, while "1.2" equals "1.2.0".
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // If either part is not a number, both parts are compared as strings; "0b" against
                // "0" then comes out greater.
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) return c;
        }
        return 0;
    }


    /**
     * Only strUrl is used; the activity and container id arguments play no part in opening the
     * link.
     */
    public void displayWebview(FragmentActivity fragmentActivity, String strUrl,int _intAboutContainerId) {
        try {
            openInBrowser(strUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openInBrowser(String url) {
        try {
            // If no app can handle the URI, startActivity throws ActivityNotFoundException, which
            // is printed and leaves the screen unchanged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Forwarded only when a listener has been set through initAboutListener; otherwise progress
     * changes are dropped.
     */
    @Override
    public void handleProgressbar(boolean isVisible) {
        AboutListener listener = this.aboutListener;
        if (listener != null) {
            // Delegate the progress bar handling to the listener
            listener.handleProgressbar(isVisible);
        }
    }

    @Override
    public void noInternetConnection() {
        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
    public interface AboutListener {
        void handleProgressbar(boolean blnShow);
    }

    private AboutListener aboutListener;

    public void initAboutListener(AboutListener _aboutListener) {
        aboutListener = _aboutListener;
    }
    /**
     * With the last accepted tap at t, a tap at t+300 returns false and leaves the timer
     * unchanged, while a tap at t+500 returns true and moves the timer to t+500.
     */
    private boolean isClickValid() {
        final long currentTime = System.currentTimeMillis();
        final long interval = currentTime - mLastClickTime;

        if (interval < CLICK_TIME_INTERVAL) { // within the time constraint

            return false;
        }

        mLastClickTime = currentTime;
        return true;
    }
}
