/*
 * Hosts the app's main screen, and it may first require a PIN or passcode check before any content
 * appears. onCreate asks ClsHaiMainActLogic whether verification is needed: if not,
 * postPinPasscodeAuth builds the layout straight away. Otherwise the logic's pinAuthentication or
 * passCodeAuthentication callbacks open a non-cancelable verification sheet, and only a successful
 * onPostverifyPin or onPostverifyPasscode builds the screen. Closing a sheet without success
 * finishes the activity. Once built, a navigation rail and a bottom navigation bar are filled from
 * comma-separated feature keys, and rail taps open other activities or a quick-question sheet.
 */
package com.renletra.hai.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renletra.hai.R;
import com.renletra.hai.logic.ClsBtmMenu;
import com.renletra.hai.logic.ClsHaiMainActLogic;
import com.renletra.hai.logic.ClsPribeNoEntrySingleton;
import com.renletra.hai.logic.QuickQuestionListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.mivilia.startup.nixellib.startup.ClsQuaravelStartup;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.ClsPribeNoEntry;
import com.pribeno.about.ClsAboutActivity;
import com.pribeno.verify.ClsVerifyPinPassCode;

import java.util.ArrayList;

/**
 * Implements both listener interfaces so that ClsHaiMainActLogic and the ClsVerifyPinPassCode
 * views can call back into this activity for verification, session expiry and redirects.
 */
public class ClsHaiMainActivity extends AppCompatActivity implements ClsHaiMainActLogic.MainActListener, ClsVerifyPinPassCode.VerifyListener {

        /**
         * Created in onCreate and used afterwards for the auth check, the menu item lists and the
         * timer, so every later method relies on onCreate having reached its assignment.
         */
        private ClsHaiMainActLogic clsHaixnMainActLogic;

        private ImageView main_menu, back_menu;
        private NavigationRailView navigationRailView;
        private boolean blnNavRailActive;
        private BottomNavigationView bottom_navigation;
        private BottomSheetDialog btmShtQuickQuestion;

        /**
         * Comma-separated feature keys handed to the logic class, which turns them into rail menu
         * items; the rail only shows what the logic returns for these keys.
         */
        private String strNavRailFeatures = "myprofile,payments,quickquestion,settings,feedback,about";
        private String strBtmNavFeatures = "home,documents,generators,files";

        /**
         * One dialog per verification type; each reference is kept so the success callback and
         * onCloseVerifyView can dismiss the sheet that is currently open.
         */
        private BottomSheetDialog verifyPinBtmSheetDialog,verifyPassCodeBtmSheetDialog;
        /**
         * Read by the PIN sheet's dismiss listener: while false, any dismissal finishes the
         * activity, so it must be true before that listener runs on a successful check.
         */
        private boolean blnVerifyPinSuccess;
        private boolean blnVerifyPasscodeSuccess;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                try {
                        ClsUtilityMiviLia.getSessionId(getApplicationContext());
                        ClsUtilityMiviLia.getSessionKey(getApplicationContext());
                        ClsUtilityMiviLia.getMemberNumber(getApplicationContext());
                        // Must run before any setContentView call, which Android requires for
                        // window features; postPinPasscodeAuth sets the content later.
                        requestWindowFeature(Window.FEATURE_NO_TITLE);

                        clsHaixnMainActLogic = new ClsHaiMainActLogic(getApplicationContext(), this);
                        // When this returns true, no layout is set here and the screen stays empty
                        // until a verification callback calls postPinPasscodeAuth.
                        boolean blnAuthReq = clsHaixnMainActLogic.checkPinPasscodeAuth(getApplicationContext());

                        if (!blnAuthReq)
                                postPinPasscodeAuth();
                } catch (Exception e) {
                        // A failure here only prints the trace, so the activity can stay open
                        // without content.
                        e.printStackTrace();
                }
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // The null check covers an onCreate that threw before the logic object was
                // assigned.
                if (clsHaixnMainActLogic != null)
                        clsHaixnMainActLogic.cancelTimer();
        }

        /**
         * Builds the real UI, either directly from onCreate or after a successful verification.
         * Views are looked up first, then the menus are filled, the timer started and the
         * listeners attached, because each step depends on the views found before it.
         */
        private void postPinPasscodeAuth() {
                try {
                        setContentView(R.layout.activity_haixn_main);

                        //Toolbar
                        main_menu = findViewById(R.id.main_menu);

                        //Navigation Rail
                        navigationRailView = findViewById(R.id.navigation_rail);
                        View headerLayout = navigationRailView.getHeaderView();
                        // The rail's header view supplies back_menu, the control that hides the
                        // rail again.
                        assert headerLayout != null;
                        back_menu = headerLayout.findViewById(R.id.back_menu);
                        setNavRailMenuAcctoFeatures(strNavRailFeatures);

                        //Bottom Navigation
                        bottom_navigation = findViewById(R.id.bottom_navigation);
                        setBtmNavMenuAcctoFeatures(strBtmNavFeatures);

                        // Started only after authentication succeeds or is not required, and
                        // cancelled in onDestroy.
                        clsHaixnMainActLogic.startTimer();
                        setOnclickListeners();
                } catch (Exception e) {
                        // Unlike most handlers here, a failure is rethrown so that a broken main
                        // layout crashes instead of leaving a half-built screen.
                        throw new RuntimeException(e);
                }
        }

        private void setOnclickListeners() {
                try {
                        //BottomNavigation
                        bottom_navigation.setOnItemSelectedListener(navigationItemSelectedListener);

                        //NavigationRail
                        navigationRailView.setOnItemSelectedListener(navRailItemSelectedListener);

                        // The toolbar menu icon shows the rail; the header's back icon hides it.
                        main_menu.setOnClickListener(v -> handleNavRailVisibility(true));
                        if(back_menu != null)
                                back_menu.setOnClickListener(v -> handleNavRailVisibility(false));

                } catch (Exception e) {
                        throw new RuntimeException(e);
                }
        }

        /**
         * Hides the rail first and then matches on the literal English titles. Returning true lets
         * the bar mark the item as selected, and an unmatched title returns false so the selection
         * does not move.
         */
        NavigationBarView.OnItemSelectedListener navigationItemSelectedListener = menuItem -> {
                handleNavRailVisibility(false);
                CharSequence title = menuItem.getTitle();
                assert title != null;

                if (title.equals("Home")) {
                        Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                } else if (title.equals("Documents")) {
                        Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                } else if (title.equals("Generators")) {
                        Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                } else if (title.equals("Files")) {
                        Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                } else{
                        return false;
                }
                return true;
        };

        /**
         * Returns false at once so that the tapped rail item is never marked as checked. The real
         * action runs 100 ms later on a Handler bound to the current (UI) thread, letting the tap
         * finish before the rail hides and a new screen or sheet opens.
         */
        NavigationBarView.OnItemSelectedListener navRailItemSelectedListener = menuItem -> {

                new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        CharSequence title = menuItem.getTitle();
                                        handleNavRailVisibility(false);
                                        assert title != null;

                                        // Titles are compared with string resources, so they must
                                        // match what the logic class puts on the menu items; a
                                        // title that matches nothing only hides the rail.
                                        if (title.equals(getResources().getString(R.string.profile))) {
                                                launchAccountActivity();
                                        } else if (title.equals(getResources().getString(R.string.payments))) {
                                                Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                                        } else if (title.equals(getResources().getString(R.string.quickQuestion))) {
                                                showQuickQuestionBottomSheet();
                                        } else if (title.equals(getResources().getString(R.string.settings))) {
                                                Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                                        } else if (title.equals(getResources().getString(R.string.feedback))) {
                                                launchFeedbacksActivity();
                                        } else if (title.equals(getResources().getString(R.string.about))) {
                                                launchAboutActivity();
                                        }
                                }
                }, 100);

                return false;
        };

        /**
         * Shows the PIN entry sheet. A sheet that is already showing is left alone, so repeated
         * pinAuthentication calls do not stack dialogs.
         */
        private void displayVerifyPinBottomSheet() {
                try {
                        if (verifyPinBtmSheetDialog != null && verifyPinBtmSheetDialog.isShowing()) {
                                return;
                        }

                        ClsVerifyPinPassCode clsVerifyPinPassCode = new ClsVerifyPinPassCode(getApplicationContext(), this, "pin");
                        verifyPinBtmSheetDialog = new BottomSheetDialog(this);

                        View listFltrBtmSheetView = clsVerifyPinPassCode.getView();

                        verifyPinBtmSheetDialog.setContentView(listFltrBtmSheetView);
                        // Non-cancelable, so back presses and outside taps cannot skip
                        // verification; the sheet only closes through dismiss() calls from the
                        // callbacks below.
                        verifyPinBtmSheetDialog.setCancelable(false);
                        verifyPinBtmSheetDialog.show();

                        // The Material container is made transparent so the custom view supplies
                        // its own background, and it is forced fully expanded so the whole entry
                        // view is visible.
                        FrameLayout bottomSheet = verifyPinBtmSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                        if (bottomSheet != null) {
                                bottomSheet.setBackgroundResource(android.R.color.transparent);
                                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        // Every dismissal resets the entered code. Without a prior successful
                        // verification the activity finishes, which is how onCloseVerifyView ends
                        // the app screen.
                        verifyPinBtmSheetDialog.setOnDismissListener(dialogInterface -> {
                                clsVerifyPinPassCode.resetConfirmPinPinCode();
                                if (!blnVerifyPinSuccess)
                                        finish();
                        });

                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Same flow as the PIN sheet but with the "passcode" type and its own dialog and success
         * flag.
         */
        private void displayVerifyPassCodeBottomSheet() {
                try {
                        if (verifyPassCodeBtmSheetDialog != null && verifyPassCodeBtmSheetDialog.isShowing()) {
                                return;
                        }

                        ClsVerifyPinPassCode clsVerifyPinPassCode = new ClsVerifyPinPassCode(getApplicationContext(), this, "passcode");
                        verifyPassCodeBtmSheetDialog = new BottomSheetDialog(this);

                        View listFltrBtmSheetView = clsVerifyPinPassCode.getView();

                        verifyPassCodeBtmSheetDialog.setContentView(listFltrBtmSheetView);
                        verifyPassCodeBtmSheetDialog.setCancelable(false);
                        verifyPassCodeBtmSheetDialog.show();

                        FrameLayout bottomSheet = verifyPassCodeBtmSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                        if (bottomSheet != null) {
                                bottomSheet.setBackgroundResource(android.R.color.transparent);
                                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        verifyPassCodeBtmSheetDialog.setOnDismissListener(dialogInterface -> {
                                clsVerifyPinPassCode.resetConfirmPinPinCode();
                                if (!blnVerifyPasscodeSuccess)
                                        finish();
                        });

                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @Override
        public void onPostverifyPin(boolean blnVerified) {
                try {
                        if(blnVerified) {
                                // The dismiss listener checks blnVerifyPinSuccess, so the flag has
                                // to be true by the time that listener runs, or the activity
                                // finishes instead of showing the screen.
                                verifyPinBtmSheetDialog.dismiss();
                                blnVerifyPinSuccess = true;
                                postPinPasscodeAuth();
                        } else {
                                Toast.makeText(getApplicationContext(), "Please provide Correct PIN", Toast.LENGTH_SHORT).show();
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

        @Override
        public void onPostverifyPasscode(boolean blnVerified) {
                try {
                        if(blnVerified) {
                                verifyPassCodeBtmSheetDialog.dismiss();
                                blnVerifyPasscodeSuccess = true;
                                postPinPasscodeAuth();
                        } else {
                                Toast.makeText(getApplicationContext(), "Please provide correct PassCode", Toast.LENGTH_SHORT).show();
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @Override
        public void onCloseVerifyView(String strType) {
                if(strType.contentEquals("pin")) {
                        verifyPinBtmSheetDialog.dismiss();
                } else if(strType.contentEquals("passcode")) {
                        verifyPassCodeBtmSheetDialog.dismiss();
                }
        }

        @Override
        public void handleProgressbar(boolean blnShow) {

        }

        @Override
        public void launchPreLoginVerifyAccountPage() {
                try {
                        Intent intent = new Intent(this, ClsStartupActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                } catch (Exception e) {
                        throw new RuntimeException(e);
                }
        }

        @Override
        public void updateSessionOnExpire() {
                // Delegates to loginOnSessionExpire with re-attempts enabled and 10 passed as the
                // maximum attempt count.
                loginOnSessionExpire(true, 10);
        }

        @Override
        public void pinAuthentication() {
                displayVerifyPinBottomSheet();
        }

        @Override
        public void passCodeAuthentication() {
                displayVerifyPassCodeBottomSheet();
        }

        /**
         * Asks the shared ClsPribeNoEntrySingleton entry object to log in again after the session
         * expired. The entry UI listener must be registered on the singleton before pribeNoEntry
         * is used. Of the callbacks passed here, only goToPreLoginPage has a body, and it
         * redirects to the startup screen.
         */
        public void loginOnSessionExpire(boolean blnReAttempt, int intMaxAttemptCount) {

                ClsPribeNoEntrySingleton clsPribeNoEntrySingleton = ClsPribeNoEntrySingleton.getInstance();
                clsPribeNoEntrySingleton.initWenoiEntryUIListener(new ClsPribeNoEntry.PribeNoListener() {
                        @Override
                        public void goToLoginPage() {

                        }

                        @Override
                        public void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData) {

                        }

                        @Override
                        public void goToHomePageFromSignUp(Context context) {

                        }
                });

                clsPribeNoEntrySingleton.pribeNoEntry.loginOnSessionExpire(blnReAttempt, intMaxAttemptCount, new ClsQuaravelStartup.StartupInterface() {
                        @Override
                        public void exitApplication() {

                        }

                        @Override
                        public void goToPreLoginPage() {
                                launchPreLoginVerifyAccountPage();
                        }

                        @Override
                        public void readAndUpdateSettings(String strMemberNum, int iniLoginType) {

                        }

                        @Override
                        public void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData) {

                        }

                        @Override
                        public void handleAutoSignIn() {

                        }

                        @Override
                        public void loginProcessingError(String strMessage) {

                        }
                }, new ClsQuaravelStartup.StartupInAppInterface() {
                        @Override
                        public void retryOnSessionExpired() {

                        }
                });
        }

        /**
         * Fills the rail from the logic's item list. An empty or null list hides the rail
         * altogether, and any exception is only printed, so the rest of the screen is still built.
         */
        private void setNavRailMenuAcctoFeatures(String strNavRailFeatures) {
                try {
                        if (navigationRailView != null) {

                                ArrayList<ClsBtmMenu> arrayList = clsHaixnMainActLogic.getNavRailMenuItems(strNavRailFeatures);

                                if (arrayList != null && arrayList.size() > 0) {

                                        for (int i = 0; i < arrayList.size(); i++) {
                                                navigationRailView.getMenu().add(Menu.NONE, arrayList.get(i).getMenuId(), Menu.NONE,
                                                                arrayList.get(i).getMenuTitle()).setIcon(arrayList.get(i).getMenuIcon());
                                        }
                                        // An untitled, disabled item with id -1 is added and
                                        // checked. The checked state therefore rests on an entry
                                        // that cannot be tapped, and because the listener returns
                                        // false, no real feature ever shows as selected.
                                        navigationRailView.getMenu().add(Menu.NONE, -1, Menu.NONE,
                                                        "").setChecked(true).setEnabled(false);
                                } else
                                        navigationRailView.setVisibility(View.GONE);
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Fills the bottom bar the same way but without a placeholder item. BottomNavigationView
         * allows at most five items, so a longer list throws at the sixth add and the exception is
         * only printed.
         */
        private void setBtmNavMenuAcctoFeatures(String strBtmNavFeatures) {
                try {
                        if (bottom_navigation != null) {

                                ArrayList<ClsBtmMenu> arrayList = clsHaixnMainActLogic.getBottomNavMenuItems(strBtmNavFeatures);

                                if (arrayList != null && arrayList.size() > 0) {

                                        for(ClsBtmMenu menu : arrayList) {
                                                bottom_navigation.getMenu().add(Menu.NONE, menu.getMenuId(),
                                                                Menu.NONE, menu.getMenuTitle()).setIcon(menu.getMenuIcon());
                                        }
                                } else
                                        bottom_navigation.setVisibility(View.GONE);

                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * The single place where rail visibility changes. It keeps blnNavRailActive in step with
         * what is shown, and it rethrows if called before postPinPasscodeAuth has found the rail.
         */
        private void handleNavRailVisibility(boolean blnShow) {
                try {
                        navigationRailView.setVisibility(blnShow ? View.VISIBLE : View.GONE);
                        blnNavRailActive = blnShow;
                } catch (Exception e) {
                        throw new RuntimeException(e);
                }
        }

        private void launchAboutActivity() {
                try {
                        Intent intent = new Intent(this, ClsAboutActivity.class);
                        startActivity(intent);
                } catch (Exception e) {
                        throw new RuntimeException(e);
                }
        }

        private void launchAccountActivity() {
                try {
                        Intent intent = new Intent(this, ClsAccountActivity.class);
                        startActivity(intent);
                } catch (Exception e) {
                        throw new RuntimeException(e);
                }
        }

        private void launchFeedbacksActivity() {
                try {
                        Intent intent = new Intent(this, ClsFeedbacksActivity.class);
                        startActivity(intent);
                } catch (Exception e) {
                        throw new RuntimeException(e);
                }
        }

        /**
         * Builds a new quick-question sheet on every call and replaces the previous reference, so
         * onQuickQuestionCloseClicked only ever dismisses the latest one.
         */
        private void showQuickQuestionBottomSheet() {
                try {
                        btmShtQuickQuestion = new BottomSheetDialog(this);
                        ClsQuickQuestionView clsQuickQuestionView = new ClsQuickQuestionView(this,
                                        new QuickQuestionListener() {
                                                @Override
                                                public void onCloseClicked() {
                                                        onQuickQuestionCloseClicked();
                                                }
                                                @Override
                                                public void onResponseAvailable() {

                                                }
                                        });
                        btmShtQuickQuestion.setContentView(clsQuickQuestionView.getQuickQuestionView());
                        // Outside taps are ignored, but the dialog stays cancelable, so the back
                        // button can still close it.
                        btmShtQuickQuestion.setCanceledOnTouchOutside(false);

                        // The container exists once setContentView has run, so its styling and
                        // behaviour can be set before show().
                        FrameLayout bottomSheet = btmShtQuickQuestion.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                        if (bottomSheet != null) {

                                bottomSheet.setBackgroundResource(android.R.color.transparent);
                                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                // Caps the sheet at 90% of the window height, so some of the
                                // screen above it stays visible.
                                behavior.setMaxHeight(getBottomSheetDialogDefaultHeight());

                                // Keep the sheet expanded instead of letting it be dragged down
                                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                                        @Override
                                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                                // Any drag immediately snaps the sheet back to
                                                // expanded, so the user cannot swipe it away;
                                                // closing goes through the view's close callback.
                                                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                                }
                                        }

                                        @Override
                                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                                        }
                                });
                        }
                        btmShtQuickQuestion.show();
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }


        /**
         * Closes the sheet only while it is showing. Calling this before any sheet exists throws a
         * NullPointerException, which is caught and printed.
         */
        private void onQuickQuestionCloseClicked() {
                try {
                        if(btmShtQuickQuestion.isShowing()) {
                                btmShtQuickQuestion.dismiss();
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Multiplies before dividing, so integer maths keeps the precision: 2400 px gives 2400 *
         * 90 = 216000, and 216000 / 100 = 2160. Dividing first would give 90 / 100 = 0.
         */
        private int getBottomSheetDialogDefaultHeight() {
                return getWindowHeight() * 90 / 100;
        }

        /**
         * Reads the pixel height from the default display's metrics; it is used only for the
         * quick-question sheet cap.
         */
        private int getWindowHeight() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.heightPixels;
        }
}
