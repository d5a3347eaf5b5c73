/*
 * Fetches a server list of feedback entries through an encrypted request and submits new feedback
 * through a shared request queue, reporting both results to a LogicListener. callFeedbacks encodes
 * its request maps with a fresh IV, then decodes the reply with that same IV before turning its
 * "list" into feedback objects. callAddFeedback first runs initQueueObj so the queue holds this
 * instance's listener, then wraps the request in a queue header; the queue later reports back
 * through that listener, which parses the reply. Both paths show the progress bar before sending
 * and hide it after passing the result on.
 */
package com.mivilia.feedbacks;

import android.content.Context;

import com.quaravel.nixelqueue.data.ClsAPIData;
import com.quaravel.nixelqueue.data.ClsHeaderQueue;
import com.quaravel.nixelqueue.logic.ClsQueueLogic;
import com.quaravel.nixelqueue.logic.ClsQueueSingleton;
import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsFeedbacksFragLogic {

    /**
     * Used for the session lookup, encoding and decoding in callFeedbacks; callAddFeedback takes
     * its own context parameter of the same name, which hides this field there.
     */
    private Context appContext;
    private final LogicListener logicListener;
    private LogicListener getLogicListener() {return logicListener;}
    public ClsFeedbacksFragLogic(Context context, LogicListener logicListener) {
        this.appContext = context;
        this.logicListener = logicListener;
    }

    /**
     * Null until initQueueObj succeeds; it then points at the queue held by the shared singleton,
     * and addObjToQueue does nothing while it is null.
     */
    public ClsQueueLogic clsQueueLogic;
    /**
     * The listener receives null when the request fails, the reply does not decode, its status is
     * not 1, or its list is missing or empty, so it cannot tell "no feedback" from a failure.
     * Exceptions thrown while building the request are only printed.
     */
    public void callFeedbacks(String strText, String strType, String strStatus) {
        try {
            if (getLogicListener() != null) {getLogicListener().handleProgressbar(true);}
            RequestOpService requestOpService = new RequestOpService();
            KeyType responseKeyType = KeyType.Session;
            // The same IV goes into the encoded request and is needed again to decode the
            // response, so it must stay fixed for the whole call.
            String strIv = new ClsEncryptDecrypt2().generateIV(20);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "feedbacks");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("text", strText);
            dataHashMap.put("type", strType);
            dataHashMap.put("status", strStatus);
            // The req and data maps are encoded together here with the session key type; the
            // response is decoded with the same key type below.
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.Session, strIv);
            requestOpService.getFeedbacks(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (getLogicListener() != null) {
                        // A null result from decoding falls through to the null-list callback
                        // below.
                        JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                        ArrayList<ClsFeedback> feedbacksArray = null;
                        if (jsonObject != null && jsonObject.optInt("status") == 1) {
                            JSONArray optJSONArray = jsonObject.optJSONArray("list");
                            if (optJSONArray != null && optJSONArray.length() > 0) {
                                feedbacksArray = getFeedbacks(optJSONArray);
                            }
                        }
                        // The list is delivered before the progress bar is hidden, so the listener
                        // sees data while the bar is still showing.
                        getLogicListener().onFeedbacksAvailable(feedbacksArray);
                        getLogicListener().handleProgressbar(false);
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getLogicListener() != null) {
                        getLogicListener().onFeedbacksAvailable(null);
                        getLogicListener().handleProgressbar(false);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * strVerifyList becomes the verify value of the single list item, while strVerify goes on the
     * outer data map; each item's response is always empty and its type always "app".
     */
    public void callAddFeedback(Context appContext, String strObjId, String strName, String strDescription, String strVerify, String strVerifyList) {
        try {
            // Must come first: it sets clsQueueLogic and points the queue's results at this
            // instance's listener.
            initQueueObj(appContext);
            if (getLogicListener() != null) {getLogicListener().handleProgressbar(true);}
            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "newfeedback");
            reqHashMap.put("session", strSessionId);
            ArrayList<HashMap<String, String>> listData = new ArrayList<>();
            listData.add(getNewFeedbackHashMap(strName, strDescription, "", strVerifyList, "app"));
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("list", listData);
            dataHashMap.put("verify", strVerify);
            com.quaravel.nixelqueue.data.KeyType responseKeyType = com.quaravel.nixelqueue.data.KeyType.Session;
            HashMap<String, ClsAPIData> apiDataHashMap = new HashMap<>();
            // The req part is tagged with the App key type and the data part with the Session key
            // type, so each is encoded differently when the queue sends it.
            apiDataHashMap.put("req", new ClsAPIData(com.quaravel.nixelqueue.data.KeyType.App, reqHashMap));
            apiDataHashMap.put("data", new ClsAPIData(com.quaravel.nixelqueue.data.KeyType.Session, dataHashMap));
            addObjToQueue(clsQueueLogic, strObjId, "newfeedback", apiDataHashMap, responseKeyType);

        } catch (Exception ex) {
            // Unlike callFeedbacks, failures here are rethrown unchecked, so the caller must
            // handle them.
            throw new RuntimeException(ex);
        }
    }

    /**
     * The queue reports results for every object type through this listener, but only
     * "newfeedback" entries are handled; anything else is ignored.
     */
    ClsQueueLogic.ClsQueueListener listener = new ClsQueueLogic.ClsQueueListener() {
        @Override
        public void onOperationResult(String strResponse, ClsHeaderQueue objHeaderQueue, boolean flag) {
            try {
                if (objHeaderQueue.getStrObjType().contentEquals("newfeedback")) {
                    JSONObject jObj = null;
                    if (strResponse != null) {
                        // strResponse must be JSON text; a parse failure lands in the catch below
                        // and no callback is made.
                        jObj = new JSONObject(strResponse);
                    }
                    ArrayList<ClsNewFeedbackListData> completedListData = null;
                    if (jObj != null) {
                        int intStatus = jObj.optInt("status");
                        if (intStatus == 1) {
                            JSONArray optListArray = jObj.optJSONArray("list");
                            if (optListArray != null && optListArray.length() > 0) {
                                completedListData = getAddedFeedbacks(optListArray);
                            }
                        }
                    }
                    // completedListData stays null unless the reply has status 1 and a non-empty
                    // list.
                    getLogicListener().onFeedbackAdded(completedListData);
                    getLogicListener().handleProgressbar(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        public void handleProgressBar(boolean isShow) {
            // Lets the queue show or hide the progress bar while it works, for example when it
            // retries.
            if (getLogicListener() != null) {getLogicListener().handleProgressbar(isShow);}
        }
    };

    /**
     * Builds a queue header for one request: the same id is used as both object id and verify id,
     * the object type and API name are both strApi, and it starts in status "queue" with zero
     * attempts and no file to upload.
     */
    public void addObjToQueue(ClsQueueLogic clsQueueLogic, String strId, String strApi, HashMap<String, ClsAPIData> apiDataHashMap, com.quaravel.nixelqueue.data.KeyType respKeyType) {
        if (clsQueueLogic != null) {
            try {
                ClsHeaderQueue objHeaderQueue = new ClsHeaderQueue();
                objHeaderQueue.setStrObjType(strApi);
                objHeaderQueue.setFileUploading(false);
                objHeaderQueue.setStrFilePath("");
                objHeaderQueue.setStrObjectId(strId);
                objHeaderQueue.setStrVerifyId(strId);
                objHeaderQueue.setStrApiName(strApi);
                objHeaderQueue.setStrOperation("new");
                objHeaderQueue.setStrStatus("queue");
                objHeaderQueue.setIntAttempt(0);
                objHeaderQueue.setResponseKeyType(respKeyType);
                objHeaderQueue.setObjHashMapData(apiDataHashMap);
                // Any error while handing the header to the queue is printed and not passed on, so
                // the listener gets no result.
                clsQueueLogic.handleObject(objHeaderQueue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The queue logic is a process-wide singleton. Member and network values are read only when
     * it is first created. Every call hands it the current session and key, which a new log-in
     * changes, and later calls replace its listener, so results go to whichever instance called
     * this most recently.
     */
    public void initQueueObj(Context context) {
        try {
            ClsQueueSingleton clsQueueSingleton = ClsQueueSingleton.getInstance();
            if (clsQueueSingleton.clsQueueLogic == null) {
                // The base URL, member data, network connection and app key are passed only on
                // this first creation; later calls change only the listener.
                clsQueueSingleton.initObjQueueLogic(context, ClsConstantsUtil.BASE_URL, ClsUtilityMiviLia.getSessionId(context), ClsUtilityMiviLia.getSessionKey(context), ClsUtilityMiviLia.getMemberNumber(context), ClsUtilityMiviLia.getMemberDirPath(context), ClsUtilityMiviLia.getNetworkConnection(context), ClsConstantsUtil.APP_KEY, this.listener);
            } else {clsQueueSingleton.initObjQueueListener(this.listener);}
            // Every instance ends up referencing the same queue object.
            clsQueueLogic = clsQueueSingleton.clsQueueLogic;
            clsQueueLogic.updateSessionId(ClsUtilityMiviLia.getSessionId(context), ClsUtilityMiviLia.getSessionKey(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list in either data callback stands for failure as well as for no data.
     */
    public interface LogicListener {
        void onFeedbacksAvailable(ArrayList<ClsFeedback> list);
        void onFeedbackAdded(ArrayList<ClsNewFeedbackListData> list);
        void handleProgressbar(boolean isShow);
    }
    /**
     * Keeps only object entries whose datastatus is exactly "Active"; for example, three entries
     * where one is "Inactive" and one is not an object give a list of one. Fields that are absent
     * become empty strings through optString. Returns an empty list when nothing matches, or null
     * if an exception occurs.
     */
    private ArrayList<ClsFeedback> getFeedbacks(JSONArray listArray) {
        try {
            ArrayList<ClsFeedback> feedbacksArray = new ArrayList<>();
            IntStream.range(0, listArray.length()).mapToObj(listArray::optJSONObject).filter(Objects::nonNull).forEach(listObj -> {
                if (listObj.optString("datastatus").contentEquals("Active")) {
                    ClsFeedback clsFeedback = new ClsFeedback();
                    clsFeedback.setId(listObj.optString("id"));
                    clsFeedback.setName(listObj.optString("name"));
                    clsFeedback.setDescription(listObj.optString("description"));
                    clsFeedback.setType(listObj.optString("type"));
                    clsFeedback.setApplication(listObj.optString("application"));
                    clsFeedback.setApplicationname(listObj.optString("applicationname"));
                    clsFeedback.setResponse(listObj.optString("response"));
                    clsFeedback.setCreated(listObj.optString("created"));
                    clsFeedback.setUpdated(listObj.optString("updated"));
                    clsFeedback.setDatastatus(listObj.optString("datastatus"));
                    feedbacksArray.add(clsFeedback);
                }
            });
            return feedbacksArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns each object entry into an id and verify pair so the caller can match server ids to the
     * verify values it sent; entries that are not objects are skipped, and absent fields become
     * empty strings.
     */
    private ArrayList<ClsNewFeedbackListData> getAddedFeedbacks(JSONArray listArray) {
        try {
            ArrayList<ClsNewFeedbackListData> completedData = new ArrayList<>();
            IntStream.range(0, listArray.length()).mapToObj(listArray::optJSONObject).
                    filter(Objects::nonNull).
                    forEach(listObj -> completedData.add(new ClsNewFeedbackListData(listObj.optString("id"), listObj.optString("verify"))));
            return completedData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps a single object in a one-element JSON array.
     */
    public JSONArray createJsonArray(JSONObject obj) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(obj);
        return jsonArray;
    }

    /**
     * The keys here are the field names of one entry in the "list" sent by callAddFeedback.
     */
    public HashMap<String, String> getNewFeedbackHashMap(String strName, String strDescription, String strResponse, String strVerify, String strType) {
        try {
            HashMap<String, String> newFeedbackHashMap = new HashMap<>();
            newFeedbackHashMap.put("name", strName);
            newFeedbackHashMap.put("description", strDescription);
            newFeedbackHashMap.put("response", strResponse);
            newFeedbackHashMap.put("verify", strVerify);
            newFeedbackHashMap.put("type", strType);
            return newFeedbackHashMap;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts a 14-digit year, month, day, hour, minute, second stamp into day, abbreviated
     * month, two-digit year and hours:minutes, dropping the seconds. The month name follows the
     * device's default locale. Returns an empty string for null, empty or unparsable input.
     */
    public String getCreatedDate(String date) {
        try {
            if (date != null && date.length() > 0) {
                try {
                    DateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.getDefault());
                    Date input = inputFormat.parse(date);
                    return outputFormat.format(input);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
