package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's interstitial ad. Each load reports "no fill", so isLoaded
 * stays false and there is never an ad to show.
 */
public class InterstitialAd implements AdRequest.ListenerHolder {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill(this);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    @Override
    public AdListener getAdListener() {
        return listener;
    }
}
