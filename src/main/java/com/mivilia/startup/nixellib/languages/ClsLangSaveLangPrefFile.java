/*
 * Runnable that saves a language preference away from the calling thread. run builds a
 * ClsLangUtility from the captured URL and version settings and calls updateLangPrefDetails, which
 * overwrites the settings file. Exceptions are only printed, and whoever started the thread gets
 * no result.
 */
package com.mivilia.startup.nixellib.languages;

import android.content.Context;

public class ClsLangSaveLangPrefFile implements Runnable{


    Context ctx;
    String strLangPref;
    String strUrl;
    int  intReqTimeout;
    String strAppVersion;
    String strVersionFileName;


    ClsLangSaveLangPrefFile(Context ctx, String strLangPref, String strUrl, String strAppVersion, String strVersionFileName){
        this.ctx = ctx;
        this.strLangPref   = strLangPref;
        this.strUrl        = strUrl;
        this.strAppVersion=strAppVersion;
        this.strVersionFileName=strVersionFileName;
    }


    @Override
    public void run() {


        try{

            ClsLangUtility cls_langUtility=new ClsLangUtility(ctx, strUrl, strAppVersion,strVersionFileName ,null);
            cls_langUtility.updateLangPrefDetails(ctx,strLangPref);

            }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
