/*
 * Stand-in for the Mobile Ads SDK: told when an ad has loaded or failed to load.
 */
package com.google.android.gms.ads;

/**
 * Only two callbacks; the SDK's also has onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
