/*
 * Downloads avatar images one at a time from a first-in, first-out list and writes each to its own
 * file path, reporting success or failure through a listener. addItemToThumbnailQueue appends an
 * item and calls processQueue, which starts downloadItemFile only when no request is running and
 * the queue is not paused. Every request callback clears the in-progress flag and calls
 * processQueue again, so the list drains one network round trip at a time. The head item stays in
 * the list until its bytes are written, so a failed attempt retries the same item and holds back
 * later ones, up to a per-item attempt limit. loadImageFromUrl is a separate Glide helper that
 * shows a URL in an ImageView with caching turned off.
 */
package com.mivilia.avatar;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivilia.utility.ClsConstantsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ClsAvatarDownloadLogic {
    /**
     * May be null; each place that notifies it checks for null first.
     */
    private DownloadThumbnailListener downloadFileListener;
    /**
     * Index 0 is the item being fetched, and only a successful write removes it from the list.
     */
    private final ArrayList<ClsAvatarData> downloadQArray;
    /**
     * Set just before a request is enqueued and cleared in its callback or on an exception; while
     * it is true, processQueue starts nothing, which keeps one request in flight at a time.
     */
    private boolean downloadInProgress;
    /**
     * While true, processQueue starts nothing, but a request already in flight still completes and
     * runs its callback.
     */
    private boolean blnDownloadPaused;

    public boolean isBlnDownloadPaused() {
        return blnDownloadPaused;
    }
    public interface DownloadThumbnailListener {
        void handleDownloadSuccess(ClsAvatarData obj);
        void handleDownloadFailure(ClsAvatarData obj);

    }

    public ClsAvatarDownloadLogic(DownloadThumbnailListener downloadFileListener){
        setDownloadThumbnailListener(downloadFileListener);
        downloadQArray = new ArrayList<>();
    }
    /**
     * Does not cancel the current request; the queue stops at the next call to processQueue.
     */
    public void pauseDownload(){
        blnDownloadPaused = true;
    }
    /**
     * Clearing the flag alone would start nothing, so processQueue is called to restart draining
     * the list.
     */
    public void resumeDownload(){
        blnDownloadPaused = false;
        processQueue();
    }
    public void addItemToThumbnailQueue(ClsAvatarData clsAvatarData){
        try{
            if(getDownloadQArray() != null){
                // The counter is reset, so an item added again gets a full set of attempts.
                clsAvatarData.setIntRetry(0);
                getDownloadQArray().add(clsAvatarData);
                processQueue();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void processQueue(){
        if(!isDownloadInProgress()){
            if(!blnDownloadPaused){
                downloadItemFile();
            }
        }
    }
    /**
     * Always works on the head of the list, never a later item.
     */
    private synchronized void downloadItemFile(){
        try{
            if(getDownloadQArray() != null && !getDownloadQArray().isEmpty()){
                ClsAvatarData clsMemGrpData = getDownloadQArray().get(0);
                // A new item has a count of 0 and each attempt raises it by one, so the sixth
                // attempt sets it to 6 and the next pass drops the item; at most six attempts are
                // made, and dropping calls no listener method.
                if(clsMemGrpData.getIntRetry() > 5){
                    getDownloadQArray().remove(clsMemGrpData);
                    processQueue();
                    return;
                }
                // Set before the request is enqueued, so another processQueue call cannot start a
                // second request for the same head.
                setDownloadInProgress(true);
                // Raised before the request is built, so attempts that throw below also count
                // toward the limit.
                clsMemGrpData.setIntRetry(clsMemGrpData.getIntRetry() + 1);
                String strUrl = clsMemGrpData.getStrImageUrl();
                Retrofit.Builder builder=new Retrofit.Builder();
                String strBaseUrl = getBaseUrlFromUrl(strUrl);
                if(strBaseUrl.length() > 0){
                    builder.baseUrl(strBaseUrl+"/");
                }
                else {
                    builder.baseUrl(ClsConstantsUtil.BASE_URL + "/");
                }
                Retrofit retrofit=builder.build();
                ClsFileDownloadClient caleDownloadClient=retrofit.create(ClsFileDownloadClient.class);
                Call<ResponseBody> call=caleDownloadClient.downloadFile(strUrl);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            // With a null body the item stays at the head and no listener method
                            // is called; the attempt still counts toward the limit.
                            if(response.body() != null) {
                                File imgMemFile=new File(clsMemGrpData.getStrImageFilePath());
                                if(!imgMemFile.exists()){
                                    imgMemFile.createNewFile();
                                }
                                // A failed write also leaves the item queued for another attempt,
                                // with no listener call.
                                boolean success=writeResponseBodyToDisk(response.body(), imgMemFile);
                                if(success){
                                    if(!getDownloadQArray().isEmpty()){
                                        getDownloadQArray().remove(clsMemGrpData);
                                    }
                                    if(getDownloadThumbnailListener() != null) {
                                        getDownloadThumbnailListener().handleDownloadSuccess(clsMemGrpData);
                                    }
                                }
                            }
                            else{
                                call.cancel();
                            }
                            // The flag must be cleared before processQueue, or the next pass would
                            // see a request still running and stop.
                            setDownloadInProgress(false);
                            processQueue();
                        }catch (Exception e){
                            e.printStackTrace();
                            setDownloadInProgress(false);
                            processQueue();
                        }
                }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Runs once for each failed attempt, so one item can report failure up to
                        // six times; the item is not removed here.
                        if(getDownloadThumbnailListener() != null) {
                            getDownloadThumbnailListener().handleDownloadFailure(clsMemGrpData);
                        }
                        call.cancel();
                        setDownloadInProgress(false);
                        processQueue();

                    }
                });
            }
        }
        catch (Exception e){
            // The counter has already been raised, so a request that keeps throwing is retried
            // synchronously through processQueue until the limit drops it.
            e.printStackTrace();
            setDownloadInProgress(false);
            processQueue();
        }
    }
    /**
     * Copies the body into the file in 4 KB chunks until end of stream, replacing any earlier
     * contents. It returns true only if reading, writing and flushing succeed and both streams
     * close. A return inside the finally block replaces the try block's true, so a failed close
     * gives false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                    // read returns -1 at end of stream; otherwise it returns the count filled,
                    // which can be less than 4096, so only that many bytes are written.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    /**
     * A null or empty URL does nothing, so the view is left unchanged without a placeholder.
     * Memory and disk caching are both off, so each call fetches the image again.
     */
    public void loadImageFromUrl(Context context, String strUrl, ImageView imgView, int placeHolderId){
        try {
            if (strUrl != null && strUrl.length() > 0) {
                Glide.with(context)
                        .load(strUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(placeHolderId)
                        .into(imgView);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns protocol plus "://" plus host, with no path or query. Returns "" when the string
     * does not parse as a URL, including null input.
     */
    private String getBaseUrlFromUrl(String strFullUrl){
        String strBaseUrl;
        try {
            URL url = new URL(strFullUrl);
            String protocol = url.getProtocol();
            String authority = url.getHost();
            strBaseUrl = protocol + "://" + authority;
            return strBaseUrl;

        } catch (MalformedURLException e) {
            return "";
        }


    }
    private ArrayList<ClsAvatarData> getDownloadQArray(){
        return downloadQArray;
    }
    private boolean isDownloadInProgress() {
        return downloadInProgress;
    }
    private void setDownloadInProgress(boolean downloadInProgress) {
        this.downloadInProgress = downloadInProgress;
    }
    private DownloadThumbnailListener getDownloadThumbnailListener() {
        return downloadFileListener;
    }
    private void setDownloadThumbnailListener(DownloadThumbnailListener downloadFileListener) {
        this.downloadFileListener = downloadFileListener;
    }
}
