package com.quaravel.nixelqueue.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One request part ("req", "data" or "OpenAI"): the plain values and the key type that encrypts
 * them. Serializable, because ClsHeaderQueue keeps these in the queue file.
 */
public class ClsAPIData implements Serializable {
    static final long serialVersionUID = 1L;
    KeyType keyType;
    HashMap<String, Object> values;

    public ClsAPIData(KeyType keyType, HashMap<String, Object> values) {
        this.keyType = keyType;
        this.values = values;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public HashMap<String, Object> getValues() {
        return values;
    }

    public void setValues(HashMap<String, Object> values) {
        this.values = values;
    }
}
