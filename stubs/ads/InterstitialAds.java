package ads;

/**
 * Stand-in for the interstitial ad service the launcher uses.
 */
public interface InterstitialAds {
    void load();

    void showInterstitial();

    void destroy();
}
