/*
 * Keeps two persistent work queues of API operations, one for plain requests and one for file
 * uploads, each serialized into an app-private file named per member, and drains each queue one
 * item at a time while the static connectivity flag is nonzero. Items enter through handleObject,
 * which on a background thread stages any upload files into the member's upload directory, appends
 * the item, saves the list and calls processQueue. processQueue takes the head of each list: an
 * item with earlier attempts is first checked with a verify request, otherwise doOperation sends
 * it. A usable response leads to onOperationResult, which reports to the listener, removes the
 * item, saves the list, clears that queue's running flag and calls processQueue again, while an
 * empty response only clears the flag and retries the same head. The direct methods skip the lists
 * and report straight to the listener, and initParams sets the directory path, URL and session
 * that initialize and the requests rely on.
 */
package com.quaravel.nixelqueue.logic;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.quaravel.nixelqueue.data.ClsAPIData;
import com.quaravel.nixelqueue.data.ClsHeaderQueue;
import com.quaravel.nixelqueue.data.ClsQFileData;
import com.quaravel.nixelqueue.networkOps.ClsAINetworkCall;
import com.quaravel.nixelqueue.networkOps.ClsNetworkCall;
import com.quaravel.nixelqueue.networkOps.ClsTaskRunner;
import com.quaravel.nixelqueue.networkOps.ret.RequestOpService;
import com.quaravel.nixelqueue.networkOps.ret.RequestOpServiceListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serializable, but the Volley queue is transient, so a restored instance creates a new one on its
 * next upload.
 */
public class ClsQueueLogic implements Serializable {
  /**
   * Passed with every ClsNetworkCall, to the Retrofit parameter builder and to response decoding.
   */
  private String strSessionKey = "", strAppKey = "";
  Context objContext;
  ClsQueueListener objQueueListener;
  /**
   * Pending non-file operations; while blQRunning is true, the head item is the one in flight.
   */
  ArrayList<ClsHeaderQueue> arrHeaderQueue;
  /**
   * Pending upload operations, drained separately from arrHeaderQueue so that uploads and plain
   * calls can each have one item in flight at the same time.
   */
  ArrayList<ClsHeaderQueue> arrHeaderQueueFiles;
  /**
   * Set in processQueue when a plain item starts; cleared by onOperationResult or by an empty
   * response, which lets processQueue start the next one.
   */
  boolean blQRunning = false;
  boolean blQFilesRunning = false;
  /**
   * Defaults only; initializeFileName replaces them with member-suffixed names, for example member
   * "42" gives "QData_42" and "QDataFiles_42", which are opened with openFileInput in app-private
   * storage.
   */
  String strQDataFileName = "QData";
  String strQDataFilesFileName = "QDataFiles";
  String strMemberIdDirPath;
  String strQDataDirPath = "";
  String strQDataFilePath = "";
  /**
   * objUploadFileDirFile is <member dir>/QueueUpload and holds staged copies; objUploadTempDirFile
   * is the temp directory of the latest queued upload, deleted again in onOperationResult.
   */
  File objUploadFileDirFile, objUploadTempDirFile;
  transient RequestQueue objRequestQueue;
  String strUploadFileDirName = "QueueUpload";
  String strUploadTempDirName = "Temp";
  String strBaseUrl = "";
  String strSessionId = "";
  /**
   * Shared by all instances; while it is 0 processQueue starts nothing, and changing it does not
   * start the queue by itself, so callers must call processQueue afterwards.
   */
  public static int intInternet = 0;

  /**
   * strResponse may be null (failure or exception) or empty; blIsVerify is true when the result
   * came from a verify request instead of the operation itself.
   */
  public interface ClsQueueListener {
    void onOperationResult(String strResponse, ClsHeaderQueue objHeaderQueue, boolean blIsVerify);
    void handleProgressBar(boolean blShow);
  }

  /**
   * Leaves every field at its default and both lists null, so initParams must run before the queue
   * is used.
   */
  public ClsQueueLogic() {}

  /**
   * Exceptions are printed and swallowed, so a failed load can leave the lists null.
   */
  public ClsQueueLogic(Context objContext, String strMemberId) {
    try {
      this.objContext = objContext;
      // A null member id yields the names "QData_" and "QDataFiles_".
      strQDataFileName = "QData_" + (strMemberId != null ? strMemberId : "");
      strQDataFilesFileName = "QDataFiles_" + (strMemberId != null ? strMemberId : "");
      initialize();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only renames the files; the lists in memory stay as they are until initialize reloads them.
   */
  public void initializeFileName(String strMemberId) {
    try {
      strQDataFileName = "QData_" + (strMemberId != null ? strMemberId : "");
      strQDataFilesFileName = "QDataFiles_" + (strMemberId != null ? strMemberId : "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void initializeInterface(ClsQueueListener objQueueListener) {
    this.objQueueListener = objQueueListener;
  }

  public void initContextAndInterface(Context objContext, ClsQueueListener objQueueListener) {
    this.objContext = objContext;
    this.objQueueListener = objQueueListener;
  }

  public void initContext(Context objContext) {
    this.objContext = objContext;
  }

  public void setStrMemberIdDirPath(String strMemberIdDirPath) {
    this.strMemberIdDirPath = strMemberIdDirPath;
  }

  /**
   * Forwards to a static setting in ClsQueueUtility, so the timeout applies to every instance.
   */
  public static void setIntTimeout(int intTimeout) {
    ClsQueueUtility.setIntTimeout(intTimeout);
  }

  /**
   * Sets all configuration first, because initialize builds the upload directory from
   * strMemberIdDirPath and loads the lists from the file names; calling it again with another
   * member switches to that member's files and replaces both lists.
   */
  public void initParams(Context objContext, ClsQueueListener objQueueListener, String strMemberId, String strMemberIdDirPath, String strBaseUrl, String strSessionId, String strSessionKey, String strAppKey) {
    try {
      this.objContext = objContext;
      this.objQueueListener = objQueueListener;
      initializeFileName(strMemberId);
      this.strMemberIdDirPath = strMemberIdDirPath;
      this.strBaseUrl = strBaseUrl;
      this.strSessionId = strSessionId;
      this.strSessionKey = strSessionKey;
      this.strAppKey = strAppKey;
      initialize();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each step has its own try block, so a failure while loading the upload queue still lets the
   * plain queue load.
   */
  public void initialize() {
    try {
      initializeFilesQueueArrayAndTempDir();
      initializeQueueArray();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void initializeQueueArray() {
    try {
      // Unchecked cast; a null result means the file was missing or could not be read.
      arrHeaderQueue = (ArrayList<ClsHeaderQueue>) readQueueDataFromFile(objContext, strQDataFileName);

      // Writes the new empty list at once so that the file exists on the next start.
      if(arrHeaderQueue == null) {
        arrHeaderQueue = new ArrayList<ClsHeaderQueue>();
        writeQueueDataToFile(arrHeaderQueue, objContext, strQDataFileName);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void initializeFilesQueueArrayAndTempDir() {
    try {
      //check directory
      objUploadFileDirFile = new File(strMemberIdDirPath+"/"+strUploadFileDirName);

      if(!objUploadFileDirFile.exists()) {
        objUploadFileDirFile.mkdirs();
      }

      //array
      arrHeaderQueueFiles = (ArrayList<ClsHeaderQueue>) readQueueDataFromFile(objContext, strQDataFilesFileName);

      if(arrHeaderQueueFiles == null) {
        arrHeaderQueueFiles = new ArrayList<ClsHeaderQueue>();
        writeQueueDataToFile(arrHeaderQueueFiles, objContext, strQDataFilesFileName);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static int getIntInternet() {
    return intInternet;
  }

  /**
   * Only stores the value; see intInternet for when the queue actually restarts.
   */
  public static void setIntInternet(int Internet) {
    intInternet = Internet;
  }

  public void updateBaseUrl(String strBaseUrl) {
    this.strBaseUrl = strBaseUrl;
  }

  /**
   * Applies to requests started afterwards; each request takes the values when it is built.
   */
  public void updateSessionId(String strSessionId, String strSessionKey) {
    this.strSessionId = strSessionId;
    this.strSessionKey = strSessionKey;
  }

  public String getStrSessionId() {
    return strSessionId;
  }

  public String getStrSessionkey() {
    return strSessionKey;
  }

  public String getStrAppkey() {
    return strAppKey;
  }

  /**
   * Returns at once; staging files, saving and starting the queue run on a new thread, since
   * copying or encrypting a file can take long.
   */
  public void handleObject(ClsHeaderQueue objHeaderQueue) {
    try {
      ClsHandleObjectThread objHandleObjectThread = new ClsHandleObjectThread(objHeaderQueue);
      objHandleObjectThread.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  class ClsHandleObjectThread extends Thread {
    ClsHeaderQueue objHeaderQueue;
    public ClsHandleObjectThread (ClsHeaderQueue objHeaderQueue) {
      this.objHeaderQueue = objHeaderQueue;
    }

    @Override
    public void run() {
      try {
        // Staging rewrites the item to point at copies inside the upload directory, so a queued
        // item no longer depends on its original source.
        if(objHeaderQueue.isFileUploading()) {
          handleFileUploading(objHeaderQueue);
        }
        // Marks the item as queued, which lets onOperationResult delete its staged files when it
        // finishes.
        objHeaderQueue.setBlIsDirect(false);

        // Locks the same monitor as the synchronized processQueue, doOperation and
        // onOperationResult, so adding, saving and starting form one step with respect to them.
        synchronized (ClsQueueLogic.this) {
          if(objHeaderQueue.isFileUploading()) {
            arrHeaderQueueFiles.add(objHeaderQueue);
            writeQueueDataToFile(arrHeaderQueueFiles, objContext, strQDataFilesFileName);
          }
          else {
            arrHeaderQueue.add(objHeaderQueue);
            writeQueueDataToFile(arrHeaderQueue, objContext, strQDataFileName);
          }
          processQueue();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Stages the item's files, in priority order: its file list, then a single file path, then a
   * single URI. Each source is copied, or encrypted with the item's key when encryption is on,
   * into the upload directory under a name built from the verify id.
   */
  public void handleFileUploading(ClsHeaderQueue objHeaderQueue) {
    try {
      Uri objFileUri = null;
      String strFileUri = objHeaderQueue.getStrFileUri();

      if(strFileUri != null && strFileUri.length() > 0) {
        objFileUri = Uri.parse(strFileUri);
      }

      String strFilePath = objHeaderQueue.getStrFilePath();
      String strVerifyId = objHeaderQueue.getStrVerifyId();
      int intFilePathIndex = 0;

      ArrayList<ClsQFileData> arrQFiles = objHeaderQueue.getArrQFiles();

      if(arrQFiles != null && arrQFiles.size() > 0) {
        ArrayList<String> arrFileNames = new ArrayList<>();
        for(int index = 0; index < arrQFiles.size(); index++) {
          ClsQFileData objQFileData = arrQFiles.get(index);
          String strKey = objQFileData.getStrKey();
          String strFilePathFromQFile = objQFileData.getStrFilePath();
          String strFileUriFromQFile = objQFileData.getStrFileUri();
          boolean blIsUriFile = objQFileData.isBlIsUri();
          String strFileName = objQFileData.getStrFileName();
          // Numbering starts at 1 for the first file.
          intFilePathIndex += 1;
          // A file name without a dot is used whole, with an empty extension.
          int intExtnIndex = strFileName.lastIndexOf(".");
          if(intExtnIndex < 0) {
            intExtnIndex = strFileName.length();
          }
          String strActualFileName = strFileName.substring(0, intExtnIndex);
          String strExtn = strFileName.substring(intExtnIndex, strFileName.length());
          // For example, verify id "v9" and a second file "photo.jpg" give <upload dir>/v9_2.jpg.
          String strDestFilePath = objUploadFileDirFile.getAbsolutePath()+"/"+strVerifyId+"_"+String.valueOf(intFilePathIndex)+strExtn;
          String strNewFileName = strActualFileName+strExtn;
          // Repeated display names get the entry's key added, for example two "a.pdf" entries with
          // keys "f1" and "f2" become "a.pdf" and "a_f2.pdf".
          if(arrFileNames.contains(strNewFileName)) {
            strNewFileName = strActualFileName+"_"+strKey+strExtn;
          }

          if(blIsUriFile) {
            Uri objFileUriFromObj = Uri.parse(strFileUriFromQFile);
            if(objHeaderQueue.isBlEncrypt()) {
              ClsFileEncryptDecrypt objFileEncryptDecrypt = new ClsFileEncryptDecrypt(objContext);
              objFileEncryptDecrypt.encrypt(null, strFileUriFromQFile, strDestFilePath, objHeaderQueue.getStrEncryptionKey());
            }
            else {
              ClsQueueUtility.getFile(objContext, objFileUriFromObj, strDestFilePath);
            }
          }
          else {
            if(objHeaderQueue.isBlEncrypt()) {
              ClsFileEncryptDecrypt objFileEncryptDecrypt = new ClsFileEncryptDecrypt(objContext);
              objFileEncryptDecrypt.encrypt(strFilePathFromQFile, null, strDestFilePath, objHeaderQueue.getStrEncryptionKey());
            }
            else {
              copyFile(strFilePathFromQFile, strDestFilePath);
            }
          }

          // From here on the entry is a plain path to the staged copy, and the upload thread reads
          // that copy.
          objQFileData.setStrFilePath(strDestFilePath);
          objQFileData.setBlIsUri(false);
          objQFileData.setStrFileName(strNewFileName);
          arrFileNames.add(strNewFileName);
        }
      }
      else if(strFilePath != null && strFilePath.length() > 0) {
        // For example, "/x/doc.pdf" with verify id "v9" is staged as <upload dir>/v9.pdf, while
        // the item keeps the name "doc.pdf" for the upload.
        String strFileName = new ClsQueueUtility().getFileNameFromSrcPath(strFilePath);
        int intExtnIndex = strFileName.lastIndexOf(".");
        if(intExtnIndex < 0) {
          intExtnIndex = strFileName.length();
        }
        String strActualFileName = strFileName.substring(0, intExtnIndex);
        String strExtn = strFileName.substring(intExtnIndex, strFileName.length());
        String strDestFilePath = objUploadFileDirFile.getAbsolutePath()+"/"+strVerifyId+strExtn;

        if(objHeaderQueue.isBlEncrypt()) {
          ClsFileEncryptDecrypt objFileEncryptDecrypt = new ClsFileEncryptDecrypt(objContext);
          objFileEncryptDecrypt.encrypt(strFilePath, null, strDestFilePath, objHeaderQueue.getStrEncryptionKey());
        }
        else {
          copyFile(strFilePath, strDestFilePath);
        }

        objHeaderQueue.setStrFilePath(strDestFilePath);
        objHeaderQueue.setStrFileName(strActualFileName+strExtn);
      }
      else if(objFileUri != null) {
        // The display name comes from the URI itself, since there is no path to take it from.
        String strFileName = ClsQueueUtility.queryName(objContext, objFileUri);
        int intExtnIndex = strFileName.lastIndexOf(".");
        if(intExtnIndex < 0) {
          intExtnIndex = strFileName.length();
        }
        String strActualFileName = strFileName.substring(0, intExtnIndex);
        String strExtn = strFileName.substring(intExtnIndex, strFileName.length());
        String strDestFilePath = objUploadFileDirFile.getAbsolutePath()+"/"+strVerifyId+strExtn;

        if(objHeaderQueue.isBlEncrypt()) {
          ClsFileEncryptDecrypt objFileEncryptDecrypt = new ClsFileEncryptDecrypt(objContext);
          objFileEncryptDecrypt.encrypt(null, strFileUri, strDestFilePath, objHeaderQueue.getStrEncryptionKey());
        }
        else {
          ClsQueueUtility.getFile(objContext, objFileUri, strDestFilePath);
        }

        // The URI stays set on the item, but the queued upload thread takes the path branch, so it
        // reads this staged copy.
        objHeaderQueue.setStrFilePath(strDestFilePath);
        objHeaderQueue.setStrFileName(strActualFileName+strExtn);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts at most one item per list and checks both lists on every call. An attempt count above
   * zero means an earlier send may already have reached the server, so that item is first checked
   * with a verify request for its verify id.
   */
  public synchronized void processQueue() {
    try {
      if(intInternet != 0 && !blQRunning && arrHeaderQueue.size() > 0) {
        blQRunning = true;
        ClsHeaderQueue objHeaderQueue = arrHeaderQueue.get(0);

        if(objHeaderQueue.getIntAttempt() > 0) {
          verifyOperation(objHeaderQueue);
        }
        else {
          doOperation(objHeaderQueue);
        }
      }

      if(intInternet != 0 && !blQFilesRunning && arrHeaderQueueFiles.size() > 0) {
        blQFilesRunning = true;
        ClsHeaderQueue objHeaderQueue = arrHeaderQueueFiles.get(0);

        if(objHeaderQueue.getIntAttempt() > 0) {
          verifyOperation(objHeaderQueue);
        }
        else {
          doOperation(objHeaderQueue);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a "verify" request from the item's type, action, object reference and verify id,
   * reusing the key types of the item's own "req" and "data" entries. The item must carry both
   * entries, or requireNonNull throws and the exception is only printed.
   */
  public void verifyOperation(ClsHeaderQueue objHeaderQueue) {
    try {
      HashMap<String, Object> reqHashMap = new HashMap<>();
      reqHashMap.put("api", "verify");
      String strSessionId = this.strSessionId;
      reqHashMap.put("session", strSessionId == null ? "" : strSessionId);

      HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
      String strOpn = objHeaderQueue.getStrOperation();
      dataHashMap.put("type", objHeaderQueue.getStrObjType());
      dataHashMap.put("action", strOpn);
      // Items that add or create have no object id yet, so "none" is sent.
      dataHashMap.put("ref", ((strOpn.equals("add") || strOpn.equals("new")) ? "none" : objHeaderQueue.getStrObjectId()));
      dataHashMap.put("verify", objHeaderQueue.getStrVerifyId());

      HashMap<String, ClsAPIData> apiDataHashMap = new HashMap<String, ClsAPIData>();
      apiDataHashMap.put("req", new ClsAPIData(Objects.requireNonNull(objHeaderQueue.getObjHashMapData().get("req")).getKeyType(), reqHashMap));
      apiDataHashMap.put("data", new ClsAPIData(Objects.requireNonNull(objHeaderQueue.getObjHashMapData().get("data")).getKeyType(), dataHashMap));
      ClsTaskRunner objClsTaskRunner = new ClsTaskRunner();
      // Status 1 means the operation already took effect: the result is reported with blIsVerify
      // true and the item is removed. Any other status sends the operation again through
      // doOperation. An empty result keeps the item at the head and retries through processQueue,
      // while a response that is not valid JSON ends the item with a null result.
      objClsTaskRunner.executeTask(new ClsNetworkCall(strBaseUrl, this.strSessionId, false, strSessionKey, strAppKey, objHeaderQueue.getResponseKeyType(), apiDataHashMap), (strResult -> {
        try {
          if(strResult != null && strResult.length() > 0) {
            //handle verify response and callback
            JSONObject objJResponse = new JSONObject(strResult);
            int intStatus = objJResponse.getInt("status");

            if(intStatus == 1) {
              onOperationResult(objHeaderQueue, strResult, true);
            }
            else {
              doOperation(objHeaderQueue);
            }
          }
          else {
            if(objHeaderQueue.isFileUploading()) {
              blQFilesRunning = false;
            }
            else {
              blQRunning = false;
            }
            processQueue();
          }
        } catch (Exception e) {
          e.printStackTrace();
          onOperationResult(objHeaderQueue, null, true);
        }
      }));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    /**
     * The attempt count is raised and saved before sending, so if the process dies during the
     * request, the reloaded item has a count above zero and is verified before it is sent again.
     * The AI branch does not raise the count.
     */
    public synchronized void doOperation(ClsHeaderQueue objHeaderQueue) {
      try {
        if(objHeaderQueue.isFileUploading()) {
          objHeaderQueue.incrementAttempt();
          writeQueueDataToFile(arrHeaderQueueFiles, objContext, strQDataFilesFileName);
          uploadFiles(objHeaderQueue,false);
        }
        else if(!objHeaderQueue.isBlnAICall()) {
          //intAttempt
          objHeaderQueue.incrementAttempt();
          writeQueueDataToFile(arrHeaderQueue, objContext, strQDataFileName);

          ClsTaskRunner objClsTaskRunner = new ClsTaskRunner();
          objClsTaskRunner.executeTask(new ClsNetworkCall(strBaseUrl, strSessionId, true, strSessionKey, strAppKey, objHeaderQueue.getResponseKeyType(), objHeaderQueue.getObjHashMapData()), (strResult -> {
            try {
              if (strResult != null && strResult.length() > 0) {
                //handle verify response and callback
                JSONObject objJResponse = new JSONObject(strResult);
                int intStatus = objJResponse.getInt("status");

                // Both status branches end the item, so any parsable response, success or not,
                // completes it; only an empty result keeps it queued.
                if (intStatus == 1) {
                  onOperationResult(objHeaderQueue, strResult, false);
                } else {
                  onOperationResult(objHeaderQueue, strResult, false);
                }
              } else {
                blQRunning = false;
                processQueue();
              }
            } catch (Exception e) {
              e.printStackTrace();
              onOperationResult(objHeaderQueue, null, false);
            }
          }));
        }
        else {
          ClsTaskRunner objClsTaskRunner = new ClsTaskRunner();
          objClsTaskRunner.executeTask(new ClsAINetworkCall(strBaseUrl, strAppKey, objHeaderQueue.getObjHashMapData()), (strResult -> {
            try {
              if(strResult != null && strResult.length() > 0) {
                // For AI calls, the literal result "error" keeps the item queued and retries it,
                // while an empty result completes it with "".
                if(!strResult.contentEquals("error")) {
                  onOperationResult(objHeaderQueue, strResult, false);
                }
                else {
                  blQRunning = false;
                  processQueue();
                }

              }
              else {
                onOperationResult(objHeaderQueue, "", false);
              }
            } catch (Exception e) {
              e.printStackTrace();
              onOperationResult(objHeaderQueue, null, false);
            }
          }));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  /**
   * Finds the item by verify id instead of assuming it is at index 0, then deletes the staged
   * files of a queued upload, informs the listener, removes the item, saves the list and starts
   * the next item.
   */
  public synchronized void onOperationResult(ClsHeaderQueue objHeaderQueue, String strResponse, boolean blIsVerify) {
    try {
      ArrayList<ClsHeaderQueue> arrQueue = objHeaderQueue.isFileUploading() ? arrHeaderQueueFiles : arrHeaderQueue;
      // stays past the end when no queued entry has the same verify id
      int intQObjIndex = arrQueue.size();
      for(int intIncr = 0; intIncr < arrQueue.size(); intIncr++) {
        ClsHeaderQueue objQueueLocal = arrQueue.get(intIncr);
        if(objQueueLocal.getStrVerifyId().equals(objHeaderQueue.getStrVerifyId())) {
          intQObjIndex = intIncr;
          break;
        }
      }

      if(objHeaderQueue.isFileUploading() && !objHeaderQueue.isBlIsDirect()) {
        // deleteDirectory removes only direct children, which is enough here since the temp
        // directory holds only copied files.
        deleteDirectory(objUploadTempDirFile);

        if(objHeaderQueue.getArrQFiles() != null && objHeaderQueue.getArrQFiles().size() > 0) {
          ArrayList<ClsQFileData> arrQFiles = objHeaderQueue.getArrQFiles();
          for(ClsQFileData objQFile : arrQFiles) {
            deleteFile(objQFile.getStrFilePath());
          }
        }
        else {
          deleteFile(objHeaderQueue.getStrFilePath());
        }
      }

      // Runs while the lock is held and before removal, so the listener still sees the item in its
      // list.
      if(objQueueListener != null) {
        objQueueListener.onOperationResult(strResponse, objHeaderQueue, blIsVerify);
      }

      if(objHeaderQueue.isFileUploading()) {
        // If no entry matched, nothing is removed, but the list is saved and the flag cleared all
        // the same.
        if(intQObjIndex < arrHeaderQueueFiles.size()) {
          arrHeaderQueueFiles.remove(intQObjIndex);
        }
        writeQueueDataToFile(arrHeaderQueueFiles, objContext, strQDataFilesFileName);
        printLog("QuaravelQueueTest", "success " + objHeaderQueue.getStrOperation());
        blQFilesRunning = false;
      }
      else {
        if (intQObjIndex < arrHeaderQueue.size()) {
          arrHeaderQueue.remove(intQObjIndex);
        }
        writeQueueDataToFile(arrHeaderQueue, objContext, strQDataFileName);
        printLog("QuaravelQueueTest", "success " + objHeaderQueue.getStrOperation());
        blQRunning = false;
      }
      processQueue();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends at once without adding the item to a list, counting attempts, saving or verifying, and
   * hands the raw result, which may be null or empty, to the listener. The progress bar stays
   * shown until the callback's finally block; uploads show and hide it in uploadFilesPreExecute
   * and uploadFilesPostExecute.
   */
  public void doOperationDirect(ClsHeaderQueue objHeaderQueue) {
    try {
      // onOperationResult checks this flag before deleting staged files, so the source files of a
      // direct item are not deleted there.
      objHeaderQueue.setBlIsDirect(true);

      if(objHeaderQueue.isFileUploading()) {
        uploadFiles(objHeaderQueue, true);
      }
      else if(!objHeaderQueue.isBlnAICall()) {
        handleProgressBar(true);
        ClsTaskRunner objClsTaskRunner = new ClsTaskRunner();
        objClsTaskRunner.executeTask(new ClsNetworkCall(strBaseUrl, strSessionId, true, strSessionKey, strAppKey,objHeaderQueue.getResponseKeyType(), objHeaderQueue.getObjHashMapData()), (strResult -> {
          try {
            if(objQueueListener != null) {
              objQueueListener.onOperationResult(strResult, objHeaderQueue, false);
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            handleProgressBar(false);
          }
        }));
      }
      else {
        handleProgressBar(true);
        ClsTaskRunner objClsTaskRunner = new ClsTaskRunner();
        objClsTaskRunner.executeTask(new ClsAINetworkCall(strBaseUrl, strAppKey, objHeaderQueue.getObjHashMapData()), (strResult -> {
          try {
            if(objQueueListener != null) {
              objQueueListener.onOperationResult(strResult, objHeaderQueue, false);
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            handleProgressBar(false);
          }
        }));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Makes one encrypted call through Retrofit and reports the decoded response, or null on
   * failure, to the listener, hiding the progress bar afterwards.
   */
  public void doDirectRetrofitCall(ClsHeaderQueue objHeaderQueue) {
    try {
      handleProgressBar(true);
      // A fresh IV is made for each call, and the same value is captured for decoding the
      // response, since both sides must use it.
      String strIv = new ClsEncryptDecrypt2().generateIV(20);
      HashMap<String, String> encryptHashMapParams = new ClsQueueUtility().getEncryptHashMapParams(objHeaderQueue.getObjHashMapData(), strIv, strSessionKey, strAppKey);
      RequestOpService requestOpService = new RequestOpService();
      requestOpService.makeCall(strIv, encryptHashMapParams, new RequestOpServiceListener() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
          String strDecodedResponse = requestOpService.getDecodedResponseString(response, strIv, objHeaderQueue.getResponseKeyType(), strAppKey, strSessionKey);
          if(objQueueListener != null) {
            objQueueListener.onOperationResult(strDecodedResponse, objHeaderQueue, false);
          }
          handleProgressBar(false);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
          if(objQueueListener != null) {
            objQueueListener.onOperationResult(null, objHeaderQueue, false);
          }
          handleProgressBar(false);
        }
      });


    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * onPreExecute runs on the calling thread before the upload thread starts, so a direct upload
   * shows its progress bar right away.
   */
  public void uploadFiles(ClsHeaderQueue objHeaderQueue, boolean isDirect) {
    try {
      ClsUploadFilesThread objUploadFilesThread = new ClsUploadFilesThread(objHeaderQueue, isDirect);
      objUploadFilesThread.onPreExecute();
      objUploadFilesThread.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies an item's files into a temp directory and posts them as one multipart request.
   */
  class ClsUploadFilesThread extends Thread {

    ClsHeaderQueue objHeaderQueue;
    boolean isDirect = false;
    public ClsUploadFilesThread(ClsHeaderQueue objHeaderQueue, boolean isDirect) {
      this.objHeaderQueue = objHeaderQueue;
      this.isDirect = isDirect;
    }

    public void onPreExecute() {
      uploadFilesPreExecute(isDirect);
    }

    @Override
    public void run() {
      try {
          // copy file to temp dir
        // A direct upload uses its own temp directory, so another upload cannot clear its files
        // before the request body is built.
        File objTempDirFile = new File(objUploadFileDirFile.getAbsolutePath()+"/"+strUploadTempDirName+(isDirect ? "_"+getId()+"_"+System.nanoTime() : ""));
        // Only queued uploads record their directory, for onOperationResult to delete; direct
        // uploads delete theirs in the Volley callbacks.
        if(!isDirect) {
          objUploadTempDirFile = objTempDirFile;
        }
        deleteDirectory(objTempDirFile);
        objTempDirFile.mkdirs();
        ArrayList<ClsQFileData> arrQFiles = objHeaderQueue.getArrQFiles();

        if(arrQFiles != null && arrQFiles.size() > 0) {
          ArrayList<ClsQFileData> arrTempQFiles = new ArrayList<>();
          //copy to temp dir
          for(ClsQFileData objQFileData : arrQFiles) {
            String strFileName = objQFileData.getStrFileName();
            String strTempFilePath = "";
            // Both branches copy into the temp directory under the entry's display name, so the
            // de-duplicated names from staging keep two files from overwriting each other there.
            if(objQFileData.isBlIsUri()) {
              strTempFilePath = objTempDirFile.getAbsolutePath()+"/"+strFileName;
              ClsQueueUtility.getFile(objContext, Uri.parse(objQFileData.getStrFileUri()), strTempFilePath);
            }
            else {
              strTempFilePath = objTempDirFile.getAbsolutePath()+"/"+strFileName;
              //copy file
              copyFile(objQFileData.getStrFilePath(), strTempFilePath);
            }

            // The temp entries are new plain-path entries, and the item's own list is left
            // unchanged.
            ClsQFileData objTempQFileData = new ClsQFileData(objQFileData.getStrKey(), strTempFilePath, null, false, strFileName);
            arrTempQFiles.add(objTempQFileData);
          }

          uploadFilesUsingVolley(arrTempQFiles, strBaseUrl, strSessionId, objHeaderQueue, isDirect);
        }


        else {
          String strFilePath = objHeaderQueue.getStrFilePath();
          String strTempFilePath = "";

          // A direct item was never staged, so its file is read from the URI; a queued item uses
          // its staged path.
          if(isDirect && objHeaderQueue.getStrFileUri() != null && objHeaderQueue.getStrFileUri().length() > 0) {
            String strSrcFileName = ClsQueueUtility.queryName(objContext, Uri.parse(objHeaderQueue.getStrFileUri()));
            if(strSrcFileName != null) {
              // Keeps only the last path part of the queried name, so the copy lands inside the
              // temp directory.
              strSrcFileName = new File(strSrcFileName).getName();
            }
            strTempFilePath = objTempDirFile.getAbsolutePath()+"/"+strSrcFileName;
            ClsQueueUtility.getFile(objContext, Uri.parse(objHeaderQueue.getStrFileUri()), strTempFilePath);
          }
          else {
            strTempFilePath = objTempDirFile.getAbsolutePath()+"/"+objHeaderQueue.getStrFileName();
            //copy to temp dir
            copyFile(strFilePath, strTempFilePath);
          }
          ArrayList<ClsQFileData> arrFiles = new ArrayList<>();
          // A single file is sent under the part key "file".
          arrFiles.add(new ClsQFileData("file", strTempFilePath, "", false, ""));

          uploadFilesUsingVolley(arrFiles, strBaseUrl, strSessionId, objHeaderQueue, isDirect);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Posts to the URL built by getUrl. The parts are built in getByteData when Volley assembles the
   * body and are read from the temp files at that time, so a direct upload's temp directory is
   * deleted only in the callbacks, once the request has finished.
   */
  private void uploadFilesUsingVolley(final ArrayList<ClsQFileData> arrFiles, String strBaseUrl, String strSessionId, ClsHeaderQueue objHeaderQueue, boolean isDirect) {
    try {
      String strUrl = getUrl(objHeaderQueue.getStrApiName(), strSessionId, strBaseUrl);

      ClsVolleyMultipartRequest objVolleyMultipartRequest = new ClsVolleyMultipartRequest(Request.Method.POST, strUrl, null,
              new com.android.volley.Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                  try {
                    if(isDirect) {
                      // All parts sit in one temp directory, so the parent of the first one
                      // identifies it.
                      deleteDirectory(new File(arrFiles.get(0).getStrFilePath()).getParentFile());
                    }
                    // new String(byte[]) decodes the body with the platform's default charset.
                    uploadFilesPostExecute(new String(response.data), objHeaderQueue, isDirect);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              },
              new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  try {
                    if(isDirect) {
                      deleteDirectory(new File(arrFiles.get(0).getStrFilePath()).getParentFile());
                    }
                    uploadFilesPostExecute(null, objHeaderQueue, isDirect);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }) {

        @Override
        protected Map<String, ClsVolleyMultipartRequest.DataPart> getByteData() {
          // Parts are keyed by the entry key, so a repeated key replaces the earlier part; after
          // an exception, the parts built so far are still returned.
          Map<String, ClsVolleyMultipartRequest.DataPart> params = new HashMap<>();
          try {
            for(ClsQFileData objQFileData : arrFiles) {
              Object[] data = new ClsQueueUtility().getFileDataFromPathOrUri(objQFileData, objContext);
              params.put(objQFileData.getStrKey(), new DataPart((String) data[0], (byte[]) data[1]));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          return params;
        }
      };

      // Created lazily under the lock, so concurrent upload threads share one queue; the
      // application context keeps it from being tied to the lifetime of the context passed in.
      synchronized (this) {
        if(objRequestQueue == null) {
          objRequestQueue = Volley.newRequestQueue(objContext.getApplicationContext());
        }
      }
      objRequestQueue.add(objVolleyMultipartRequest);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only direct uploads show the progress bar.
   */
  private void uploadFilesPreExecute(boolean isDirect) {
    try {
      if(isDirect) {
        handleProgressBar(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A queued upload follows the same rules as doOperation: any parsable response completes the
   * item, an empty or null one keeps it and retries, and invalid JSON ends it with null. A direct
   * upload hands the raw response, or null on error, to the listener.
   */
  private void uploadFilesPostExecute(String strResponse, ClsHeaderQueue objHeaderQueue, boolean isDirect) {
    try {
      if(!isDirect) {
        if(strResponse != null && strResponse.length() > 0) {
          //handle verify response and callback
          JSONObject objJResponse = new JSONObject(strResponse);
          int intStatus = objJResponse.getInt("status");

          if(intStatus == 1) {
            onOperationResult(objHeaderQueue, strResponse, false);
          }
          else {
            onOperationResult(objHeaderQueue, strResponse, false);
          }
        }
        else {
          blQFilesRunning = false;
          processQueue();
        }
      }
      else {
        if(objQueueListener != null) {
          objQueueListener.onOperationResult(strResponse, objHeaderQueue, false);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      if(!isDirect) {
        onOperationResult(objHeaderQueue, null, false);
      }
    } finally {
      if(isDirect) {
        handleProgressBar(false);
      }
    }
  }

  /**
   * Does nothing without a listener, and exceptions thrown by the listener are swallowed so that
   * they cannot break the queue flow.
   */
  private void handleProgressBar(boolean blShow) {
    try {
      if(objQueueListener != null) {
        objQueueListener.handleProgressBar(blShow);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads one serialized object from an app-private file and returns null on any failure, such as
   * a missing file or a class that no longer matches. Callers treat null as an empty queue and
   * overwrite the file, so pending items in a file that cannot be read are lost.
   */
  private Object readQueueDataFromFile(Context objContext, String strFileName) {
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    Object objQueueData = null;
    try {
      fis = objContext.openFileInput(strFileName);
      ois = new ObjectInputStream(fis);
      objQueueData = ois.readObject();
    } catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if(ois != null) {
          ois.close();
        }
        if(fis != null) {
          fis.close();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
      } catch (Exception ioe) {
        ioe.printStackTrace();
      }
    }
    return objQueueData;
  }

  /**
   * MODE_PRIVATE replaces the whole file, so each call rewrites the full list. Errors are only
   * printed, which leaves the list in memory changed but the file unchanged.
   */
  public void writeQueueDataToFile(Object objQueueData, Context objContext, String strFileName) {
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    try {
      fos = objContext.openFileOutput(strFileName, Context.MODE_PRIVATE);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(objQueueData);
    } catch (Exception fnfe) {
      fnfe.printStackTrace();
    } finally {
      try {
        if(oos != null) {
          oos.close();
        }
        if(fos != null) {
          fos.close();
        }
      } catch (Exception ioe) {
        ioe.printStackTrace();
      }
    }
  }

  /**
   * Creates the destination if it is missing; opening the FileOutputStream truncates an existing
   * one. If the source is missing, the exception is printed and the destination is left empty.
   */
  public void copyFile(String strSource, String strDest) {
    try {
      File objFileSource = new File(strSource);
      File objFileDest = new File(strDest);

      try {
        if(!objFileDest.exists()) {
          objFileDest.createNewFile();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      FileChannel inChannel = new FileInputStream(objFileSource).getChannel();
      FileChannel outChannel = new FileOutputStream(objFileDest).getChannel();

      try {
        inChannel.transferTo(0, inChannel.size(), outChannel);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if(inChannel != null) {
          inChannel.close();
        }
        if(outChannel != null) {
          outChannel.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes the direct children and then the directory itself. It returns true even when the
   * directory is absent or a delete fails, and false only when an exception is thrown, for example
   * for a null directory.
   */
  public boolean deleteDirectory(File dir) {
    try {
      if(dir.exists() && dir.isDirectory()) {
        String[] children = dir.list();

        for(int index = 0; index < children.length; index++) {
          new File(dir, children[index]).delete();
        }
        dir.delete();
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * A null path makes new File throw; the exception is caught and false is returned.
   */
  public boolean deleteFile(String strFilePath) {
    try {
      File objFile = new File(strFilePath);

      if(objFile.exists()) {
        objFile.delete();
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Returns the live lists, so changes made through them are not saved until the next write and
   * are not guarded by this object's lock.
   */
  public ArrayList<ClsHeaderQueue> getArrHeaderQueueData(boolean blIsFile) {
    return blIsFile ? arrHeaderQueueFiles : arrHeaderQueue;
  }

  public ArrayList<ClsHeaderQueue> getArrHeaderQueue() {
    return arrHeaderQueue;
  }

  public ArrayList<ClsHeaderQueue> getArrHeaderQueueFiles() {
    return arrHeaderQueueFiles;
  }

  /**
   * Logs at verbose level.
   */
  public void printLog(String strTag, String strMessage) {
    try {
      Log.v(strTag, strMessage);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Empty parts are skipped, for example base "B", api "upload" and session "s1" give
   * "B/upload/s1", while an empty session gives "B/upload".
   */
  private String getUrl(String strApiName, String strSessionId, String strUrl) {
    if(strApiName != null && strApiName.length() > 0) {
      strUrl += "/"+strApiName;
    }

    if(strSessionId != null && strSessionId.length() > 0) {
      strUrl += "/"+strSessionId;
    }

    return strUrl;
  }
}
