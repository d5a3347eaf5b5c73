/*
 * Loads the app's translated texts and its language list into static fields that every instance
 * shares. updateLangList either reuses the list saved in private storage or downloads it from the
 * /languages/ endpoint. A download is saved together with the app version file, and then
 * checkingandUpdateMaptexts reads the stored preference and readHashmap fills mapTexts from a
 * cached per-language file or from the texts.txt asset. When no data can be had, blExit decides
 * between loading the asset's default-language texts and asking the CheckSession callback to exit.
 * The public callLanguages overload instead hands a fresh list to a LanguageListener and leaves
 * the static state untouched.
 */
package com.mivilia.startup.nixellib.languages;

import android.content.Context;

import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsLangUtility {
    /**
     * Used for private file storage, assets and the network check; every constructor sets it.
     */
    Context mContext;
    /**
     * Base URL; the paths /languages/ and /texts are appended to it.
     */
    String strUrl;
    /**
     * Private file holding the serialized ArrayList of ClsLanguagesList from the last successful
     * list download.
     */
    public static final String LANGUAGES_FILENAME = "languages.txt";
    /**
     * Private file holding a serialized ClsLangSettingsData with the preferred language code.
     */
    public static final String LANG_PREF_FILENAME = "settings.txt";
    /**
     * Asset read as JSON: a status field plus one object of key-to-text pairs per language code.
     */
    public static final String TEXTS_BASE_FILENAME = "texts.txt";
    private LanguageListener languageListener;
    /**
     * Static, so every instance shares it; the private callLanguages clears and refills this same
     * list in place.
     */
    public static ArrayList<ClsLanguagesList> objLanList = new ArrayList<>();
    /**
     * Static and shared: loaders put into it or clear it, and readHashmap replaces the reference
     * with a map read from file.
     */
    public static HashMap<String, String> mapTexts = new HashMap<>();
    /**
     * Replaced by the server's default field when a list download succeeds; it is the language
     * used by the base-text fallbacks and by checkLangPref when no preference is stored.
     */
    public static String str_DefaultLanguage = "en";
    /**
     * Set by checkingandUpdateMaptexts from the stored preference, or from the default when none
     * can be read.
     */
    public static String str_SelectedLanguage  = "en";
    /**
     * Written into the file named by strVersionFileName after each list download; updateLangList
     * only tests whether that file exists.
     */
    String strAppVersion;
    String strVersionFileName;

    /**
     * Set to false when loadLanguagesList finds no network, and to true when readHashmap loads a
     * cached map or callTexts stores downloaded texts.
     */
    public static boolean isTextsLoaded = true;

    /**
     * Receives the outcomes of updateLangList; it may be null, and the null checks then drop every
     * outcome.
     */
    private CheckSession objCheckSession;

    /**
     * checkSession(true) follows a fallback to default-language base texts in
     * handleLanguagesPostNoData, loadBaseTexts and offline loadLanguagesList. checkSession(false)
     * follows readHashmap status 1 or stored downloaded texts. ExitApp replaces the base-text
     * fallback when blExit is true.
     */
    public interface CheckSession{
        void checkSession(boolean blnSessionValid);
        void ExitApp();
    }


    /*Constructor*/
    public ClsLangUtility(Context context ,String url,  String strAppVersion,String strVersionFileName ,CheckSession ck )
    {
        // Constructor used for the updateLangList flow; no LanguageListener is set, so the public
        // callLanguages reports nothing from an instance built this way.
        mContext=context;
        strUrl=url;
        this.strAppVersion=strAppVersion;
        this.strVersionFileName=strVersionFileName;
        this.objCheckSession=ck;

    }

    /*Constructor*/
    public ClsLangUtility(Context context)
    {
        // Sets only the context; strUrl, the version settings and both callbacks stay null.
        mContext=context;
    }


    /*Interface for POST Api Result*/
    public interface LanguageListener {

        /**
         * Called when the response or its body is null, or when the request fails.
         */
        void noInternetConnection();


        /**
         * Receives the parsed list and echoes back the blnBackgroundTask flag passed to
         * callLanguages.
         */
        void postLanguagesAPI(ArrayList<ClsLanguagesList> languagesList, boolean isBackgroundUpdate);
    }

    /**
     * Constructor for the public callLanguages; the version settings and CheckSession stay null.
     */
    public ClsLangUtility(Context context, String url,LanguageListener languageListener ) {

        mContext = context;
        strUrl = url;
        this.languageListener = languageListener;
    }

    /*Updating languages list*/
    public void updateLangList(boolean blnVersionChanged , boolean blExit){
        // The saved list is reused only when the version file exists and blnVersionChanged is
        // true; every other case goes to loadLanguagesList. A null list from an unreadable file
        // also leads to a download.
        try {
            //check if app version has changed
            //if app version changed.then get new langlist
            if (isFileExits(mContext,strVersionFileName) && blnVersionChanged)
                {
                    if(isFileExits(mContext,LANGUAGES_FILENAME))
                    {
                    //get languagelist
                    objLanList = getSavedArrayList(mContext,LANGUAGES_FILENAME);

                    if (objLanList != null) {
                        //update maptexts with texts List
                        checkingandUpdateMaptexts(blnVersionChanged, blExit);
                    }
                    else{loadLanguagesList(blnVersionChanged, blExit);}
                    }
                    else{
                        loadLanguagesList(blnVersionChanged, blExit);}
                }

            else
                {
                    loadLanguagesList(blnVersionChanged, blExit);}

            } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLanguagesList(boolean blVersionChanged ,boolean blExit){
        try{
            //get from internet/ link
            int ntwkStatus = ClsUtilityMiviLia.getNetworkConnection(this.mContext.getApplicationContext());
                // A network status of 0 is treated as no connection; any other value starts the
                // download.
                if(ntwkStatus != 0){
                    //get from internet/ link
                    callLanguages(blVersionChanged,blExit);
                    }

                else{// No Internet
                    // Assigned through this, but the field is static, so the flag changes for
                    // every instance.
                    this.isTextsLoaded = false;
                    // get from app base file
                    if(!blExit){
                        // Offline and allowed to continue: the asset texts for the current default
                        // language are merged in, then checkSession(true) is reported.
                        getTextsBaseLang(mContext, TEXTS_BASE_FILENAME,str_DefaultLanguage);
                        if (this.objCheckSession != null){this.objCheckSession.checkSession(true);}
                    }
                    else{
                        if (this.objCheckSession != null){this.objCheckSession.ExitApp();}
                    }
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads the preferred language, loads its texts through readHashmap, and maps the returned
     * status to a callback: 1 to checkSession(false), 2 to ExitApp, and 0 to no call here. On the
     * network path, loadBaseTexts has already fired its own callback.
     */
    private void checkingandUpdateMaptexts(boolean blVersionChanged, Boolean blExit){
        try{
            int status=0;
            this.str_SelectedLanguage = checkLangPref(mContext); //read settings and get the language

            // read if lang file exists and if app  version has not changed
            status = readHashmap(this.str_SelectedLanguage,blVersionChanged,blExit);

            // status 1: check session, status 2: exit app
            if(status==1){
                if (this.objCheckSession != null){
                    this.objCheckSession.checkSession(false);
                }
            }
            else if(status==2){
                if(this.objCheckSession != null){
                    this.objCheckSession.ExitApp();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads the language list. On success it replaces objLanList, saves the list and the
     * version, then loads texts; every other outcome goes to handleLanguagesPostNoData. Example:
     * the body {"status":"1","default":"fr","list":{"en":"English","fr":"French"}} sets
     * str_DefaultLanguage to fr and yields two entries, with only fr flagged as default.
     */
    private void callLanguages(boolean blVersionChanged ,boolean blExit) {
        try {
            String strLangURL = strUrl + "/languages/";
            new RequestOpService().getLanguages(
                strLangURL,
                new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try
                    {
                        if(response == null || response.body() == null)
                        {
                            handleLanguagesPostNoData(blExit);

                            return;
                        }
                        JSONObject objJson = new JSONObject(response.body());
                        if(objJson.optString("status").contentEquals("1"))
                        {
                            // objLanList can be null here, because updateLangList stores the null
                            // returned by getSavedArrayList for an unreadable file.
                            if(objLanList == null){objLanList = new ArrayList<>();}
                            objLanList.clear();
                            // optString with a fallback keeps the current default when the
                            // response has no default field.
                            str_DefaultLanguage = objJson.optString("default", str_DefaultLanguage);
                            if (objJson.optJSONObject("list") != null)
                            {
                                JSONObject objJsonLang = objJson.optJSONObject("list");
                                if (objJsonLang != null)
                                {
                                    for (Iterator<String> iterator = objJsonLang.keys(); iterator.hasNext(); ) {
                                        String key = iterator.next();
                                        String value = objJsonLang.optString(key);
                                        ClsLanguagesList languagesData = new ClsLanguagesList();
                                        languagesData.setlanguageKey(key);
                                        languagesData.setlanguageValue(value);
                                        languagesData.setDefaultLangBln(str_DefaultLanguage.equals(key));
                                        languagesData.setDownloadLangBln(false);
                                        objLanList.add(languagesData);
                                    }
                                    // Both files are written before texts load, so the next
                                    // updateLangList can reuse the list; the version file's
                                    // existence is what that check tests.
                                    writeLanguagesTxt(mContext,objLanList); // write it to file
                                    writeAppVersionFile(mContext,strVersionFileName,strAppVersion);// write version to file
                                    checkingandUpdateMaptexts(blVersionChanged,blExit);
                                }
                                else{
                                    handleLanguagesPostNoData(blExit);
                                }
                            }
                            else{
                                handleLanguagesPostNoData(blExit);
                            }
                        }
                        else{
                            handleLanguagesPostNoData(blExit);
                        }
                    }
                    catch (Exception e){
                        // The fallback runs, so its callbacks still fire after the exception is
                        // logged.
                        handleLanguagesPostNoData(blExit);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed request takes the same fallback as an unusable body.
                    handleLanguagesPostNoData(blExit);
                }
            });

        } catch (Exception e) {
            // A failure while starting the request is rethrown unchecked instead of reaching the
            // fallback.
            throw new RuntimeException(e);
        }
    }

    /**
     * Used when the list download yields no usable data: it loads base texts in the default
     * language and reports checkSession(true), or calls ExitApp when blExit is true. Unlike
     * offline loadLanguagesList, it leaves isTextsLoaded unchanged.
     */
    private void handleLanguagesPostNoData(Boolean blExit){
      try{
          if(!blExit)
          {
              getTextsBaseLang(mContext,TEXTS_BASE_FILENAME ,str_DefaultLanguage);
              if(this.objCheckSession != null){
                  this.objCheckSession.checkSession(true);
              }
          }
          else{
              if(this.objCheckSession != null){
                                  this.objCheckSession.ExitApp();
                              }
          }
      }
      catch (Exception e){
          e.printStackTrace();
      }

    }

    /**
     * Fetches the language list for a LanguageListener only. Unlike the private overload, it
     * writes no files and leaves objLanList and str_DefaultLanguage unchanged, using a local
     * default key that starts as en.
     */
    public void callLanguages(boolean blnBackgroundTask) {
        try {

            String strLangURL=strUrl + "/languages/";
            new RequestOpService().getLanguages(strLangURL, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDefaultKey="en";
                    try {
                        ArrayList<ClsLanguagesList> languagesArrayList = new ArrayList<>();
                        if (response != null && response.body() != null) {
                            JSONObject objJson = new JSONObject(response.body());
                            // If status is not "1" or "list" is missing or not an object, the
                            // listener is still called, with an empty list.
                            if (objJson.optString("status").contentEquals("1")) {

                                // The local default key changes only when the response has a
                                // default field.
                                if (objJson.opt("default") != null) {
                                    strDefaultKey = objJson.optString("default");
                                }

                                if (objJson.opt("list") != null) {
                                    JSONObject objJsonLang = objJson.optJSONObject("list");
                                    if (objJsonLang != null) {
                                        for (Iterator<String> iterator = objJsonLang.keys(); iterator.hasNext(); ) {
                                            ClsLanguagesList languagesData = new ClsLanguagesList();
                                            String key = iterator.next();
                                            languagesData.setlanguageKey(key);
                                            languagesData.setlanguageValue(objJsonLang.optString(key));
                                            languagesData.setDefaultLangBln(strDefaultKey.equals(key));
                                            languagesData.setDownloadLangBln(false);
                                            languagesArrayList.add(languagesData);
                                        }
                                    }
                                }
                            }
                            //get plain old java object result out
                            if (languageListener != null) {
                                languageListener.postLanguagesAPI(languagesArrayList, blnBackgroundTask);
                            }
                        } else {
                            if (languageListener != null) {
                                languageListener.noInternetConnection();
                            }
                        }
                    } catch (Exception e) {
                        // A parse error is only printed, so the listener gets no call for that
                        // response.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (languageListener != null) {
                        languageListener.noInternetConnection();
                    }
                }
            });

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Overwrites the languages file with the whole list via Java serialization; getSavedArrayList
     * reads it back, so ClsLanguagesList has to stay Serializable with the same serialVersionUID.
     */
    private void writeLanguagesTxt(Context context, ArrayList<ClsLanguagesList> objArray){

            try{
                FileOutputStream fos = context.openFileOutput(LANGUAGES_FILENAME, context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(objArray);
                fos.close();
            }
            catch(Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Overwrites the version file with strVersion, using the platform default charset.
     */
    private void writeAppVersionFile(Context context , String appVersionFileName,String strVersion){

        try{
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(appVersionFileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(strVersion);
            outputStreamWriter.close();
    }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when the file is missing or cannot be deserialized; updateLangList then
     * downloads the list again.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<ClsLanguagesList> getSavedArrayList(Context context,String StrLangFileName) {
        ArrayList<ClsLanguagesList> savedArrayList = null;
        try {
            FileInputStream inputStream = context.openFileInput(StrLangFileName);
            ObjectInputStream in = new ObjectInputStream(inputStream);
            savedArrayList = (ArrayList<ClsLanguagesList>)in.readObject();
            in.close();
            inputStream.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return savedArrayList;
    }

    /*update keys into lagmap */
    public void updateKeysInLanguageFile(Context mContext){
        // Adds each comma-separated key from the keys.txt asset that mapTexts lacks, with an empty
        // value, and keeps existing texts. Example: keys.txt holding a,b,c while mapTexts holds b
        // yields a and c mapped to empty strings. If keys.txt cannot be read, the null content
        // fails in split and the exception is printed.
        try
        {
             String[] keysArray=readKeysFromAssets(mContext);
             for( int i=0;i<keysArray.length;i++)
                {

                     boolean iskeyPresent=false;
                     iskeyPresent=mapTexts.containsKey(keysArray[i]);
                     String key="";
                     String value="";
                        if(!iskeyPresent)
                            {
                                key=keysArray[i];

                                mapTexts.put(key,value);
                        }
                }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when mapTexts was filled here, 2 when the caller must exit, and 0 otherwise. The
     * cached file named after the language is used only when it exists and blVersionChanged is
     * true; a null map from that file leaves status 0 and mapTexts unchanged.
     */
    private int readHashmap(String strLang,boolean blVersionChanged ,boolean blExit ){
         int status = 0;
        try{

            if(isFileExits(mContext,strLang) && blVersionChanged){
                HashMap<String, String> hashMap = getTextsHashmap(mContext,strLang);
                if(hashMap!=null) {
                    // The static reference is replaced rather than filled, so code holding the old
                    // map keeps seeing the old texts.
                    mapTexts = hashMap;
                    status = 1;
                    isTextsLoaded = true;
                }
            }
            else
                 {
                  int ntwkStatus = ClsUtilityMiviLia.getNetworkConnection(this.mContext.getApplicationContext());
                 // Online: callTextgroups fires its own callback, so the status stays 0 and the
                 // caller adds none.
                 if(ntwkStatus != 0){
                     //get from internet/ link
                     callTextgroups(mContext,strLang ,blExit);
                 }
                else{
                     status = 0;
                     if(!blExit){
                        // Offline: base texts are loaded for strLang itself, whereas the other
                        // fallbacks use the default language.
                        getTextsBaseLang(mContext,TEXTS_BASE_FILENAME,strLang);
                        status = 1;
                        }
                     else{
                         status = 2;
                     }
                     }
                 }
            }
        catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Delegates to loadBaseTexts with blExit and rethrows any exception unchecked.
     */
    public void callTextgroups(Context context,String strLangFileName ,boolean blExit) {
        try {

            loadBaseTexts(blExit);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Loads the default-language base texts and reports checkSession(true), or calls ExitApp when
     * blExit is true. Unlike handleLanguagesPostNoData, it rethrows failures unchecked.
     */
    private  void loadBaseTexts(boolean blExit){
        try{

            if(!blExit) {
                getTextsBaseLang(mContext,TEXTS_BASE_FILENAME,str_DefaultLanguage);
                if(this.objCheckSession != null){
                    this.objCheckSession.checkSession(true);
                }
            }
        else
        {
            if(this.objCheckSession != null){
                this.objCheckSession.ExitApp();
                    }
            }
     }
        catch (Exception e){
        throw new RuntimeException(e);
    }
    }

    /**
     * Requests texts for one language with the parameters ref and la. A response with status 1 and
     * a texts object replaces mapTexts, fills in missing asset keys, saves the map to a file named
     * strLangFileName and reports checkSession(false). Any other response, or a failed request,
     * falls back to loadBaseTexts.
     */
    private void callTexts(Context context, String strTestgroupsKey, String strLangFileName , boolean blExit){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("ref", strTestgroupsKey);
            params.put("la", strLangFileName);
            String strTextsURL=strUrl + "/texts";
            new RequestOpService().getTexts(strTextsURL,params, new RequestOpServiceListener()
            {
            @Override
            public void onResponse(Call<String> call,  Response<String> response) {
                try{
                    if (response != null && response.body() != null) {
                        JSONObject objJson = new JSONObject(response.body());
                        if (objJson.optString("status").contentEquals("1") && objJson.optJSONObject("texts")!=null) {
                            // Cleared before filling, so keys absent from the response are dropped
                            // until updateKeysInLanguageFile adds the asset keys back with empty
                            // values.
                            mapTexts.clear();
                            JSONObject objJsontext = objJson.optJSONObject("texts");
                            if (objJsontext != null)
                            {
                                for (Iterator<String> iterator = objJsontext.keys(); iterator.hasNext(); ) {
                                    String key = iterator.next();
                                    String value=objJsontext.optString(key);
                                    mapTexts.put(key,value);
                                }
                            }
                            else {
                                throw new AssertionError();
                            }

                            // add the keys listed in assets that are missing from mapTexts
                            updateKeysInLanguageFile(mContext);

                            isTextsLoaded = true;
                            ClsLangTextHashMapData clsLangTextHashmapData = new ClsLangTextHashMapData();
                            clsLangTextHashmapData.setTextsHashMap(mapTexts);
                            // The file is named by the language code, which is the name
                            // readHashmap looks for; writing it also schedules the preference
                            // save.
                            writeLangTextsFile(context,clsLangTextHashmapData,strLangFileName);
                            if(objCheckSession!=null){
                                objCheckSession.checkSession(false);
                            }
                        }
                        else{
                            loadBaseTexts(blExit);
                        }
                    }
                    else{
                        loadBaseTexts(blExit);
                    }
                    }
                catch (Exception e){
                    // A parse error is only printed, so no callback fires for that response.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            loadBaseTexts(blExit);
            }
        });
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the stored preferred language, or str_DefaultLanguage when the settings file is
     * missing or cannot be read.
     */
    private String checkLangPref(Context context){
         String strLang;
        try{
            /*if Language settingsfile exists*/
            if (isFileExits(context,LANG_PREF_FILENAME)) {
                FileInputStream inputStream = context.openFileInput(LANG_PREF_FILENAME);
                ObjectInputStream in = new ObjectInputStream(inputStream);
                ClsLangSettingsData cls_Lang_settingsData = (ClsLangSettingsData)in.readObject();
                strLang = cls_Lang_settingsData.getStrPreflang();
                in.close();
                inputStream.close();
            }
            else{
                strLang=str_DefaultLanguage;
            }

        }catch (Exception e){
            e.printStackTrace();
            strLang =str_DefaultLanguage;
        }
        return strLang;
    }
     /*Method FOR BASE LANG TXT */
    private void getTextsBaseLang(Context context, String strFileName, String strLanguage){
        // Merges the asset texts for strLanguage into mapTexts without clearing it, so earlier
        // keys survive and matching keys are overwritten. Example: the asset
        // {"status":"1","en":{"ok":"OK"}} with strLanguage en maps ok to OK; a missing language
        // object, or a status other than 1, adds nothing.
        try{

            String strJsn=loadTextBaseFromAsset(context, strFileName);

            if(strJsn != null){
                JSONObject objJson = new JSONObject(strJsn);
                if(objJson.optString("status").contentEquals("1")) {
                    if (objJson.optJSONObject(strLanguage) != null){
                        JSONObject objJsontext = objJson.optJSONObject(strLanguage);
                        for (Iterator<String> iterator = objJsontext.keys(); iterator.hasNext(); ) {
                            String key = iterator.next();
                            String value=objJsontext.optString(key);
                            mapTexts.put(key, value);
                            }
                        }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the asset in one read into a buffer sized from available() and decodes it as UTF-8;
     * returns null when the asset cannot be opened or read.
     */
    private String loadTextBaseFromAsset(Context context, String strFileName){
        try{
            InputStream is = context.getAssets().open(strFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            return json;
        }
        catch (IOException ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the map stored in the named private file, or null on any failure, such as a missing
     * file or content of another class; try-with-resources closes both streams.
     */
    public HashMap<String, String> getTextsHashmap(Context context,String strLanguageFileName){
        HashMap<String, String> textsHashMap=null;
        try (FileInputStream  fis = context.openFileInput(strLanguageFileName);
             ObjectInputStream oin = new ObjectInputStream(fis)){
            ClsLangTextHashMapData appData = (ClsLangTextHashMapData)oin.readObject();
            textsHashMap = appData.getTextsHashMap();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return textsHashMap;
    }
    /**
     * Serializes the wrapper into the named file, then passes that same name to saveLangPrefFile,
     * so the file name is stored as the preferred language.
     */
    private void writeLangTextsFile(Context context, ClsLangTextHashMapData appData,String strFileName){
        try{
            FileOutputStream  fos = context.openFileOutput(strFileName, context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(appData);
            fos.close();
            saveLangPrefFile(context,strFileName);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the preference on a new thread through ClsLangSaveLangPrefFile, which builds its own
     * ClsLangUtility; the caller does not wait for it.
     */
    private void saveLangPrefFile(Context context,String strLangPref ){

        ClsLangSaveLangPrefFile objSave = new ClsLangSaveLangPrefFile(context, strLangPref, strUrl,strAppVersion,strVersionFileName);
        Thread thread = new Thread(objSave);
        thread.start();
    }


    /**
     * Overwrites the settings file that checkLangPref reads; only IOException is caught.
     */
    public void updateLangPrefDetails(Context context , String strLanguage) {
        try {
            ClsLangSettingsData objClsSettingsData = new ClsLangSettingsData();
            objClsSettingsData.setStrPreflang(strLanguage);
            FileOutputStream fos = context.openFileOutput(LANG_PREF_FILENAME, context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(objClsSettingsData);
            fos.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Expects keys.txt to hold one comma-separated string; split keeps spaces, so "a, b" yields
     * the keys a and " b".
     */
    private String[] readKeysFromAssets(Context context){
        String strJsn=loadTextBaseFromAsset(context,"keys.txt");//read the file named-- keys.txt in assets folder
        String[] keys=strJsn.split(",");//strJsn holds a single string of all keys seperated bu comma(,)
        return  keys;
    }

    /**
     * Looks in the app's private files directory, where openFileOutput writes; a null name or any
     * error gives false.
     */
    public boolean isFileExits(Context context , String strFileName) {

            try {
                if (strFileName != null) {
                    File textsFile = context.getFileStreamPath(strFileName);
                    return (textsFile.exists());
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
}
