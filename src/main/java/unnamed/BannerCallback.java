package unnamed;

/** The banner events AppHelper.loadBannerAd passes on. */
public interface BannerCallback {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdOpened();

    void onAdImpression();
}
