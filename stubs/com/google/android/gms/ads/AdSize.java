package com.google.android.gms.ads;

/** Stand-in for the mobile ads SDK's banner size; SMART_BANNER is the one the app asks for. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
