package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile ads SDK's banner view. It never fills: each loadAd reports "no fill"
 * to the listener, so nothing is shown.
 */
public class AdView extends FrameLayout implements AdRequest.ListenerHolder {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill(this);
    }

    @Override
    public AdListener getAdListener() {
        return listener;
    }
}
