/*
 * Serializable holder of the preferred language code; updateLangPrefDetails writes it to the
 * settings file and checkLangPref reads it back.
 */
package com.mivilia.startup.nixellib.languages;

import java.io.Serializable;

public class ClsLangSettingsData implements Serializable {

    private static final long serialVersionUID = 6529685098267754390L;
    private String strPreflang ;

    String getStrPreflang() {
        return strPreflang;
    }
    void setStrPreflang(String strPreflang) {
        this.strPreflang = strPreflang;
    }
}
