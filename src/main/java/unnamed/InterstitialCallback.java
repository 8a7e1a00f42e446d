package unnamed;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial events AppHelper.loadInterstitialAd passes on; onAdCreated hands over each
 * new ad instance. A subclass overrides the ones it needs.
 */
public class InterstitialCallback {
    public void onAdCreated(InterstitialAd interstitial) {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad() {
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
