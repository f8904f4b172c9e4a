package com.adcolony.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdColony ad SDK, which is not rebuilt here: it serves no ads. A request is
 * filled at once, so that the app's AdColony branch can run.
 */
public class AdColony {

    public static boolean configure(Activity activity, String appId, String zoneIds) {
        return true;
    }

    /**
     * The real AdColony SDK answers such requests asynchronously.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        listener.onRequestFilled(new AdColonyInterstitial());
        return true;
    }
}
