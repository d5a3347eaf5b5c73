/*
 * Holds a language's display name and code, and lets Android pass it between components as a
 * Parcel. Because toString returns only the name, any view that renders the object through
 * toString shows just the name.
 */
package com.mivilia.account.accountUtility;

import android.os.Parcel;
import android.os.Parcelable;

public class ClsLanguage implements Parcelable{
    private String strLanguageName, strLanguageCode;

    public ClsLanguage() {
    }

    public ClsLanguage(String strLanguageName, String strLanguageCode) {
        this.strLanguageName = strLanguageName;
        this.strLanguageCode = strLanguageCode;
    }

    /**
     * Reads the name and then the code, matching the order writeToParcel writes them. Changing one
     * order without the other would swap the values.
     */
    protected ClsLanguage(Parcel in) {
        strLanguageName = in.readString();
        strLanguageCode = in.readString();
    }

    public static final Creator<ClsLanguage> CREATOR = new Creator<ClsLanguage>() {
        @Override
        public ClsLanguage createFromParcel(Parcel in) {
            return new ClsLanguage(in);
        }

        @Override
        public ClsLanguage[] newArray(int size) {
            return new ClsLanguage[size];
        }
    };

    public void setStrLanguageCode(String strLanguageCode) {
        this.strLanguageCode = strLanguageCode;
    }

    public String getStrLanguageCode() {
        return strLanguageCode;
    }

    public void setStrLanguageName(String strLanguageName) {
        this.strLanguageName = strLanguageName;
    }

    public String getStrLanguageName() {
        return strLanguageName;
    }

    @Override
    public String toString() {
        // Returns null when the object was built with the empty constructor and no name was set.
        return strLanguageName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(strLanguageName);
        parcel.writeString(strLanguageCode);
    }
}
