package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads SDK's ad request and its builder (addKeyword adds a keyword, build
 * builds). The stand-in serves no ads: every load answers "no fill" through the listener's
 * onAdFailedToLoad, posted to the main thread as the SDK does.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public final String keyword;

    AdRequest(String keyword) {
        this.keyword = keyword;
    }

    /** Reports "no fill" to the listener the ad holds when the posted report runs. */
    static void noFill(final ListenerHolder ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad.getAdListener() != null) {
                    ad.getAdListener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface ListenerHolder {
        AdListener getAdListener();
    }

    public static class Builder {
        private String keyword;

        public Builder addKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keyword);
        }
    }
}
