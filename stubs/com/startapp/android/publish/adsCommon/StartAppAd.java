package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for StartApp's ads: there is no splash, and showing an ad only writes a log line.
 */
public class StartAppAd {

    public static void disableSplash() {
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "ad shown");
    }
}
