package com.lanranex.main;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Each check is true for exactly one screen-size bucket; an undefined size matches none of them.
 */
public class ClsCam2IdentifyDevice {

    /*Checking whether current device is phone or not*/
    public boolean isPhone(Context context){
        // Masking keeps only the size bits, because screenLayout also holds the long-screen and
        // layout-direction flags.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
    }

    /*Checking whether current device is Tablet or not*/
    public boolean isTablet(Context context){
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /*Checking whether current device is TabletLarge or not*/
    public boolean isTabletLarge(Context context){
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    /*Checking whether current device is PhoneSmall or not*/
    public boolean isPhoneSmall(Context context){
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
    }
}
