/*
 * Helpers for a queue layer that turn org.json values into plain nested HashMap and ArrayList
 * structures, read a content URI or file path into a display name and bytes, and make two kinds of
 * HTTP POST. makeNetworkCall calls getUrlParameters, which calls getEncryptHashMapParams to
 * encrypt the "req" and "data" entries, and sends them as a form body. makeAINetworkCall sends a
 * chat-style JSON body with a bearer key and returns the first choice's message content. Most
 * methods print or log their exceptions and return empty or null defaults, while
 * getEncryptHashMapParams and makeAINetworkCall rethrow them as RuntimeException.
 */
package com.quaravel.nixelqueue.logic;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.quaravel.nixelqueue.data.ClsAPIData;
import com.quaravel.nixelqueue.data.ClsQFileData;
import com.quaravel.nixelqueue.data.KeyType;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClsQueueUtility {

    /**
     * Static, so a value set through setIntTimeout is seen by every caller and instance; it starts
     * at 60000.
     */
    public static int INT_TIMEOUT = 60000;

    public static void setIntTimeout(int intTimeout) {
        ClsQueueUtility.INT_TIMEOUT = intTimeout;
    }

    /**
     * A null argument gives null and an empty string gives an empty map. Other strings are parsed
     * as a JSON object, and a JSONObject is converted directly. Any other type, or a parse failure
     * such as "[1]", falls through to null.
     */
    public HashMap<String, Object> jsonToMap(Object jsonObject) {
        if (jsonObject == null) return null;
        try {
            if (jsonObject instanceof String) {
                String strJson = (String) jsonObject;
                if(strJson.length() <= 0){
                    return new HashMap<String, Object>();
                }
                JSONObject objJson = new JSONObject((String) jsonObject);
                return jsonToMap1(objJson);
            }
            else if (jsonObject instanceof JSONObject) {
                return jsonToMap1((JSONObject) jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HashMap<String, Object> jsonToMap1(JSONObject objJson) throws JSONException {
        HashMap<String, Object> objMap = new HashMap<String, Object>();
        // The JSONObject.NULL sentinel yields an empty map instead of a key walk.
        if (objJson != JSONObject.NULL)
        {
            objMap = toMap(objJson);
        }
        return objMap;
    }

    /**
     * Walks the keys recursively. Nested objects become HashMap and arrays become ArrayList, so no
     * org.json container is left in the result, and other values pass through unchanged. For
     * example, {"a":[1,{"b":2}]} becomes {a=[1,{b=2}]}.
     */
    public HashMap<String, Object> toMap(JSONObject objJson) throws JSONException
    {
        HashMap<String, Object> objMap = new HashMap<String, Object>();
        Iterator<String> objKeysItr = objJson.keys();
        while(objKeysItr.hasNext())
        {
            String strKey = objKeysItr.next();
            Object objValue = objJson.get(strKey);
            if (objValue instanceof JSONArray) {
                objValue = toList((JSONArray) objValue);
            }
            else if (objValue instanceof JSONObject) {
                objValue = toMap((JSONObject) objValue);
            }
            objMap.put(strKey, objValue);
        }
        return objMap;
    }

    /**
     * Mirrors toMap for arrays and keeps element order, so index i of the list matches index i of
     * the JSON array.
     */
    public ArrayList<Object> toList(JSONArray objJSONArray) throws JSONException
    {
        ArrayList<Object> objList = new ArrayList<Object>();
        for(int intCounter = 0; intCounter < objJSONArray.length(); intCounter++)
        {
            Object objValue = objJSONArray.get(intCounter);
            if (objValue instanceof JSONArray)
            {
                objValue = toList((JSONArray) objValue);
            }
            else if (objValue instanceof JSONObject)
            {
                objValue = toMap((JSONObject) objValue);
            }
            objList.add(objValue);
        }
        return objList;
    }

    /**
     * Creates the destination if it is missing, then copies the URI's content into it. Copy
     * failures are only logged, so the returned File may be empty or partly written. A null path
     * makes new File throw, which is caught, and null is returned.
     */
    public static File getFile(Context context, Uri uri, String strDesFilePath) throws IOException {
        File strDesFilename = null;
        try {
            strDesFilename = new File(strDesFilePath);
            try {
                if (!strDesFilename.exists()) {
                    strDesFilename.createNewFile();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try (InputStream ins = context.getContentResolver().openInputStream(uri)) {
                createFileFromStream(ins, strDesFilename);
            } catch (Exception ex) {
                Log.e("Save File", ex.getMessage());
                ex.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return strDesFilename;
    }

    /**
     * Opening a FileOutputStream truncates any existing content before the copy. Errors are logged
     * and not rethrown, so callers cannot tell whether the copy succeeded.
     */
    public static void createFileFromStream(InputStream ins, File destination) {
        try (OutputStream os = new FileOutputStream(destination)) {
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4096-byte chunks until read returns -1; a zero-length read also ends the
            // loop.
            while ((length = ins.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (Exception ex) {
            Log.e("Save File", ex.getMessage());
            ex.printStackTrace();
        }
    }

    public static String queryName(Context context, Uri uri) {
        String strName = "";
        try {
            // A null projection asks the provider for all columns, and try-with-resources closes
            // the cursor on every path.
            try (Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (returnCursor == null) {
                    // A null cursor from the resolver returns "". An empty cursor or a missing
                    // DISPLAY_NAME column throws inside the try and yields "".
                    return strName;
                }
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                returnCursor.moveToFirst();
                strName = returnCursor.getString(nameIndex);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return strName;
    }

    /**
     * Returns a two-element array whose index 0 holds the String name and index 1 holds the byte[]
     * data; callers must cast. A null objQFileData, or any exception, leaves the defaults "" and a
     * zero-length array.
     */
    public Object[] getFileDataFromPathOrUri(ClsQFileData objQFileData, Context objContext) {
        String strFileName = "";
        byte[] bytes = new byte[0];
        try {
            if (objQFileData != null) {
                boolean blIsUri = objQFileData.isBlIsUri();
                if (blIsUri) {
                    String strFileUri = objQFileData.getStrFileUri();
                    // The string is parsed before the emptiness check. An empty string still gets
                    // a parsed Uri, and its name stays "". A null string throws here, and the
                    // catch below keeps the defaults.
                    Uri fileUri = Uri.parse(strFileUri);
                    if (strFileUri != null && strFileUri.length() > 0) {
                        strFileName = ClsQueueUtility.queryName(objContext, fileUri);
                    }
                    else
                    {
                        strFileName = "";
                    }
                    bytes = getByteArrayFromUri(fileUri, objContext);
                }
                else
                {
                    String strFilePath = objQFileData.getStrFilePath();
                    if (strFilePath != null && strFilePath.length() > 0) {
                        strFileName = getFileNameFromSrcPath(strFilePath);
                    }
                    else
                    {
                        strFileName = "";
                    }
                    bytes = getByteArrayFromPath(strFilePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Object[]{strFileName, bytes};
    }

    /**
     * Collects the whole stream in memory in 1024-byte reads until -1. bytes is assigned only
     * after the loop finishes, so any failure returns an empty array and no partial data.
     */
    private byte[] getByteArrayFromUri(Uri uri, Context objContext) {
        byte[] bytes = new byte[0];
        try (InputStream inputStream = objContext.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            bytes = byteBuffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Sizes the array from file.length() and fills it with a single read call. For a missing file,
     * length() is 0, FileInputStream then throws, and the empty array is returned.
     */
    private byte[] getByteArrayFromPath(String strFilePath) {
        byte[] bytes = new byte[0];
        try {
            File file = new File(strFilePath);
            int size = (int) file.length();
            bytes = new byte[size];
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Keeps the text after the last '/'. "dir/a.txt" gives "a.txt", a path with no slash gives
     * lastIndexOf -1 and so the whole string, "dir/" gives "", and null is caught and gives "".
     */
    public String getFileNameFromSrcPath(String srcPath)
    {
        String strFileName = "";
        try {
            strFileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return strFileName;
    }

    /**
     * Builds a form body of key=value pairs joined by '&'. Values are URL-encoded as UTF-8 but
     * keys are not, and pair order follows HashMap iteration. A RuntimeException from
     * getEncryptHashMapParams is raised before the try and reaches the caller.
     */
    public String getUrlParameters(HashMap<String, ClsAPIData> objHashMap, String strIv, String strSessionKey, String strAppKey) {
        HashMap<String,String> encryptHashMapParams = getEncryptHashMapParams(objHashMap, strIv, strSessionKey, strAppKey);
        String strUrlParams = "";
        try
        {
            Set<Map.Entry<String, String>> objEntrySet = encryptHashMapParams.entrySet();
            for (Map.Entry<String, String> objEntry : objEntrySet)
            {
                if(strUrlParams.length() > 0)
                {
                    strUrlParams += "&";
                }
                String strParam = objEntry.getKey() + "=" + URLEncoder.encode(objEntry.getValue(), "UTF-8");
                strUrlParams += strParam;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return strUrlParams;
    }

    /**
     * Both the "req" and "data" entries must be present, or requireNonNull throws and the error is
     * wrapped as RuntimeException. A null objHashMap gives an empty map and so an empty body. If
     * the data values are null, only "req" is sent.
     */
    public HashMap<String,String> getEncryptHashMapParams(HashMap<String, ClsAPIData> objHashMap, String strIv, String strSessionKey, String strAppKey) {
        HashMap<String,String> paramsHashMapEncrypt = new HashMap<>();
        if (objHashMap != null) {
            try {
                HashMap<String, Object> reqHashMap = Objects.requireNonNull(objHashMap.get("req")).getValues();
                HashMap<String, Object> dataHashMap = Objects.requireNonNull(objHashMap.get("data")).getValues();
                String strKeyReq = "";
                String strKeyData = "";

                // The key choice is asymmetric: req uses the app key only for KeyType.App and
                // otherwise the session key. data uses the session key only for KeyType.Session
                // and otherwise the app key.
                if (Objects.requireNonNull(objHashMap.get("req")).getKeyType() == KeyType.App) {
                    strKeyReq = strAppKey;
                } else {
                    strKeyReq = strSessionKey;
                }

                if (dataHashMap != null) {
                    if (Objects.requireNonNull(objHashMap.get("data")).getKeyType() == KeyType.Session) {
                        strKeyData = strSessionKey;
                    } else {
                        strKeyData = strAppKey;
                    }
                }

                // Each value map is serialized with new JSONObject(map).toString() before
                // encryption, and the same strIv is passed for both entries.
                paramsHashMapEncrypt.put("req", new ClsEncryptDecrypt2().encryptWithKeyAndIV(new JSONObject(reqHashMap).toString(), strKeyReq, strIv));
                if (dataHashMap != null) {
                    paramsHashMapEncrypt.put("data", new ClsEncryptDecrypt2().encryptWithKeyAndIV((new JSONObject(dataHashMap)).toString(), strKeyData, strIv));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return paramsHashMapEncrypt;
    }

    /**
     * Returns the response body, or null on any failure. That includes HTTP error codes, because
     * getInputStream throws for them. The finally block disconnects whether the call succeeds or
     * fails.
     */
    public String makeNetworkCall(URL url, int reqTimeOut, HashMap<String, ClsAPIData> objHashMap, String strIv, String strSessionKey, String strAppKey) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(reqTimeOut);
            connection.setReadTimeout(reqTimeOut);

            // The body is built before any bytes are sent. A RuntimeException from encryption is
            // caught by the outer catch, and the method then returns null.
            String strUrlParameters = getUrlParameters(objHashMap, strIv, strSessionKey, strAppKey);

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            DataOutputStream dStream;
            try {
                dStream = new DataOutputStream(connection.getOutputStream());
                // writeBytes keeps only the low byte of each char. This loses nothing here,
                // because the URL-encoded body is ASCII.
                dStream.writeBytes(strUrlParameters);
                dStream.flush();
                dStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try (BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream())))) {

                StringBuilder responseOutput = new StringBuilder();

                String line;
                // readLine drops line terminators, so a multi-line response comes back joined
                // without newlines.
                while ((line = br.readLine()) != null ) {
                    responseOutput.append(line);
                }
                return responseOutput.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads "topic" and "message" from the "OpenAI" entry, each defaulting to "". A non-String
     * value throws ClassCastException, which the multi-catch does not cover. An empty strAIKey
     * returns "" without making a request.
     */
    public String makeAINetworkCall(String strUrl, String strAIKey, HashMap<String, ClsAPIData> objHashMap) throws IOException, JSONException {
        String botResponse = "";
        try {
            String strMessage = "";
            String strTopic = "";
            if (objHashMap != null) {
                ClsAPIData clsAPIData = objHashMap.get("OpenAI");
                if (clsAPIData != null) {
                    HashMap<String, Object> hashMap = clsAPIData.getValues();
                    if (hashMap != null) {
                        if (hashMap.containsKey("topic") && hashMap.get("topic") != null) {
                            strTopic = (String) hashMap.get("topic");
                        }
                        if (hashMap.containsKey("message") && hashMap.get("message") != null) {
                            strMessage = (String) hashMap.get("message");
                        }
                    }
                }
            }

            if (strAIKey.length() != 0) {
                URL url = new URL(strUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Authorization", "Bearer " + strAIKey);
                connection.setDoOutput(true);

                // JSONObject.quote escapes and wraps the text, so quotes or newlines in the input
                // still give valid JSON. A topic of "travel" yields the system content "You are a
                // travel assistant.", and an empty topic leaves a double space.
                String jsonInputString =
                        "{\"messages\": [{\"role\": \"system\", \"content\": " + JSONObject.quote("You are a " + strTopic + " assistant.") + "},{\"role\": \"user\", \"content\": " + JSONObject.quote(strMessage) + "}],\"model\": \"gpt-3.5-turbo\"}";

                try (OutputStream outputStream = connection.getOutputStream()) {
                    byte[] input = jsonInputString.getBytes(StandardCharsets.UTF_8);
                    outputStream.write(input, 0, input.length);
                }

                StringBuilder response = new StringBuilder();
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }
                }

                connection.disconnect();

                // Expects a top-level "choices" array and takes the message content of index 0.
                // {"choices":[{"message":{"content":"Hi"}}]} returns "Hi". A missing key or an
                // empty array throws JSONException.
                JSONArray choicesArray = (new JSONObject(response.toString())).getJSONArray("choices");
                JSONObject firstChoice = choicesArray.getJSONObject(0);
                botResponse = firstChoice.getJSONObject("message").getString("content");
            }
            return botResponse;
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
