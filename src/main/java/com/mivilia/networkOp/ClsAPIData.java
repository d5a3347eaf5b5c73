package com.mivilia.networkOp;

import java.util.HashMap;

/**
 * One request part ("req" or "data"): the plain values and the key type that encrypts them.
 */
public class ClsAPIData {
    private final KeyType keyType;
    private final HashMap<String, Object> values;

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
}
