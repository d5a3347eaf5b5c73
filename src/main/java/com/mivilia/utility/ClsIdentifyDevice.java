/*
 * Classifies the current screen by its size bucket: each method masks the configuration's
 * screenLayout with SCREENLAYOUT_SIZE_MASK and compares the result with one distinct size
 * constant, so at most one of the four methods returns true.
 */
package com.mivilia.utility;

import android.content.Context;
import android.content.res.Configuration;

public class ClsIdentifyDevice {


    // check is it phone.
    public boolean isPhone(Context mContext) {
        // Only the NORMAL bucket counts here; a SMALL screen is reported by isPhoneSmall instead.
        return (mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    // check is it tablet.
    public boolean isTablet(Context mContext) {
        return (mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // check is it extra large tablet
    public boolean isTabletLarge(Context mContext) {
        return (mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

    }
    public boolean isPhoneSmall(Context mContext) {
        return (mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;

    }
}
