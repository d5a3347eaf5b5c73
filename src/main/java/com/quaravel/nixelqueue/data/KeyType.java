/*
 * Two key scopes with lowercase text forms; toString and getKeyType convert between them.
 */
package com.quaravel.nixelqueue.data;

import java.io.Serializable;

public enum KeyType implements Serializable {
    App,
    Session;

    @Override
    public String toString() {
        switch (this) {
            case App: return "app";
            case Session: return "session";
            default: return super.toString();
        }
    }

    /**
     * Any text other than "app" or "session" maps to App, including case variants; a null argument
     * throws NullPointerException from the String switch.
     */
    public static KeyType getKeyType(String strOpn) {
        switch (strOpn) {
            case "app":
                return App;
            case "session":
                return Session;
            default: return App;
        }
    }
}
