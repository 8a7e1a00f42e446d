package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Banners and the interstitial, loaded through AppHelper. The show methods return true only
 * when an interstitial is shown; the callback then runs once it closes. On false the caller
 * runs its action at once.
 */
public class AdManager {
    private static AdManager instance;
    private final AdConfig config = new AdConfig();

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Starts loading the interstitial; AppHelper loads the next one each time it closes. */
    public void attach(Activity activity) {
        AppHelper.showInterstitialAd(activity, config.interstitialId, config.interstitialBackupId, "", true,
                new InterstitialCallback() {
                    @Override
                    public void onAdCreated(InterstitialAd interstitial) {
                        config.interstitial = interstitial;
                    }

                    @Override
                    public void onAdClosed() {
                        AdCallback callback = config.pending;
                        config.pending = null;
                        if (callback != null) {
                            callback.onAdClosed();
                            callback.onComplete();
                        }
                    }
                }, true);
    }

    /** The banner replaces the layout's content once one loads. */
    public void loadBanner(Context context, ViewGroup layout) {
        AppHelper.showBannerAd(context, layout, config.bannerId, config.bannerBackupId, "", null, true, true);
    }

    public boolean showInterstitial(AdCallback callback) {
        if (config.interstitial == null || !config.interstitial.isLoaded()) {
            return false;
        }
        config.pending = callback;
        config.interstitial.show();
        return true;
    }

    public boolean showAd(AdCallback callback) {
        return showInterstitial(callback);
    }

    public boolean showAdThen(AdCallback callback) {
        return showInterstitial(callback);
    }

    public boolean showExitAdThen(AdCallback callback) {
        return showInterstitial(callback);
    }

    public static void release() {
        if (instance != null) {
            instance.config.release();
            instance = null;
        }
    }
}
