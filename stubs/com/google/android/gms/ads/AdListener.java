package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener base class: failed to load, loaded, clicked,
 * closed, left the app, opened, impression.
 */
public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }
}
