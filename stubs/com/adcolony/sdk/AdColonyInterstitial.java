package com.adcolony.sdk;

import android.util.Log;

/**
 * Stand-in for an AdColony interstitial ad: showing it only writes a log line.
 */
public class AdColonyInterstitial {

    public boolean show() {
        Log.i("AdColony", "interstitial shown");
        return true;
    }
}
