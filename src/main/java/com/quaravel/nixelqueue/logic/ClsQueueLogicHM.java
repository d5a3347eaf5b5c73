/*
 * Keeps two saved, per-member queues of pending server operations, one for plain API calls and one
 * for file uploads, and sends the head of each list while the connectivity flag is nonzero and a
 * session id is set. handleObject stages an item's files into an upload folder on a background
 * thread, appends the item to the matching list, saves that list to app-private storage and calls
 * processQueue. processQueue verifies an item that was already attempted and otherwise sends it.
 * Each finished result reaches onOperationResult, which tells the listener, removes and saves the
 * item, clears the running flag and calls processQueue again. doOperationDirect sends an item at
 * once and never touches the lists.
 */
package com.quaravel.nixelqueue.logic;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.quaravel.nixelqueue.data.ClsAPIData;
import com.quaravel.nixelqueue.data.ClsHeaderQueue;
import com.quaravel.nixelqueue.data.ClsQFileData;
import com.quaravel.nixelqueue.networkOps.ClsAINetworkCallHM;
import com.quaravel.nixelqueue.networkOps.ClsNetworkCallHM;
import com.quaravel.nixelqueue.networkOps.ClsTaskRunner;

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
import java.util.UUID;

@SuppressWarnings("ALL")
public class ClsQueueLogicHM implements Serializable
{
	/**
	 * Callback contract: onOperationResult gets the parsed server map, which is null on failure
	 * paths, the item, and whether the result came from a verify call. handleProgressBar is called
	 * with true before a direct call and with false when it ends.
	 */
	public interface ClsQueueListener
	{
		void onOperationResult(HashMap<String, Object> objResponseHashMap, ClsHeaderQueue objHeaderQueue, boolean blIsVerify);
		void handleProgressBar(boolean blShow, String strFilePath);
	}
	
	Context objContext; 
	ClsQueueListener objQueueListener;
	/**
	 * Static, so every instance shares it; while it is 0, processQueue starts nothing, and only
	 * setIntInternet changes it here.
	 */
	public static int intInternet = 0;
	/**
	 * Ordered plain-call items; index 0 is the one in flight while blQRunning is true, and the
	 * list is rewritten to strQDataFileName after each add, attempt or removal.
	 */
	ArrayList<ClsHeaderQueue> arrHeaderQueue;
	/**
	 * Same as arrHeaderQueue for upload items, guarded by blQFilesRunning and saved to
	 * strQDataFilesFileName.
	 */
	ArrayList<ClsHeaderQueue> arrHeaderQueueFiles;
	
	/**
	 * The QueueUpload folder under the member path; handleFileUploading stages copies here, Temp
	 * lives inside it, and isStagedFile uses it to decide which files may be deleted.
	 */
	File objUploadFileDirFile;
	String strMemberIdDirPath;
	
	/**
	 * Set when processQueue takes the head of a list and cleared by onOperationResult or an empty
	 * response, so each list has at most one request in flight.
	 */
	boolean blQRunning = false;
	boolean blQFilesRunning = false;
	
	/**
	 * Defaults only; the constructor and initializeFileName append "_" and the member id so each
	 * member has its own saved lists.
	 */
	String strQDataFileName = "QData";
	String strQDataFilesFileName = "QDataFiles";
	String strQDataDirPath = "";
	String strQDataFilePath = "";
	String strUploadFileDirName = "QueueUpload";
	String strUploadTempDirName = "Temp";
	
	/**
	 * Base URL and session id go into every call built from here on; an empty session id keeps
	 * processQueue idle.
	 */
	String strBaseUrl = "";
	String strSessionId = "";
	
	private String strSessionKey = "";
	private String strAppKey = "";
	/**
	 * Transient, so it is not written when this object is serialized; getRequestQueue creates it
	 * again on first use.
	 */
	private transient RequestQueue objRequestQueue;


	/**
	 * Leaves the context and lists unset; initParams, or the setters followed by initialize, must
	 * run before any queue method reads the lists.
	 */
	public ClsQueueLogicHM() {

	}


	/**
	 * The upload folder is built from strMemberIdDirPath as it stands when initialize runs here,
	 * so a different folder needs setStrMemberIdDirPath and then another initialize.
	 */
	public ClsQueueLogicHM(Context objContext, String strMemberId) {

		try
		{
			this.objContext = objContext;
			// Example: member id "42" gives "QData_42", and a null id gives "QData_".
			strQDataFileName = "QData_"+(strMemberId!=null ? strMemberId : "");
			strQDataFilesFileName = "QDataFiles_"+(strMemberId!=null ? strMemberId : "");
			initialize();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Changes only the names; lists loaded from the old files stay in memory until initialize runs
	 * again.
	 */
	public void initializeFileName(String strMemberId)
	{
		try
		{
			strQDataFileName = "QData_"+(strMemberId!=null ? strMemberId : "");
			strQDataFilesFileName = "QDataFiles_"+(strMemberId!=null ? strMemberId : "");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void initializeInterface(ClsQueueListener objQueueListener)
	{
		this.objQueueListener = objQueueListener;
	}
	
	public void initContextAndInterface(Context objContext, ClsQueueListener objQueueListener)
	{
		this.objContext = objContext;
		this.objQueueListener = objQueueListener;
	}
	
	public void setStrMemberIdDirPath(String strMemberIdDirPath) {
		this.strMemberIdDirPath = strMemberIdDirPath;
	}

	/**
	 * Forwards to the static setter in ClsQueueUtility; no instance state changes.
	 */
	public static void setIntTimeout(int intTimeout) {
		ClsQueueUtility.setIntTimeout(intTimeout);
	}
	
	/**
	 * Sets the file names and member folder first because initialize reads both to find the saved
	 * lists and the upload folder.
	 */
	public void initParams(Context objContext, ClsQueueListener objQueueListener, String strMemberId, String strMemberIdDirPath, String strBaseUrl, String strSessionId, String strSessionKey, String strAppKey)
	{
		try
		{
			this.objContext = objContext;
			this.objQueueListener = objQueueListener;
			initializeFileName(strMemberId);
			this.strMemberIdDirPath = strMemberIdDirPath;
			this.strBaseUrl = strBaseUrl;
			this.strSessionId = strSessionId;
			this.strSessionKey = strSessionKey;
			this.strAppKey = strAppKey;
			initialize();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Any error is only printed, so a list whose step throws can stay null.
	 */
	public void initialize()
	{
		try
		{
			initializeFilesQueueArrayAndTempDir();
			initializeQueueArray();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * A missing or unreadable file comes back null; an empty list replaces it and is written out
	 * at once, so the file exists next time.
	 */
	public void initializeQueueArray()
	{
		try
		{
			arrHeaderQueue = (ArrayList<ClsHeaderQueue>) readQueueDataFromFile(objContext, strQDataFileName);
			if(arrHeaderQueue==null)
			{
				arrHeaderQueue = new ArrayList<ClsHeaderQueue>();
				writeQueueDataToFile(arrHeaderQueue, objContext, strQDataFileName);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The upload folder is created before the list loads, so it exists when staging starts.
	 */
	public void initializeFilesQueueArrayAndTempDir()
	{
		try
		{
			objUploadFileDirFile = new File(strMemberIdDirPath+"/"+strUploadFileDirName);
			if(!objUploadFileDirFile.exists()) objUploadFileDirFile.mkdirs();
			
			arrHeaderQueueFiles = (ArrayList<ClsHeaderQueue>) readQueueDataFromFile(objContext, strQDataFilesFileName);
			if(arrHeaderQueueFiles==null)
			{
				arrHeaderQueueFiles = new ArrayList<ClsHeaderQueue>();
				writeQueueDataToFile(arrHeaderQueueFiles, objContext, strQDataFilesFileName);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static int getIntInternet() {
		return intInternet;
	}
	
	public static void setIntInternet(int intInternet) {
		ClsQueueLogicHM.intInternet = intInternet;
	}
	
	public void updateBaseUrl(String strBaseUrl)
	{
		this.strBaseUrl = strBaseUrl;
	}
	
	/**
	 * Only calls built after this see the new values; requests already sent keep the old ones.
	 */
	public void updateSessionId(String strSessionId, String strSessionKey)
	{
		this.strSessionId = strSessionId;
		this.strSessionKey = strSessionKey;
	}

	public String getStrSessionId()
	{
		return strSessionId;
	}

	public String getStrSessionkey()
	{
		return strSessionKey;
	}

	public String getStrAppkey()
	{
		return strAppKey;
	}

	/**
	 * Returns at once, before the item is staged or added, so callers cannot expect it in a list
	 * on return.
	 */
	public void handleObject(ClsHeaderQueue objHeaderQueue)
	{
		try
		{
			ClsHandleObjectThread objHandleObjectThread = new ClsHandleObjectThread(objHeaderQueue);
			objHandleObjectThread.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	class ClsHandleObjectThread extends Thread
	{
		ClsHeaderQueue objHeaderQueue;

		public ClsHandleObjectThread(ClsHeaderQueue objHeaderQueue)
		{
			this.objHeaderQueue = objHeaderQueue;
		}

		@Override
		public void run()
		{
			try
			{
				// Staging runs outside the lock, so slow copies or encryption do not block other
				// queue methods; the item joins no list until staging ends.
				if(objHeaderQueue.isFileUploading())
				{
					handleFileUploading(objHeaderQueue);
				}
				
				// Locks the same monitor as the synchronized methods, so the add, save and
				// dispatch cannot interleave with onOperationResult removing an item.
				synchronized (ClsQueueLogicHM.this)
				{
					// Cleared so onOperationResult later deletes the staged copies of this queued
					// upload; doOperationDirect sets it to true instead.
					objHeaderQueue.setBlIsDirect(false);
					if(objHeaderQueue.isFileUploading())
					{
						arrHeaderQueueFiles.add(objHeaderQueue);
						writeQueueDataToFile(arrHeaderQueueFiles, objContext, strQDataFilesFileName);
					}
					else
					{
						arrHeaderQueue.add(objHeaderQueue);
						writeQueueDataToFile(arrHeaderQueue, objContext, strQDataFileName);
					}
					// Starts the item only if nothing from its list is in flight; otherwise it
					// waits at the tail.
					processQueue();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies or encrypts each source into the upload folder and points the item at the copies, so
	 * a queued upload no longer depends on the caller's path or URI. It uses the file list if
	 * present, else the single path, else the single URI. Errors are printed, and files staged
	 * before the error keep their new paths.
	 */
	public void handleFileUploading(ClsHeaderQueue objHeaderQueue)
	{
		try
		{
			Uri objFileUri = null;
			String strFileUri = objHeaderQueue.getStrFileUri();
			if(strFileUri!=null && strFileUri.length() > 0) objFileUri = Uri.parse(strFileUri);
			String strFilePath = objHeaderQueue.getStrFilePath();
			String strVerifyId = objHeaderQueue.getStrVerifyId();
			
			ArrayList<ClsQFileData> arrQFiles = objHeaderQueue.getArrQFiles();
			
			if(arrQFiles!=null && arrQFiles.size()>0)
			{
				// Counts from 1, so staged names run verifyId_1.ext, verifyId_2.ext and so on.
				int intFilePathIndex=0;
		        ArrayList<String> arrFileNames = new ArrayList<String>();
				for(int i=0;i<arrQFiles.size(); i++)
				{
					ClsQFileData objQFileData = arrQFiles.get(i);
					String strKey = objQFileData.getStrKey();
					String strFilePath1 = objQFileData.getStrFilePath();
					String strFileUri1 = objQFileData.getStrFileUri();
					boolean blIsUri = objQFileData.isBlIsUri();
					String strFileName = objQFileData.getStrFileName();
					
					intFilePathIndex++;
					// The name needs a dot: without one lastIndexOf gives -1 and substring throws,
					// which ends staging for this item at this file.
					int intExtnIndex = strFileName.lastIndexOf(".");
					String strActualFileName = strFileName.substring(0, intExtnIndex);
					String strExtn = strFileName.substring(intExtnIndex, strFileName.length());
					// Example: verify id "v9" and a second file "photo.jpg" give
					// QueueUpload/v9_2.jpg.
					String strNewFilePath = objUploadFileDirFile.getAbsolutePath()+"/"+strVerifyId+"_"+String.valueOf(intFilePathIndex)+strExtn;
					strFileName = strActualFileName+strExtn;
					// Repeated display names within one item get the entry's key added: a second
					// "photo.jpg" with key "img2" becomes "photo_img2.jpg".
					if(arrFileNames.contains(strFileName))
					{
						strFileName = strActualFileName+"_"+strKey+strExtn;
					}
					
					if(blIsUri)
					{
						Uri objFileUri1 = Uri.parse(strFileUri1);
		    			if(objHeaderQueue.isBlEncrypt())
		    			{
		    				ClsFileEncryptDecrypt objFileEncryptDecrypt = new ClsFileEncryptDecrypt(objContext);
				      		objFileEncryptDecrypt.encrypt(null, strFileUri1, strNewFilePath, objHeaderQueue.getStrEncryptionKey());
		    			}
		    			else
		    			{
		    				ClsQueueUtility.getFile(objContext, objFileUri1, strNewFilePath);
		    			}
					}
					else
					{
						if(objHeaderQueue.isBlEncrypt())
		    			{
		    				ClsFileEncryptDecrypt objFileEncryptDecrypt = new ClsFileEncryptDecrypt(objContext);
				      		objFileEncryptDecrypt.encrypt(strFilePath1, null, strNewFilePath, objHeaderQueue.getStrEncryptionKey());
		    			}
		    			else
		    			{
			      		 	copyFile(strFilePath1, strNewFilePath);
		    			}
					}
					
					// The entry now points at the staged path and is marked as a path, so the
					// upload thread reads the staged copy and not the original URI.
					objQFileData.setStrFilePath(strNewFilePath);
					objQFileData.setBlIsUri(false);
					objQFileData.setStrFileName(strFileName);
					arrFileNames.add(strFileName);
				}
			}
			else if(strFilePath!=null && strFilePath.length()>0)
			{
				// A single path is staged as the verify id plus its extension, e.g. "v9.pdf", and
				// its name is kept as the display name.
				String strFileName = new ClsQueueUtility().getFileNameFromSrcPath(strFilePath);
				int intExtnIndex = strFileName.lastIndexOf(".");
				String strActualFileName = strFileName.substring(0, intExtnIndex);
				String strExtn = strFileName.substring(intExtnIndex, strFileName.length());
				String strNewFilePath = objUploadFileDirFile.getAbsolutePath()+"/"+strVerifyId+strExtn;
				if(objHeaderQueue.isBlEncrypt())
    			{
    				ClsFileEncryptDecrypt objFileEncryptDecrypt = new ClsFileEncryptDecrypt(objContext);
		      		objFileEncryptDecrypt.encrypt(strFilePath, null, strNewFilePath, objHeaderQueue.getStrEncryptionKey());
    			}
    			else
    			{
	      		 	copyFile(strFilePath, strNewFilePath);
    			}
				objHeaderQueue.setStrFilePath(strNewFilePath);
				objHeaderQueue.setStrFileName(strActualFileName+strExtn);
			}
			else if(objFileUri!=null)
			{
				// For a URI the name comes from queryName, and the same dot rule applies.
				String strFileName = ClsQueueUtility.queryName(objContext, objFileUri);
				int intExtnIndex = strFileName.lastIndexOf(".");
				String strActualFileName = strFileName.substring(0, intExtnIndex);
				String strExtn = strFileName.substring(intExtnIndex, strFileName.length());
				String strNewFilePath = objUploadFileDirFile.getAbsolutePath()+"/"+strVerifyId+strExtn;
    			if(objHeaderQueue.isBlEncrypt())
    			{
    				ClsFileEncryptDecrypt objFileEncryptDecrypt = new ClsFileEncryptDecrypt(objContext);
		      		objFileEncryptDecrypt.encrypt(null, strFileUri, strNewFilePath, objHeaderQueue.getStrEncryptionKey());
    			}
    			else
    			{
		      		 ClsQueueUtility.getFile(objContext, objFileUri, strNewFilePath);
    			}
    			objHeaderQueue.setStrFilePath(strNewFilePath);
				objHeaderQueue.setStrFileName(strActualFileName+strExtn);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs each list on its own flag, so one upload and one plain call can be in flight together.
	 * An item whose attempt count is above 0 was sent before, so the server is asked whether it
	 * took effect before any resend. With no connectivity, no session or an empty list, nothing
	 * starts and the flag stays clear.
	 */
	public synchronized void processQueue()
	{
		try
		{
			if(intInternet != 0 && !blQRunning)
			{
				if(strSessionId!=null && strSessionId.length()>0)
				{
					if(arrHeaderQueue.size()>0)
					{
						// The flag is set before dispatch, so a nested call made while this
						// request runs will not start the same head again.
						blQRunning = true;
						ClsHeaderQueue objHeaderQueue = arrHeaderQueue.get(0);
						if(objHeaderQueue.getIntAttempt()>0)
						{
							verifyOperation(objHeaderQueue);
						}
						else
						{
							doOperation(objHeaderQueue);
						}
					}
				}
			}
			if(intInternet != 0 && !blQFilesRunning)
			{
				if(strSessionId!=null && strSessionId.length()>0)
				{
					if(arrHeaderQueueFiles.size()>0)
					{
						blQFilesRunning = true;
						ClsHeaderQueue objHeaderQueue = arrHeaderQueueFiles.get(0);
						if(objHeaderQueue.getIntAttempt()>0)
						{
							verifyOperation(objHeaderQueue);
						}
						else
						{
							doOperation(objHeaderQueue);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds a "verify" request with type, action, object reference and verify id, copying key
	 * types from the item's own "req" and "data" entries. Status 1 means the server already has
	 * the operation, so the item ends as verified. Any other status resends through doOperation,
	 * and an empty response frees the list and tries the head again.
	 */
	public void verifyOperation(ClsHeaderQueue objHeaderQueue)
	{
		try
		{
			 HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
			 reqHashMap.put("api", "verify");
			 reqHashMap.put("session", strSessionId == null ? "" : strSessionId);

			 HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
			 String strOpn = objHeaderQueue.getStrOperation();
		     dataHashMap.put("type", objHeaderQueue.getStrObjType());
		     dataHashMap.put("action", strOpn);
		     // "add" and "new" have no object id yet, so the reference is "none".
		     dataHashMap.put("ref", (strOpn.equals("add") || strOpn.equals("new")) ? "none" : objHeaderQueue.getStrObjectId());
		     dataHashMap.put("verify", objHeaderQueue.getStrVerifyId());

		     HashMap<String, ClsAPIData> apiDataHashMap = new HashMap<>();
			// If the item has no "req" or "data" entry, requireNonNull throws, the outer catch
			// prints it and no request is sent.
			apiDataHashMap.put("req", new ClsAPIData(Objects.requireNonNull(objHeaderQueue.getObjHashMapData().get("req")).getKeyType(), reqHashMap));
			apiDataHashMap.put("data", new ClsAPIData(Objects.requireNonNull(objHeaderQueue.getObjHashMapData().get("data")).getKeyType(), dataHashMap));
			ClsTaskRunner objTaskRunner = new ClsTaskRunner();
		     objTaskRunner.executeTask(new ClsNetworkCallHM(strBaseUrl, strSessionId, false, strSessionKey, strAppKey, objHeaderQueue.getResponseKeyType(), apiDataHashMap), objResponseHashMap-> {
				 try {
					 if(objResponseHashMap!=null && objResponseHashMap.size()>0)
					 {
						 // A missing status throws into the catch below, which ends the item with
						 // a null response.
						 int intStatus = (Integer) Objects.requireNonNull(objResponseHashMap.get("status"));
						 if(intStatus==1)
						 {
							 onOperationResult(objHeaderQueue, objResponseHashMap,  true);
						 }
						 else
						 {
							 doOperation(objHeaderQueue);
						 }
					 }
					 else
					 {
						 // The attempt count is unchanged here, so when processQueue picks the
						 // same head again it verifies again.
						 if(objHeaderQueue.isFileUploading())
						 {
							 blQFilesRunning = false;
						 }
						 else
						 {
							 blQRunning = false;
						 }
						 processQueue();
					 }
				 }
				 catch (Exception ex)
				 {
					 ex.printStackTrace();
					 onOperationResult(objHeaderQueue, null,  true);
				 }
			 });
		     
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
		
	/**
	 * The attempt is counted and saved before sending, so an item reloaded after the app stops
	 * mid-request has a count above 0 and is verified before any resend. Uploads go through
	 * uploadFiles. AI calls skip the counter and use only the base URL and app key.
	 */
	public synchronized void doOperation(ClsHeaderQueue objHeaderQueue)
	{
		try
		{
			if(objHeaderQueue.isFileUploading())
		     {
		    	objHeaderQueue.incrementAttempt();
		    	writeQueueDataToFile(arrHeaderQueueFiles, objContext, strQDataFilesFileName);
	    		uploadFiles(objHeaderQueue, false);
		     }
			else
			{
				if(!objHeaderQueue.isBlnAICall())
				{
					objHeaderQueue.incrementAttempt();
					writeQueueDataToFile(arrHeaderQueue, objContext, strQDataFileName);

					ClsTaskRunner objTaskRunner = new ClsTaskRunner();
					objTaskRunner.executeTask(new ClsNetworkCallHM(strBaseUrl, strSessionId, true, strSessionKey, strAppKey, objHeaderQueue.getResponseKeyType(), objHeaderQueue.getObjHashMapData()), objResponseHashMap-> {
						try {
							if(objResponseHashMap!=null && objResponseHashMap.size()>0)
							{
								// Both branches end the item: any nonempty response, success or
								// not, removes and reports it; only an empty response leads to a
								// retry.
								int intStatus = (Integer) Objects.requireNonNull(objResponseHashMap.get("status"));
								if(intStatus==1)
								{
									onOperationResult(objHeaderQueue, objResponseHashMap,  false);
								}
								else
								{
									onOperationResult(objHeaderQueue, objResponseHashMap,  false);
								}
							}
							else
							{
								// The head stays at index 0, so processQueue picks it again and,
								// with its count above 0, verifies it.
								blQRunning = false;
								processQueue();
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							onOperationResult(objHeaderQueue, null,  false);
						}
					 });
				}
				else
				{
					// No attempt is counted here, so after a restart this item is sent again
					// instead of being verified.
					ClsTaskRunner objTaskRunner = new ClsTaskRunner();
					objTaskRunner.executeTask(new ClsAINetworkCallHM(strBaseUrl, strAppKey, objHeaderQueue.getObjHashMapData()), objResponseHashMap-> {
						try {
							if(objResponseHashMap!=null && objResponseHashMap.size()>0)
							{
								int intStatus = (Integer) Objects.requireNonNull(objResponseHashMap.get("status"));
								if(intStatus==1)
								{
									onOperationResult(objHeaderQueue, objResponseHashMap,  false);
								}
								else
								{
									onOperationResult(objHeaderQueue, objResponseHashMap,  false);
								}
							}
							else
							{
								blQRunning = false;
								processQueue();
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							onOperationResult(objHeaderQueue, null,  false);
						}
					});
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Finds the item by verify id; if none matches, the index ends equal to the size and the
	 * removal below is skipped. The listener runs before the item is removed and saved. Then the
	 * flag clears and processQueue starts the next head.
	 */
	public synchronized void onOperationResult(ClsHeaderQueue objHeaderQueue, HashMap<String, Object> objResponseHashMap, boolean blIsVerify)
	{
		try
		{
			ArrayList<ClsHeaderQueue> arrQueue;
		     
		     if(objHeaderQueue.isFileUploading())
		     {
		    	 arrQueue = arrHeaderQueueFiles;
		     }
		     else
		     {
		    	 arrQueue = arrHeaderQueue;
		     }
		     int intQObjIndex = 0;
	    	 for(intQObjIndex=0; intQObjIndex <arrQueue.size(); intQObjIndex++)
	  	   	 {
	  	   		 ClsHeaderQueue objHeaderQueue1 = arrQueue.get(intQObjIndex);
	  	   		 if(objHeaderQueue1.getStrVerifyId().equals(objHeaderQueue.getStrVerifyId()))
	  	   		 {
	  	   			   break;
	  	   		 }
	  	   	 }
	    	 
	    	 // Direct uploads skip this step; for queued ones the staged copies are no longer
	    	 // needed once the result is in.
	    	 if(objHeaderQueue.isFileUploading() && !objHeaderQueue.isBlIsDirect())
	    	 {
	    		 if(objHeaderQueue.getArrQFiles()!=null && objHeaderQueue.getArrQFiles().size()>0)
				 {
					 ArrayList<ClsQFileData> arrQFiles = objHeaderQueue.getArrQFiles();
					 for(ClsQFileData objQFileData: arrQFiles)
					 {
						 // Deletes only paths inside the upload folder, never a caller's own file.
						 if(isStagedFile(objQFileData.getStrFilePath())) deleteFile(objQFileData.getStrFilePath());
					 }
				 }
				 else
				 {
					 if(isStagedFile(objHeaderQueue.getStrFilePath())) deleteFile(objHeaderQueue.getStrFilePath());
				 }
	    	 }
	    	 
	    	 if(objQueueListener!=null)
	    	 {
	    		 objQueueListener.onOperationResult(objResponseHashMap, objHeaderQueue, blIsVerify);
	    	 }
		     if(objHeaderQueue.isFileUploading())
		     {
		   	  	if(intQObjIndex < arrHeaderQueueFiles.size()) arrHeaderQueueFiles.remove(intQObjIndex);
		   	  	writeQueueDataToFile(arrHeaderQueueFiles, objContext, strQDataFilesFileName);
	    		printLog("QuaravelQueueTest", "success "+objHeaderQueue.getStrOperation());
		   	  	blQFilesRunning = false;
		     }
		     else
		     {
		   	  	if(intQObjIndex < arrHeaderQueue.size()) arrHeaderQueue.remove(intQObjIndex);
		   	  	writeQueueDataToFile(arrHeaderQueue, objContext, strQDataFileName);
	    		printLog("QuaravelQueueTest", "success "+objHeaderQueue.getStrOperation());
		        blQRunning = false;
		     }
		     processQueue();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sends without the lists: no attempt count, nothing saved, no retry. The listener gets
	 * whatever response arrives, null or empty included, and the progress bar is hidden in
	 * finally.
	 */
	public void doOperationDirect(ClsHeaderQueue objHeaderQueue)
	{
		try
		{
			 objHeaderQueue.setBlIsDirect(true);
			 if(objHeaderQueue.isFileUploading())
		     {
				  uploadFiles(objHeaderQueue, true);
		     }
			 else
			{
				if(!objHeaderQueue.isBlnAICall())
				{
					// Plain calls pass the item's file path to the progress bar; AI calls pass
					// null.
					handleProgressBar(true, objHeaderQueue.getStrFilePath());
					ClsTaskRunner objTaskRunner = new ClsTaskRunner();
					objTaskRunner.executeTask(new ClsNetworkCallHM(strBaseUrl, strSessionId, true, strSessionKey, strAppKey, objHeaderQueue.getResponseKeyType(), objHeaderQueue.getObjHashMapData()), objResponseHashMap-> {
						try {
							if(objQueueListener!=null)
							{
								objQueueListener.onOperationResult(objResponseHashMap, objHeaderQueue, false);
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						finally {
							handleProgressBar(false, null);
						}
					});
				}
				else
				{
					handleProgressBar(true, null);
					ClsTaskRunner objTaskRunner = new ClsTaskRunner();
					objTaskRunner.executeTask(new ClsAINetworkCallHM(strBaseUrl, strAppKey, objHeaderQueue.getObjHashMapData()), objResponseHashMap-> {
						try {
							if(objQueueListener!=null)
							{
								objQueueListener.onOperationResult(objResponseHashMap, objHeaderQueue, false);
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						finally {
							handleProgressBar(false, null);
						}
					});
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * onPreExecute runs on the calling thread before the worker starts, so the progress bar shows
	 * before any copying.
	 */
	public void uploadFiles(ClsHeaderQueue objHeaderQueue, boolean isDirect)
	{
		try
		{
			ClsUploadFilesThread objUploadFilesThread = new ClsUploadFilesThread(objHeaderQueue, isDirect);
			objUploadFilesThread.onPreExecute();
			objUploadFilesThread.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Copies each source into its own temp folder and passes the copies to Volley. Any exception
	 * during copying reports a null result through uploadFilesPostExecute, so a queued item is
	 * still ended and a direct caller is still told.
	 */
	class ClsUploadFilesThread extends Thread
	{
		ClsHeaderQueue objHeaderQueue;
		boolean isDirect = false;

		public ClsUploadFilesThread(ClsHeaderQueue objHeaderQueue, boolean isDirect)
		{
			this.objHeaderQueue = objHeaderQueue;
			this.isDirect = isDirect;
		}

		public void onPreExecute()
		{
			uploadFilesPreExecute(isDirect, objHeaderQueue);
		}

		@Override
		public void run()
		{
			try
			{
				// Each file is copied into its own folder under Temp, under its display name, so each
				// temp path ends with the name to be sent. The request removes these folders when it ends.
				File objTempRootFile = new File(objUploadFileDirFile.getAbsolutePath()+"/"+strUploadTempDirName);
				
			    ArrayList<ClsQFileData> arrQFiles = objHeaderQueue.getArrQFiles();
			    
			    if(arrQFiles!=null && arrQFiles.size()>0)
			    {
			    	ArrayList<ClsQFileData> arrTempQFiles = new ArrayList<>();
		    		for(ClsQFileData objQFileData: arrQFiles)
		    		{
		    			String strFileName = objQFileData.getStrFileName();
		    			String strTempFilePath = "";
		    			if(objQFileData.isBlIsUri())
		    			{
		    				strTempFilePath = getUniqueTempFilePath(objTempRootFile, strFileName);
		    				ClsQueueUtility.getFile(objContext, Uri.parse(objQFileData.getStrFileUri()), strTempFilePath);
		    			}
		    			else
		    			{
				      		strTempFilePath = getUniqueTempFilePath(objTempRootFile, strFileName);
				      		copyFile(objQFileData.getStrFilePath(), strTempFilePath);
		    			}
		    			// The temp entry keeps the key and display name but has no URI and is
		    			// marked as a path, so getByteData reads the temp copy.
		    			ClsQFileData objTempQFileData = new ClsQFileData(objQFileData.getStrKey(), strTempFilePath, null, false, strFileName);
		    			arrTempQFiles.add(objTempQFileData);
		    		}
		    		uploadFilesUsingVolley(arrTempQFiles, strBaseUrl, strSessionId, objHeaderQueue, isDirect);
			    }
			    else
			    {
			    	String strFilePath = objHeaderQueue.getStrFilePath();
		    	    String strTempFilePath = "";
			    	// Only direct uploads read a single-file URI here; queued items were staged by
			    	// handleFileUploading and carry a path.
			    	if(isDirect && objHeaderQueue.getStrFileUri()!=null && objHeaderQueue.getStrFileUri().length()>0)
			    	{
		    			String strFileName = ClsQueueUtility.queryName(objContext, Uri.parse(objHeaderQueue.getStrFileUri()));
			      		strTempFilePath = getUniqueTempFilePath(objTempRootFile, strFileName);
			      		ClsQueueUtility.getFile(objContext, Uri.parse(objHeaderQueue.getStrFileUri()), strTempFilePath);
			    	}
			    	else
			    	{
		    			strTempFilePath = getUniqueTempFilePath(objTempRootFile, objHeaderQueue.getStrFileName());
			      		copyFile(strFilePath, strTempFilePath);
			    	}
		    		ArrayList<ClsQFileData> arrFiles = new ArrayList<>();
		    		// In this branch the single file is always sent under the part key "file".
		    		arrFiles.add(new ClsQFileData("file", strTempFilePath, "", false, ""));
		    		uploadFilesUsingVolley(arrFiles, strBaseUrl, strSessionId, objHeaderQueue, isDirect);
			    }
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				uploadFilesPostExecute(null, objHeaderQueue, isDirect);
			}
		}
	}
	
	/**
	 * Builds the URL as base, then api name, then session id, leaving out empty parts: base "B",
	 * api "upload" and session "s1" give "B/upload/s1". Both listeners delete the temp folders
	 * before handling the result, and file bytes are read only when Volley builds the body.
	 */
	private void uploadFilesUsingVolley(ArrayList<ClsQFileData> arrFiles, String strBaseUrl, String strSessionId, ClsHeaderQueue objHeaderQueue, boolean isDirect)
	{
		try
		{
			String strURL = strBaseUrl;
			String strApiName = objHeaderQueue.getStrApiName();
			if(strApiName!=null && strApiName.length()>0) strURL += ("/" + strApiName);
			if(strSessionId!=null && strSessionId.length()>0) strURL += ("/" + strSessionId);
		    ClsVolleyMultipartRequest objVolleyMultipartRequest = new ClsVolleyMultipartRequest(Request.Method.POST, strURL, null,
		    new Response.Listener<NetworkResponse>() {
		    	@Override
		        public void onResponse(NetworkResponse response) {
					try {
						deleteTempFiles(arrFiles);
						// The body is decoded with the platform default charset and parsed into a
						// map.
						String strResponse = new String(response.data);
                        HashMap<String, Object> objResponseHashMap = new ClsQueueUtility().jsonToMap(strResponse);
                        uploadFilesPostExecute(objResponseHashMap, objHeaderQueue, isDirect);
                    }
		    		catch (Exception ex)
	        		{
	        			ex.printStackTrace();
	        		}
		        }
		    }, new Response.ErrorListener() {
	        	@Override
		        public void onErrorResponse(VolleyError error) {
	        		try {
                        deleteTempFiles(arrFiles);
                        uploadFilesPostExecute(null, objHeaderQueue, isDirect);
                    }
	        		catch (Exception ex)
	        		{
	        			ex.printStackTrace();
	        		}
		        }
		    }) {
	            // adds the file parts to the multipart request
	            @Override
	            protected Map<String, DataPart> getByteData() {
	                // Parts are keyed by the entry key, so two entries with one key leave only the
	                // last. A read error stops adding parts, and the request goes out with those
	                // gathered so far.
	                Map<String, DataPart> params = new HashMap<String, DataPart>();
	                try
	                {
	                	for(ClsQFileData objQFileData : arrFiles)
	                	{
							Object[] data = new ClsQueueUtility().getFileDataFromPathOrUri(objQFileData, objContext);
	                		// The helper's result is used as the file name at index 0 and the
	                		// bytes at index 1.
	                		params.put(objQFileData.getStrKey(), new ClsVolleyMultipartRequest.DataPart((String)data[0], (byte[])data[1]));
	                	}
	                }
                	catch (Exception ex)
                	{
                		ex.printStackTrace();
                	}
	                return params;
	            }
	        };
	        // All uploads share one request queue, created on first use.
	        getRequestQueue().add(objVolleyMultipartRequest);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void uploadFilesPreExecute(boolean isDirect, ClsHeaderQueue objHeaderQueue)
	{
		try
		{
			if(isDirect)
			{
				handleProgressBar(true, objHeaderQueue.getStrFilePath());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * For a queued upload, any nonempty response ends the item, while a null or empty one frees
	 * the files list so processQueue verifies the head again. A direct upload only reaches the
	 * listener, and its progress bar is hidden in finally.
	 */
	private void uploadFilesPostExecute(HashMap<String, Object> objResponseHashMap, ClsHeaderQueue objHeaderQueue, boolean isDirect)
	{
		try
        {
        	if(!isDirect)
            {
                if(objResponseHashMap!=null && objResponseHashMap.size()>0)
                {
                	Integer intStatus = (Integer) objResponseHashMap.get("status");
              	   // A missing status unboxes null and throws; the catch then ends the queued item
              	   // with a null response.
              	   if(intStatus==1)
              	   {
              		   onOperationResult(objHeaderQueue, objResponseHashMap,  false);
              	   }
              	   else
              	   {
              	   	   onOperationResult(objHeaderQueue, objResponseHashMap,  false);
              	   }
                }
                else
                {
             	   blQFilesRunning = false;
             	   processQueue();
                }
            }
            else
            {
            	if(objQueueListener!=null)
            	{
            		objQueueListener.onOperationResult(objResponseHashMap, objHeaderQueue, false);
            	}
            }
        }
		catch (Exception ex)
		{
			ex.printStackTrace();
			if(!isDirect)
			{
				onOperationResult(objHeaderQueue, null,  false);
			}
		}
		finally
		{
			if(isDirect)
			{
				handleProgressBar(false, null);
			}
		}
	}
	
	
	/**
	 * Synchronized so two upload threads calling at once still share one queue.
	 */
	private synchronized RequestQueue getRequestQueue()
	{
		if(objRequestQueue==null) objRequestQueue = Volley.newRequestQueue(objContext);
		return objRequestQueue;
	}
	
	/**
	 * A fresh random folder per file lets two files with the same display name sit in Temp side by
	 * side.
	 */
	private String getUniqueTempFilePath(File objTempRootFile, String strFileName)
	{
		File objTempDirFile = new File(objTempRootFile, UUID.randomUUID().toString());
		objTempDirFile.mkdirs();
		return objTempDirFile.getAbsolutePath()+"/"+strFileName;
	}
	
	/**
	 * Removes the parent of each temp file, which is the random folder getUniqueTempFilePath made
	 * for it.
	 */
	private void deleteTempFiles(ArrayList<ClsQFileData> arrFiles)
	{
		try
		{
			for(ClsQFileData objQFileData : arrFiles)
			{
				deleteDirectory(new File(objQFileData.getStrFilePath()).getParentFile());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The trailing "/" stops a sibling such as "QueueUpload2" from counting as staged.
	 */
	private boolean isStagedFile(String strFilePath)
	{
		return strFilePath!=null && objUploadFileDirFile!=null && strFilePath.startsWith(objUploadFileDirFile.getAbsolutePath()+"/");
	}
	
	private void handleProgressBar(boolean blShow, String strPath)
	{
		try
		{
			if(objQueueListener!=null)
			{
				objQueueListener.handleProgressBar(blShow, strPath);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//serialaizable object read 
    private Object readQueueDataFromFile(Context objContext, String strFileName) {
        // Any failure, such as a missing file, a stream error or an unknown class, is printed and
        // gives null, which callers treat as no saved list.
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
        } catch (Exception ex) {
        	ex.printStackTrace();
        } finally {
        	try {
	            if (ois != null){
	                ois.close();
	            }
	            if (fis != null){
	                fis.close();
	            }
	        } catch (IOException ioe) {
        		ioe.printStackTrace();
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
        }
        return objQueueData;
    }
    
    //serialaizable object write
    public void writeQueueDataToFile(Object objQueueData, Context objContext, String strFileName) {
        // Replaces the whole file in private mode on each save; a failure is only printed, and the
        // caller is not told.
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
        	fos = objContext.openFileOutput(strFileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(objQueueData);
        } catch (FileNotFoundException fnfe) {
        	fnfe.printStackTrace();
        } catch (IOException ioe) {
        	ioe.printStackTrace();
        } catch (Exception ex) {
        	ex.printStackTrace();
        } finally {
	        try {
	            if (oos != null){
	                oos.close();
	            }
	            if (fos != null){
	                fos.close();
	            }
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	        } catch (Exception ex) {
            	ex.printStackTrace();
            }
	    }
    }

    /**
     * Creates the target, then moves the whole source with one transferTo; errors are printed and
     * nothing is returned, so callers cannot see a failed copy.
     */
    public void copyFile(String strSource, String strDest) {
  	  try
  	  {
  		  File objFileSource = new File(strSource);
  		  File objFileDest = new File(strDest);
  		  
  		  try
  		  {
  			  if(!objFileDest.exists()) objFileDest.createNewFile();
  		  }
  		  catch (Exception e)
  		  {
  			  e.printStackTrace();
  		  }
  		  
  		  FileChannel objFileChannelSrc = null;
  		  FileChannel objFileChannelDest = null;
  		  
  		  try {
  			  objFileChannelSrc = new FileInputStream(objFileSource).getChannel();
  			  objFileChannelDest = new FileOutputStream(objFileDest).getChannel();
  			  objFileChannelSrc.transferTo(0, objFileChannelSrc.size(), objFileChannelDest);
  		  } catch (FileNotFoundException e) {
   			e.printStackTrace();
   		  } catch (Exception e) {
     			e.printStackTrace();
     		  } finally {
     			  try {
     			  	if(objFileChannelSrc!=null) objFileChannelSrc.close();
     			  	if(objFileChannelDest!=null) objFileChannelDest.close();
     			  } catch(Exception e) {
     			  	e.printStackTrace();
     			  }
     		  }
  	  		} catch(Exception e) {e.printStackTrace();}
    }
    
    /**
     * Deletes only the direct children and then the folder itself, which is enough for the
     * one-file folders made by getUniqueTempFilePath. It returns true unless an exception occurs,
     * even if a delete did not succeed.
     */
    public boolean deleteDirectory(File objFile)
	{
		try
		{
			if ( objFile.exists() && objFile.isDirectory()) {
			       String[] children = objFile.list();
			       for (int i = 0; i < children.length; i++) {
			           new File(objFile, children[i]).delete();
			       }
			       objFile.delete();
			   }
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
	
    /**
     * Returns true unless an exception occurs; the result of delete is not checked.
     */
    public boolean deleteFile(String strFilePath)
	{
		try
		{
			File  objFile = new File(strFilePath);
			if (objFile.exists())
			{
			    objFile.delete();
			}
			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
    
    /**
     * Returns the live lists, not copies; changes made through them are not saved and skip the
     * lock.
     */
    public ArrayList<ClsHeaderQueue> getArrHeaderQueueData(boolean blIsFile)
	 {
		 if(blIsFile)
		 {
			 return arrHeaderQueueFiles;
		 }
		 else
		 {
			 return arrHeaderQueue;
		 }
	 }
	 
   public ArrayList<ClsHeaderQueue> getArrHeaderQueue() {
		return arrHeaderQueue;
	}

	public ArrayList<ClsHeaderQueue> getArrHeaderQueueFiles() {
		return arrHeaderQueueFiles;
	}
	
	/**
	 * Writes at verbose level; used here to log each finished item with its operation name.
	 */
	public void printLog(String strKey, String strValue)
	{
		try
		{
			Log.v(strKey, strValue);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
