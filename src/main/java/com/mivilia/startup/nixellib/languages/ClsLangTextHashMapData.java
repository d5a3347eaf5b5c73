/*
 * Serializable wrapper around a map from text keys to texts; writeLangTextsFile saves one wrapper
 * per language file and getTextsHashmap reads it back.
 */
package com.mivilia.startup.nixellib.languages;

import java.io.Serializable;
import java.util.HashMap;

public class ClsLangTextHashMapData implements Serializable{
    private static final long serialVersionUID = 6529685098267757692L;
    private HashMap<String, String> textsHashMap;

    public HashMap<String, String> getTextsHashMap() {
        return textsHashMap;
    }

    public void setTextsHashMap(HashMap<String, String> textsHashMap) {
        this.textsHashMap = textsHashMap;
    }


}
