/*
 * Runs the server calls behind an account-edit screen: it loads the country and language lists,
 * submits the edited profile and requests a two-factor code. Each call puts an api name and the
 * session id in a request map and the payload in a data map. RequestOpService encodes both with a
 * fresh 20-character IV and later decodes the reply with that IV and the Session key type. Results
 * reach the screen only through EditAccFragLogicListener: spinner contents, progress state,
 * toasts, navigation and the raw two-factor reply. Both country handlers end by asking the
 * listener to start the language call, so the two spinners are filled one after the other.
 */
package com.mivilia.account;

import android.content.Context;

import com.mivilia.account.accountUtility.ClsCountry;
import com.mivilia.account.accountUtility.ClsCountryComparator;
import com.mivilia.account.accountUtility.ClsLangComparator;
import com.mivilia.account.accountUtility.ClsLanguage;
import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsEditAccountFragLogic {


    /**
     * Passed to setCustomSpinnerAdapter as its type, to tell the listener which spinner a list of
     * names is for.
     */
    public static final int COUNTRY_TYPE = 1;
    public static final int LANGUAGE_TYPE = 2;
    private EditAccFragLogicListener editAccFragLogicListener;
    private Context appContext;
    /**
     * Country entries behind the country spinner. After a successful load, index i here names the
     * same country as item i of the list given to the spinner, because that list is built from
     * this one after sorting.
     */
    private ArrayList<ClsCountry> arrCountry;
    private ArrayList<ClsLanguage> arrLanguage;

    private EditAccFragLogicListener getEditAccFragLogicListener() {
        return editAccFragLogicListener;
    }

    public ArrayList<ClsCountry> getArrCountry() {
        return arrCountry;
    }

    public ArrayList<ClsLanguage> getArrLanguage() {
        return arrLanguage;
    }

    /**
     * Both lists start empty, so the clear() and add() calls in the first API call have a list to
     * work on.
     */
    public ClsEditAccountFragLogic(Context appContext, EditAccFragLogicListener editAccFragLogicListener) {
        try {
            this.editAccFragLogicListener = editAccFragLogicListener;
            this.appContext = appContext;
            arrCountry = new ArrayList<>();
            arrLanguage = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------API Methods for Countries--------------------
    public void callCountryApi(String strCountry, String strCountryCode) {
        try {
            // Without this clear, a repeated call would keep old entries. The failure path appends
            // one fallback entry and reads index 0, so index 0 would still be the old first entry.
            getArrCountry().clear();
            RequestOpService requestOpService = new RequestOpService();
            final KeyType responseKeyType = KeyType.Session;

            // A new IV for each request. The callback captures the same value, because the reply
            // must be decoded with the IV used to encode the request.
            String strIv = new ClsEncryptDecrypt2().generateIV(20);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "countries");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("text", "");

            final HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.Session, strIv);
            final RequestOpService finalRequestOpService = requestOpService;
            final String finalStrIv = strIv;
            // The request runs asynchronously. strCountry and strCountryCode are captured so that
            // either outcome can still show the account's current country.
            requestOpService.getAccountCountries(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = finalRequestOpService.getDecodedResponseJsonObj(appContext, response, finalStrIv, responseKeyType);
                    if (jsonObject != null) {
                        // Success needs a decoded reply with status 1 and a non-empty "list"
                        // array. A null decode, any other status, or a missing or empty list falls
                        // through to the fallback below.
                        if (jsonObject.optInt("status") == 1) {
                            //convert to country arraylist
                            JSONArray arrCountries = jsonObject.optJSONArray("list");
                            if (arrCountries != null && arrCountries.length() > 0) {
                                // Replaces the field with a new list of the Active entries only.
                                // If none are Active the list is empty, and the success path then
                                // sends an empty spinner list with selection 0.
                                arrCountry = getCountries(arrCountries);
                                postCountriesSuccess(arrCountry, strCountry);
                                // Returning here keeps the fallback below from also running and
                                // overwriting the spinner.
                                return;
                            }
                        }
                    }
                    postCountriesFailure(strCountry, strCountryCode);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    postCountriesFailure(strCountry, strCountryCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts in place. The caller passes the arrCountry field itself, so the loop over
     * getArrCountry() reads the sorted order. The selected index is the position whose name equals
     * strCountry exactly, or 0 if none does. Example: sorted [Austria, Brazil, Chile] with
     * strCountry "Brazil" gives countrySelectionId 1.
     */
    private void postCountriesSuccess(ArrayList<ClsCountry> arrayList, String strCountry) {
        try {
            //sort it by name
            arrayList.sort(new ClsCountryComparator());

            List<String> countriesList = new ArrayList<>();
            int countrySelectionId = 0;
            for (int i = 0; i < getArrCountry().size(); i++) {
                String StrCountryName = getArrCountry().get(i).getStrCountry();
                countriesList.add(StrCountryName);
                // If names repeat, the later position wins, since the loop keeps overwriting the
                // index.
                if (StrCountryName.equals(strCountry)) {
                    countrySelectionId = i;
                }
            }
            if (getEditAccFragLogicListener() != null) {
                getEditAccFragLogicListener().setCustomSpinnerAdapter(COUNTRY_TYPE, countriesList, countrySelectionId);
            }
        } catch (Exception e) {
            // The rethrow happens after the finally block has already started the language load,
            // so a failure here does not stop that call.
            throw new RuntimeException(e);
        } finally {
            if (getEditAccFragLogicListener() != null) {
                getEditAccFragLogicListener().callLanguagesAPI();
            }
        }
    }

    /**
     * Fallback when the list cannot be loaded: the spinner shows only the account's current
     * country. The list was cleared at the start of the call, so index 0 is the entry just added.
     */
    private void postCountriesFailure(String strCountry, String strCountryCode) {
        try {
            getArrCountry().add(new ClsCountry(strCountry, strCountryCode));
            List<String> countriesList = new ArrayList<>();
            countriesList.add(getArrCountry().get(0).getStrCountry());
            if (getEditAccFragLogicListener() != null) {
                getEditAccFragLogicListener().setCustomSpinnerAdapter(COUNTRY_TYPE, countriesList, 0);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (getEditAccFragLogicListener() != null) {
                getEditAccFragLogicListener().callLanguagesAPI();
            }
        }
    }


    //----------------API Methods for Getting Languages------------------
    public void callAccountLanguageApi(String strLanguage, String strLanCode) {
        try {
            // Cleared for the same reason as the country list: the fallback path reads index 0
            // after its add.
            getArrLanguage().clear();
            RequestOpService requestOpService = new RequestOpService();
            final KeyType responseKeyType = KeyType.Session;

            String strIv = new ClsEncryptDecrypt2().generateIV(20);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "languages");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("text", "");

            final HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.Session, strIv);
            final RequestOpService finalRequestOpService = requestOpService;
            final String finalStrIv = strIv;
            // Follows the country request: the same IV capture, and the same status 1 with
            // non-empty "list" test for success.
            requestOpService.getAccountLanguages(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = finalRequestOpService.getDecodedResponseJsonObj(appContext, response, finalStrIv, responseKeyType);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("status") == 1) {
                            //convert to language arraylist
                            JSONArray arrLanguages = jsonObject.optJSONArray("list");
                            if (arrLanguages != null && arrLanguages.length() > 0) {
                                // Only Active languages are kept, in the array's order, until the
                                // success handler sorts them.
                                arrLanguage = getLanguages(arrLanguages);
                                postLanguagesSuccess(arrLanguage, strLanguage);
                                return;
                            }
                        }
                    }
                    postLanguagesFailure(strLanguage, strLanCode);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    postLanguagesFailure(strLanguage, strLanCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter is the arrLanguage field itself when called from the callback, so sorting it
     * also orders the field read in the loop. Unlike the country handler there is no finally
     * block: the chain of loads ends here.
     */
    private void postLanguagesSuccess(ArrayList<ClsLanguage> arrLanguage, String strLanguage) {
        try {
            //sort it by name
            arrLanguage.sort(new ClsLangComparator());
            List<String> languagesList = new ArrayList<>();
            int langSelectionId = 0;
            for (int i = 0; i < getArrLanguage().size(); i++) {
                String StrLangName = getArrLanguage().get(i).getStrLanguageName();
                languagesList.add(StrLangName);
                // Exact, case-sensitive match against the account's language name. With no match
                // the spinner opens at index 0.
                if (StrLangName.equals(strLanguage)) {
                    langSelectionId = i;
                }
            }
            if (getEditAccFragLogicListener() != null) {
                getEditAccFragLogicListener().setCustomSpinnerAdapter(LANGUAGE_TYPE, languagesList, langSelectionId);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows only the account's current language, built from the name and code passed to
     * callAccountLanguageApi.
     */
    private void postLanguagesFailure(String strLanguage, String strLanCode) {
        try {
            getArrLanguage().add(new ClsLanguage(strLanguage, strLanCode));
            List<String> languagesList = new ArrayList<>();
            languagesList.add(getArrLanguage().get(0).getStrLanguageName());
            if (getEditAccFragLogicListener() != null) {
                getEditAccFragLogicListener().setCustomSpinnerAdapter(LANGUAGE_TYPE, languagesList, 0);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    //------------------Api method for saving account-------------------
    public void callEditAccount(String strName, String strDob, String strCounrty, String strLang, String strDes, String strEmail, String strMobile, String otp, String url) {
        try {
            if (getEditAccFragLogicListener() != null) {
                getEditAccFragLogicListener().handleProgressbar(true);
            }
            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);
            final KeyType responseKeyType = KeyType.Session;


            String strIv = new ClsEncryptDecrypt2().generateIV(20);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "editaccount");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("name", strName);
            dataHashMap.put("description", strDes);
            dataHashMap.put("email", strEmail);
            dataHashMap.put("mobile", strMobile);
            dataHashMap.put("url", url);
            dataHashMap.put("born", strDob);
            // "none" is sent when the country is null, empty or the literal text "null". The next
            // line does the same for language with a default of "en". Example: strLang "null" is
            // sent as "en".
            dataHashMap.put("country", (strCounrty != null && strCounrty.length() != 0 && !strCounrty.contentEquals("null")) ? strCounrty : "none");
            dataHashMap.put("language", (strLang != null && strLang.length() != 0 && !strLang.contentEquals("null")) ? strLang : "en");
            dataHashMap.put("otp", otp);
            // Each edit request carries a fresh timestamp under "verify".
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());

            final RequestOpService requestOpService = new RequestOpService();
            final Map<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.Session, strIv);

            final String finalStrIv = strIv;
            callEditAccount(requestOpService, finalStrIv, encodedHashMap, responseKeyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the save reply. Status 1 navigates back and then hides progress. Status 0 may show a
     * toast chosen from the "messages" text, then hides progress. Any other status, an undecodable
     * reply or a transport failure only hides progress.
     */
    private void callEditAccount(final RequestOpService requestOpService, final String strIv, Map<String, String> params, final KeyType responseKeyType) {
        try {
            requestOpService.editAccount(strIv, params, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("status") == 1) {
                            //edit account success. Navigate user to account fragment
                            if (getEditAccFragLogicListener() != null) {
                                getEditAccFragLogicListener().goBackToAccount();
                                getEditAccFragLogicListener().handleProgressbar(false);
                            }
                            return;
                        } else if (jsonObject.optInt("status") == 0) {
                            //unable to process
                            String strMessage = jsonObject.optString("messages");
                            // optString returns an empty string when "messages" is absent, so no
                            // contains check matches and only the progress bar is hidden.
                            if (strMessage.contains("invalidotp")) {
                                strMessage = "Invalid Otp, unable to process your request";
                                showFailureToast(strMessage);
                                postEditAccountFailure();
                                return;
                            } else {
                                // strMessage is overwritten with the email text. A message that
                                // names both duplicates therefore no longer contains
                                // "duplicatemobile", and only the email toast appears.
                                if (strMessage.contains("duplicateemail")) {
                                    strMessage = "Updated Email address is registered with other account.";
                                    showFailureToast(strMessage);
                                }
                                if (strMessage.contains("duplicatemobile")) {
                                    strMessage = "Updated Mobile Number is registered with other account.";
                                    showFailureToast(strMessage);
                                }
                            }
                        }
                    }
                    postEditAccountFailure();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    postEditAccountFailure();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared end of every reply path except status 1, so the spinner never stays up after a
     * rejected or failed save.
     */
    private void postEditAccountFailure() {
        if (getEditAccFragLogicListener() != null) {
            getEditAccFragLogicListener().handleProgressbar(false);
        }
    }

    /**
     * Both the toast and the null check go through the listener, so a caller without a listener
     * simply gets no message.
     */
    private void showFailureToast(String strMessage) {
        if (getEditAccFragLogicListener() != null) {
            getEditAccFragLogicListener().showProcessingErrorToast(strMessage);
        }
    }

    /**
     * The appContext parameter shadows the field, so both the session lookup and the reply
     * decoding use the context passed here. The reply is decoded to a string and given to the
     * listener unparsed.
     */
    public void callTfaApi(Context appContext, String strUser, String tfaType) {
        try {
            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);
            final KeyType responseKeyType = KeyType.Session;

            String strIv = new ClsEncryptDecrypt2().generateIV(20);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "tfa");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("type", tfaType);
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());
            RequestOpService requestOpService = new RequestOpService();
            final HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.Session, strIv);

            final RequestOpService finalRequestOpService = requestOpService;
            final String finalStrIv = strIv;
            requestOpService.callTfaApi(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = finalRequestOpService.getDecodedResponseString(appContext, response, finalStrIv, responseKeyType);
                    // If decoding yields null, the listener is not called at all. Only a transport
                    // failure reports null through tfaAPIResult.
                    if (strDecodedResponse != null) {
                        if (editAccFragLogicListener != null) {
                            editAccFragLogicListener.tfaAPIResult(strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (editAccFragLogicListener != null) {
                        editAccFragLogicListener.tfaAPIResult(null);
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building this request are rethrown. The list and save calls only print
            // them.
            throw new RuntimeException(e);
        }
    }


    /**
     * Callbacks the screen implements. callLanguagesAPI is how this class asks the screen to start
     * the language load after countries. setCustomSpinnerAdapter receives COUNTRY_TYPE or
     * LANGUAGE_TYPE, the names in display order and the index to select.
     */
    public interface EditAccFragLogicListener {
        void callLanguagesAPI();

        void handleProgressbar(boolean val);

        void showProcessingErrorToast(String msg);

        void goBackToAccount();

        void setCustomSpinnerAdapter(int type, List<String> list, int selectId);

        void tfaAPIResult(String strResult);
    }

    /**
     * Maps each Active object in the array to a country, with "id" as its code and "name" as its
     * name, in array order. Elements that are not JSON objects are skipped. It returns null if an
     * exception occurs.
     */
    private ArrayList<ClsCountry> getCountries(JSONArray jsonArray) {
        try {
            ArrayList<ClsCountry> arrayList = new ArrayList<>();
            IntStream.range(0, jsonArray.length())
                    .mapToObj(jsonArray::optJSONObject)
                    .filter(Objects::nonNull)
                    .forEach(jsonObject -> {
                        // optString gives an empty string for a missing field, so entries without
                        // a datastatus are dropped rather than failing.
                        if (jsonObject.optString("datastatus").contentEquals("Active")) {
                            ClsCountry feedback = new ClsCountry();
                            feedback.setStrCountryCode(jsonObject.optString("id"));
                            feedback.setStrCountry(jsonObject.optString("name"));
                            //add feedback to arraylist
                            arrayList.add(feedback);
                        }
                    });
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same mapping as getCountries but for languages: only Active objects, "id" as the language
     * code and "name" as the language name. It also returns null on an exception.
     */
    private ArrayList<ClsLanguage> getLanguages(JSONArray jsonArray) {
        try {
            ArrayList<ClsLanguage> arrayList = new ArrayList<>();
            IntStream.range(0, jsonArray.length())
                    .mapToObj(jsonArray::optJSONObject)
                    .filter(Objects::nonNull)
                    .forEach(jsonObject -> {
                        if (jsonObject.optString("datastatus").contentEquals("Active")) {
                            ClsLanguage clsLanguage = new ClsLanguage();
                            clsLanguage.setStrLanguageCode(jsonObject.optString("id"));
                            clsLanguage.setStrLanguageName(jsonObject.optString("name"));
                            //add language to arraylist
                            arrayList.add(clsLanguage);
                        }
                    });
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
