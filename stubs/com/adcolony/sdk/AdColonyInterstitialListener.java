package com.adcolony.sdk;

/**
 * Stand-in for AdColony's interstitial listener, with the one callback that the app overrides.
 */
public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
