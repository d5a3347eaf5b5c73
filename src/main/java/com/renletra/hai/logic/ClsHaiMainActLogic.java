/*
 * Builds the main screen's navigation menus from keyword strings, checks which local security step
 * to ask for, and keeps the session alive with a timed ping. The owner must supply a
 * MainActListener, which gets the callbacks for expired sessions, forced re-verification and PIN
 * or passcode prompts. startTimer runs CheckApiTimer every five seconds. Each tick posts to
 * mHandler, and that posted code calls callPing only when isTimerActive is false. callPing sets
 * the flag before it sends the request and clears it on every outcome, so ticks are skipped while
 * a ping is in flight.
 */
package com.renletra.hai.logic;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.renletra.hai.R;
import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsHaiMainActLogic {
    private Context appContext;
    private Timer timer;
    private MainActListener mainActListener;
    /**
     * Period in milliseconds between timer ticks; the first tick fires with no delay.
     */
    private int NOTIFY_INTERVAL = 5 * 1000; // 5 seconds
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread must have a Looper. Posted pings run there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Gate read by CheckApiTimer; true means a ping request has been sent and has not yet
     * finished.
     */
    private boolean isTimerActive = false;

    public void setTimerActive(boolean timerActive) {
        isTimerActive = timerActive;
    }

    public ClsHaiMainActLogic(Context appContext, MainActListener obActListener) {
        this.appContext = appContext;
        this.mainActListener = obActListener;
    }

    public interface MainActListener {
        void updateSessionOnExpire();

        void launchPreLoginVerifyAccountPage();

        void pinAuthentication();

        void passCodeAuthentication();
    }

    /**
     * Returns true only when a listener callback was invoked. A value without "pin" calls
     * pinAuthentication. A value that contains "pin" but not "passcode" calls
     * passCodeAuthentication. A null value, or a null listener, gives false. Any exception is
     * rethrown unchecked.
     */
    public boolean checkPinPasscodeAuth(Context abContext) {
        boolean blnStatus = false;
        try {
            if (mainActListener != null) {
                String stSecVal = ClsUtilityMiviLia.getSetValue(abContext);
                if (stSecVal != null) {

                    if (!stSecVal.contains("pin")) {
                        mainActListener.pinAuthentication();
                        blnStatus = true;
                    } else if (!stSecVal.contains("passcode")) {
                        mainActListener.passCodeAuthentication();
                        blnStatus = true;
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return blnStatus;
    }

    /**
     * Returns null, not an empty list, for a null or empty input. Keywords are matched as
     * substrings, and items come out in the fixed order home, documents, generators, files. Each
     * id is the list size before the add, so ids run 0, 1, 2… with no gaps. For example,
     * "files,home" gives home as 0 and files as 1.
     */
    public ArrayList<ClsBtmMenu> getBottomNavMenuItems(String strList) {
        ArrayList<ClsBtmMenu> list = null;
        if (strList != null && strList.length() > 0) {
            list = new ArrayList<ClsBtmMenu>();
            if (strList.contains("home")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.home),
                        R.drawable.ic_home);
                list.add(obBtmMenu);
            }
            if (strList.contains("documents")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.documents),
                        R.drawable.ic_documents);
                list.add(obBtmMenu);
            }

            if (strList.contains("generators")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.generators),
                        R.drawable.ic_generator);
                list.add(obBtmMenu);
            }

            if (strList.contains("files")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.files),
                        R.drawable.ic_files);
                list.add(obBtmMenu);
            }
        }
        return list;
    }

    /**
     * Works the same way as getBottomNavMenuItems, with the fixed order profile, payments, quick
     * question, settings, feedback, about. For example, "about,myprofile" gives profile as 0 and
     * about as 1.
     */
    public ArrayList<ClsBtmMenu> getNavRailMenuItems(String strList) {
        ArrayList<ClsBtmMenu> list = null;
        if (strList != null && strList.length() > 0) {
            list = new ArrayList<ClsBtmMenu>();
            if (strList.contains("myprofile")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.profile),
                        R.drawable.ic_account);
                list.add(obBtmMenu);
            }
            if (strList.contains("payments")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.payments),
                        R.drawable.ic_payments);
                list.add(obBtmMenu);
            }

            if (strList.contains("quickquestion")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.quickQuestion),
                        R.drawable.ic_question);
                list.add(obBtmMenu);
            }

            if (strList.contains("settings")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.settings),
                        R.drawable.ic_settings);
                list.add(obBtmMenu);
            }

            if (strList.contains("feedback")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.feedback),
                        R.drawable.ic_feedback);
                list.add(obBtmMenu);
            }

            if (strList.contains("about")) {
                ClsBtmMenu obBtmMenu = new ClsBtmMenu(list.size(),
                        appContext.getResources().getString(R.string.about),
                        R.drawable.ic_about);
                list.add(obBtmMenu);
            }
        }
        return list;
    }

    /**
     * Each call creates and schedules a fresh Timer and overwrites the field. cancelTimer can
     * reach only the most recent one.
     */
    public synchronized void startTimer() {

        try {
            // set a new Timer
            timer = new Timer();
            // schedule the timer, to wake up every NOTIFY_INTERVAL milliseconds
            timer.scheduleAtFixedRate(new CheckApiTimer(), 0, NOTIFY_INTERVAL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The field keeps its reference after cancel. A cancelled Timer cannot schedule again, so
     * startTimer must make a new one.
     */
    public void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set before the request is built, so timer ticks that arrive while it runs are skipped.
     */
    public void callPing(Context appContext) {
        try {
            setTimerActive(true);
            String apiMethod = "session";
            String session = ClsUtilityMiviLia.getSessionId(appContext);
            KeyType responseKeyType = KeyType.App;
            // A fresh IV is made for each request and reused below to decode the response.
            String iv = new ClsEncryptDecrypt2().generateIV(20);
            HashMap<String, Object> requestInfo = new HashMap();
            requestInfo.put("api", apiMethod);
            requestInfo.put("session", session != null ? session : "");
            HashMap<String, Object> requestHashMapData = new HashMap();
            // The request data carries the member number, and both the request and the response
            // use the App key.
            requestHashMapData.put("number", ClsUtilityMiviLia.getMemberNumber(appContext));

            RequestOpService requestOpService = new RequestOpService();
            HashMap<String, String> apiData = requestOpService.getEncodedHashAPIData(appContext, requestInfo, requestHashMapData, KeyType.App, iv);
            requestOpService.ping(iv, apiData, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, iv, responseKeyType);
                    if (jsonObject != null) {
                        // Status 1 means the session is still valid, so the ping simply ends.
                        if (jsonObject.optInt("status") == 1) {
                            setTimerActive(false);
                        } else if (jsonObject.optInt("status") == 0) {
                            // For any status-0 message other than "device2logout": a stored TFA
                            // value that is present and not "Yes" asks the listener to refresh the
                            // session. A null TFA value or "Yes" wipes local data and sends the
                            // user to account verification.
                            if (!jsonObject.optString("messages").contentEquals("device2logout")) {
                                if (mainActListener != null) {
                                    String tfaStatus = ClsUtilityMiviLia.getTFA(appContext);
                                    if (tfaStatus != null && !tfaStatus.contentEquals("Yes")) {
                                        mainActListener.updateSessionOnExpire();
                                    } else {
                                        clearAppData(appContext);
                                        mainActListener.launchPreLoginVerifyAccountPage();
                                    }
                                }
                            } else {
                                // A "device2logout" message always wipes local data and forces
                                // re-verification, whatever the TFA setting is.
                                if (mainActListener != null) {
                                    clearAppData(appContext);
                                    mainActListener.launchPreLoginVerifyAccountPage();
                                }
                            }
                        }
                    }
                    // Runs for every response, including an undecodable one (null JSON) or an
                    // unknown status, so the timer can send the next ping.
                    setTimerActive(false);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On a network failure the flag is also cleared, so the next tick tries again.
                    Toast.makeText(appContext, "OnFailed", Toast.LENGTH_SHORT).show();
                    setTimerActive(false);
                }
            });
        } catch (Exception e) {
            // The flag is cleared before rethrowing, so a failure while building the request does
            // not block later pings.
            setTimerActive(false);
            throw new RuntimeException(e);
        }
    }

    /**
     * Built the same way as callPing, but the request carries a text filter, access and status
     * fields and uses the Session key in both directions. It goes through the same ping transport
     * and never sets the timer flag.
     */
    public void callDrives(Context appContext) {
        try {
            String apiMethod = "drives";
            String session = ClsUtilityMiviLia.getSessionId(appContext);
            KeyType responseKeyType = KeyType.Session;
            String iv = new ClsEncryptDecrypt2().generateIV(20);
            HashMap<String, Object> requestInfo = new HashMap();
            requestInfo.put("api", apiMethod);
            requestInfo.put("session", session != null ? session : "");
            HashMap<String, Object> requestHashMapData = new HashMap();
            requestHashMapData.put("text", "");
            requestHashMapData.put("access", "none");
            requestHashMapData.put("status", "active");
            RequestOpService requestOpService = new RequestOpService();
            HashMap<String, String> apiData = requestOpService.getEncodedHashAPIData(appContext, requestInfo, requestHashMapData, KeyType.Session, iv);
            requestOpService.ping(iv, apiData, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, iv, responseKeyType);
                    if (jsonObject != null) {
                        jsonObject.optInt("status");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(appContext, "OnFailed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            setTimerActive(false);
            throw new RuntimeException(e);
        }
    }

    // Periodically pings the session unless a ping is already in progress
    private class CheckApiTimer extends TimerTask {
        @Override
        public void run() {

            // hand the ping over to the handler's thread
            mHandler.post(() -> {
                if (!isTimerActive) {
                    callPing(appContext);
                }
            });
        }
    }

    /**
     * The stored file is cleared on a new thread, while the logout data and the cached settings
     * are cleared at once on the calling thread. The method returns without waiting for the file
     * clear to finish.
     */
    public void clearAppData(Context appContext) {
        // Run a thread separate than main UI
        Runnable runnable = () -> {
            ClsStartupUtility.clearAppData(appContext, ClsConstantsUtil.APP_DATA_FILENAME);
        };
        Thread thread = new Thread(runnable);
        thread.start();
        ClsUtilityMiviLia.clearDataOnLogout(appContext);
        ClsUtilityMiviLia.obClsSettings = null;
    }

}
