package ads;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the interstitial ad service: an ad is loaded at once; showing it starts the ad
 * screen and loads the next one. Nothing shows once destroyed.
 */
public class InterstitialAdsImpl implements InterstitialAds {
    public static final String ACTION_INTERSTITIAL = "ads.INTERSTITIAL";

    private final Activity activity;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAdsImpl(Activity activity) {
        this.activity = activity;
        load();
    }

    @Override
    public void load() {
        loaded = !destroyed;
    }

    @Override
    public void showInterstitial() {
        if (!loaded) {
            return;
        }
        loaded = false;
        activity.startActivity(new Intent(ACTION_INTERSTITIAL));
        load();
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
