/*
 * Serializable entry of the language list: a key and a value taken from one pair of the server's
 * list object, a flag marking the default language, and a download flag. ClsLangUtility serializes
 * whole lists of these to the languages file, so changing serialVersionUID makes saved lists
 * unreadable and getSavedArrayList then returns null.
 */
package com.mivilia.startup.nixellib.languages;

import java.io.Serializable;

public class ClsLanguagesList implements Serializable{

    private static final long serialVersionUID = 6529685098267757691L;
    private String languageValue;
    private String languageKey;
    /**
     * Both list loaders set this to false.
     */
    private boolean blnDownloadLang;
    private boolean blnDefaultLang;
    public void setlanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public void setlanguageValue(String languageValue) {
        this.languageValue = languageValue;
    }

    public void setDownloadLangBln(boolean blnDownloadLang) {
        this.blnDownloadLang = blnDownloadLang;
    }

    public void setDefaultLangBln(boolean blnDefaultLang) {
        this.blnDefaultLang = blnDefaultLang;
    }


    public String getlangauageKey() {
        return languageKey;
    }

    public String getlangauageValue() {
        return languageValue;
    }

    public boolean getDownloadLangBln() {
        return blnDownloadLang;
    }

    public boolean getDefaultLangBln() {
        return blnDefaultLang;
    }
}
