/*
 * Holds a country's display name and code, and lets Android pass it between components as a
 * Parcel. Because toString returns only the name, any view that renders the object through
 * toString shows just the name.
 */
package com.mivilia.account.accountUtility;

import android.os.Parcel;
import android.os.Parcelable;

public class ClsCountry implements Parcelable {
    private String strCountry, strCountryCode;

    public ClsCountry() {
    }

    public ClsCountry(String strCountry, String strCountryCode) {
        this.strCountry = strCountry;
        this.strCountryCode = strCountryCode;
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them, name first and then code.
     * Changing one order without the other would swap the values.
     */
    protected ClsCountry(Parcel in) {
        strCountry = in.readString();
        strCountryCode = in.readString();
    }

    public static final Creator<ClsCountry> CREATOR = new Creator<ClsCountry>() {
        @Override
        public ClsCountry createFromParcel(Parcel in) {
            return new ClsCountry(in);
        }

        @Override
        public ClsCountry[] newArray(int size) {
            return new ClsCountry[size];
        }
    };

    public void setStrCountryCode(String strCountryCode) {
        this.strCountryCode = strCountryCode;
    }

    public String getStrCountryCode() {
        return strCountryCode;
    }

    public void setStrCountry(String strCountry) {
        this.strCountry = strCountry;
    }

    public String getStrCountry() {
        return strCountry;
    }

    @Override
    public String toString() {
        // Returns null when the object was built with the empty constructor and no name was set.
        return strCountry;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(strCountry);
        parcel.writeString(strCountryCode);
    }
}
