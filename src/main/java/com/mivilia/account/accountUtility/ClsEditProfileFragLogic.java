/*
 * Fetches the account's avatar list from the server and turns each entry into a ClsAvatarData. For
 * each entry it checks the member's local Avatars folder and queues a thumbnail download when the
 * image for the entry's updated stamp is not on disk. callAccountAvatars shows the progress bar,
 * encodes the request with a freshly generated IV, and lets the async callback end in either the
 * success or the failure handler; both hide the progress bar again. The avatar list and the lazily
 * created download logic are kept between calls and exposed through getters.
 */
package com.mivilia.account.accountUtility;

import android.content.Context;

import com.mivilia.avatar.ClsAvatarData;
import com.mivilia.avatar.ClsAvatarDownloadLogic;
import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsEditProfileFragLogic implements ClsAvatarDownloadLogic.DownloadThumbnailListener {

    /**
     * Lets the owning screen show or hide its progress indicator while the request is in flight.
     */
    public interface EditProfileFragLogicListener {
        void handleProgressbar(boolean blnShow);
    }

    /**
     * Used for the session id, the member directory path, and encoding and decoding the request.
     */
    private Context appContext;
    private final EditProfileFragLogicListener editProfileFragLogicListener;

    /**
     * Stays null until some avatar needs downloading, then is created once in
     * addItemToDownloadQueue with this object as its listener and reused for later items.
     */
    private ClsAvatarDownloadLogic clsAvatarDownloadLogic;

    public ClsAvatarDownloadLogic getClsAvatarDownloadLogic() {
        return clsAvatarDownloadLogic;
    }

    /**
     * Stays null until the first successful response that carries a list. After that, the same
     * instance is cleared and refilled, so callers holding a reference see later updates.
     */
    private ArrayList<ClsAvatarData> clsAvatarDataArrayList;

    public ArrayList<ClsAvatarData> getClsAvatarDataArrayList() {
        return clsAvatarDataArrayList;
    }

    public void setClsAvatarDataArrayList(ArrayList<ClsAvatarData> clsAvatarDataArrayList) {
        this.clsAvatarDataArrayList = clsAvatarDataArrayList;
    }

    private EditProfileFragLogicListener getEditProfileFragLogicListener() {
        return editProfileFragLogicListener;
    }

    public ClsEditProfileFragLogic(Context appContext, EditProfileFragLogicListener editProfileFragLogicListener) {
        this.appContext = appContext;
        this.editProfileFragLogicListener = editProfileFragLogicListener;
    }

    /**
     * Returns at once; the outcome arrives later through the RequestOpServiceListener callbacks.
     */
    public void callAccountAvatars(){
        try {

            if (getEditProfileFragLogicListener() != null){
                getEditProfileFragLogicListener().handleProgressbar(true);
            }

            RequestOpService requestOpService = new RequestOpService();

            KeyType responseKeyType = KeyType.App;
            // The callback captures this same IV to decode the response, so each call uses exactly
            // one IV for both directions.
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "accountavatars");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<>();

            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.App, strIv);

            requestOpService.getAccountAvatars(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                    // Only status 1 counts as success. A missing status reads as 0 through optInt,
                    // and an undecodable response gives null; both go to the failure path.
                    if (jsonObject != null && jsonObject.optInt("status") == 1){
                        postGetAccountAvatarsSuccess(jsonObject);
                    } else {
                        postGetAccountAvatarsFailure();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    postGetAccountAvatarsFailure();
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the avatar list from the response's "list" array and starts a disk check for every
     * entry.
     */
    private void postGetAccountAvatarsSuccess(JSONObject objJson) {
        try {

            JSONArray jsonArray = objJson.optJSONArray("list");
            // If "list" is missing or is not an array, the existing list is left unchanged and
            // only the progress bar is hidden.
            if (jsonArray != null){

                if (getClsAvatarDataArrayList() != null){
                    getClsAvatarDataArrayList().clear();
                } else {
                    clsAvatarDataArrayList = new ArrayList<>();
                }

                // Walks indexes 0 to length-1 in order. optJSONObject yields null for entries that
                // are not objects, and the filter drops those. Each kept entry is added to the
                // list first and then checked against disk.
                IntStream.range(0, jsonArray.length()).mapToObj(jsonArray::optJSONObject).filter(Objects::nonNull)
                        .forEach(avatarObj -> {
                            ClsAvatarData clsAvatarData = new ClsAvatarData();

                            // optString gives an empty string for missing keys. An empty id or
                            // updated stamp makes checkAvatarFileExists do nothing for that
                            // avatar.
                            clsAvatarData.setId(avatarObj.optString("id"));
                            clsAvatarData.setFileName(avatarObj.optString("filename"));
                            clsAvatarData.setStrImageUrl(avatarObj.optString("image"));
                            clsAvatarData.setCategory(avatarObj.optString("category"));
                            clsAvatarData.setUpdated(avatarObj.optString("updated"));

                            getClsAvatarDataArrayList().add(clsAvatarData);
                            checkAvatarFileExists(clsAvatarData);
                        });
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        // Runs even when parsing threw, so a status-1 response always hides the progress bar.
        if (getEditProfileFragLogicListener() != null){
            getEditProfileFragLogicListener().handleProgressbar(false);
        }
    }

    /**
     * Empties an existing list so a failed refresh leaves no earlier avatars behind. A list that
     * was never created stays null.
     */
    private void postGetAccountAvatarsFailure() {

        if (getClsAvatarDataArrayList() != null){
            getClsAvatarDataArrayList().clear();
        }

        if (getEditProfileFragLogicListener() != null){
            getEditProfileFragLogicListener().handleProgressbar(false);
        }
    }

    @Override
    public void handleDownloadSuccess(ClsAvatarData clsAvatarData) {

    }

    @Override
    public void handleDownloadFailure(ClsAvatarData clsAvatarData) {

    }

    /**
     * Expects the layout <memberDir>/Avatars/<id>/<updated>.png. Example with id "42" and updated
     * "v3": if folder 42 is missing, it is created and the item queued. If it holds v3.png and
     * old.png, old.png is deleted, the path is set to v3.png, and nothing is queued. If it holds
     * only old.png, that file is deleted and the item queued.
     */
    private synchronized void checkAvatarFileExists(ClsAvatarData clsAvatarData){
        try {

            String strMemberID = clsAvatarData.getId();
            // The Avatars folder is created when absent. A null result, from an empty member path
            // or a failed creation, skips this avatar.
            String strAvatarsDirPath = createDirectory(ClsUtilityMiviLia.getMemberDirPath(appContext), "Avatars");

            if (strAvatarsDirPath != null && strAvatarsDirPath.length() > 0 && strMemberID != null && strMemberID.length() > 0) {

                File dirMem = new File(strAvatarsDirPath, strMemberID);

                if (!dirMem.exists()) {

                    // A freshly created folder cannot hold the image, so the item is queued
                    // without scanning. If mkdirs fails, nothing is queued.
                    if (dirMem.mkdirs()) {
                        addItemToDownloadQueue(dirMem, clsAvatarData);
                    }

                } else if (dirMem.isDirectory()) {

                    boolean fileExists = false;
                    // With an empty updated stamp no file name can be formed, so the folder is
                    // neither scanned nor queued. If the id path exists as a plain file, neither
                    // branch runs.
                    String strImgDateTime = clsAvatarData.getUpdated();
                    if (strImgDateTime != null && strImgDateTime.length() > 0) {
                        File[] files = dirMem.listFiles();
                        if (files != null) {
                            // Checks every entry; any file not named exactly <updated>.png is
                            // deleted, so at most the current image remains.
                            for (int i = files.length - 1; i >= 0; i--) {
                                String fileName = files[i].getName();
                                if (fileName != null) {
                                    if (fileName.contentEquals(strImgDateTime + ".png")) {
                                        fileExists = true;
                                        clsAvatarData.setStrImageFilePath(files[i].getAbsolutePath());
                                    } else {
                                        files[i].delete();
                                    }
                                }
                            }
                        }

                        if (!fileExists) {
                            addItemToDownloadQueue(dirMem, clsAvatarData);
                        }

                    }

                }

            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the absolute path of the child folder, creating it and any missing parents when
     * needed. Returns null for a null or empty parent, a failed creation, or an exception.
     * exists() is also true for a plain file, so the returned path is not guaranteed to be a
     * directory.
     */
    private String createDirectory(String strParentDirPath, String childDirName) {
        try {
            if (strParentDirPath != null && strParentDirPath.length() > 0) {
                File dirMem = new File(strParentDirPath, childDirName);
                if (dirMem.exists()) {
                    return dirMem.getAbsolutePath();
                } else {
                    if (dirMem.mkdirs()) {
                        return dirMem.getAbsolutePath();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when the updated stamp is empty, because the target file name is built from it.
     */
    private void addItemToDownloadQueue(File dirMem, ClsAvatarData clsAvatarData) {
        try {
            String strImgDateTime = clsAvatarData.getUpdated();
            if (strImgDateTime != null && strImgDateTime.length() > 0) {
                File imgMemFile = new File(dirMem.getAbsolutePath(), strImgDateTime + ".png");

                // The path is set before queuing, so the queued item already carries its target
                // location.
                clsAvatarData.setStrImageFilePath(imgMemFile.getAbsolutePath());
                if (clsAvatarDownloadLogic != null) {
                    clsAvatarDownloadLogic.addItemToThumbnailQueue(clsAvatarData);
                } else {
                    // On first use, creates the download logic with this class as its
                    // DownloadThumbnailListener.
                    clsAvatarDownloadLogic = new ClsAvatarDownloadLogic(this);
                    clsAvatarDownloadLogic.addItemToThumbnailQueue(clsAvatarData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
