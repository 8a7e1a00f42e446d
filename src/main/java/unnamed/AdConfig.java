package unnamed;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The ad unit ids AdManager requests (each with a backup id AppHelper fails over to), the
 * interstitial it keeps ready and the action waiting for that ad to close.
 */
public class AdConfig {
    public final String bannerId = "banner-main";
    public final String bannerBackupId = "banner-backup";
    public final String interstitialId = "interstitial-main";
    public final String interstitialBackupId = "interstitial-backup";
    public InterstitialAd interstitial;
    public AdCallback pending;

    public void release() {
        interstitial = null;
        pending = null;
    }
}
