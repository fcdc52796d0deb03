/*
 * Hosts the libGDX game as the Android activity and implements the host callbacks the game calls:
 * analytics screen views, system bar colours, external links, store rating, text sharing, review
 * prompts, interstitial ads, safe-area insets and stored player values. onCreate wires the pieces
 * in a fixed order: immersive mode, an ANR watchdog reporting to Crashlytics, analytics, the
 * OutboxManager handed to MainGame, the review helper, the game itself, and then the
 * BillingManager whose isAdLoaded result is passed to the game. Persistent values such as age,
 * launch count and the pid flag live in the PendingSubmissionStore owned by MyApplication.
 */
package tk.teldenia.tentwelve.android;

import app.billing.BillingManager;
import app.billing.OutboxManager;
import app.billing.ResourceIds;
import app.billing.SaveSync;
import app.billing.SnapshotSaveSync;

import app.main.BillingCallback;
import app.main.BillingEvents;
import app.main.GameHost;
import app.main.MainGame;

import ads.InterstitialAds;
import ads.InterstitialAdsImpl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AndroidLauncher extends AndroidApplication implements GameHost, BillingEvents {
    private FirebaseAnalytics analytics;
    private BillingCallback poster;
    private OutboxManager boardListener;
    private SaveSync reviewHelper;
    private InterstitialAds interstitialAds;

    /**
     * Any throwable raised while recording is swallowed, so a reporting failure never leaves this
     * method.
     */
    private static void reportCrash(ANRError event) {
        try {
            FirebaseCrashlytics.getInstance().recordException(event);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Must run on the UI thread. setDarkBackground posts it there.
     */
    private void updateSystemBars(boolean dark) {
        if (dark) {
            getWindow().setNavigationBarColor(getResources().getColor(ResourceIds.navigationBarOn));
            getWindow().setStatusBarColor(getResources().getColor(ResourceIds.statusBarOn));
            return;
        }
        getWindow().setNavigationBarColor(getResources().getColor(ResourceIds.navigationBarOff));
        getWindow().setStatusBarColor(getResources().getColor(ResourceIds.statusBarOff));
    }

    // Immersive sticky fullscreen: hides navigation and status bars.
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void setScreenName(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", "MainActivity");
        // The screen class is always the fixed string MainActivity, whatever screen name is given.
        this.analytics.logEvent("screen_view", bundle);
    }

    @Override
    public void setDarkBackground(boolean dark) {
        runOnUiThread(() -> updateSystemBars(dark));
    }

    @Override
    public void openPrivacyPolicy() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://developer.example/policy/81012.html")));
    }

    /**
     * Closing an interstitial calls setAdFree(false), which removes the pid entry, so isSignedIn
     * returns false afterwards.
     */
    @Override
    public void onInterstitialClosed() {
        ((MyApplication) getApplication()).getLaunchPreferences().setAdFree(false);
    }

    @Override
    public void createAds() {
        // The instance is created only while isSignedIn() is false. Until then loadAd,
        // showInterstitial and destroyAds do nothing.
        if (!isSignedIn()) {
            interstitialAds = new InterstitialAdsImpl(this);
        }
    }

    @Override
    public void openHomePage() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://developer.example")));
    }

    @Override
    public boolean isSignedIn() {
        // True only while the preference entry keyed by the pid string exists; setAdFree adds and
        // removes that entry.
        return ((MyApplication) getApplication()).getLaunchPreferences().hasPid();
    }

    @Override
    public void rateApp() {
        // Tries the market URI, retries the same URI once on ActivityNotFoundException, and then
        // falls back to the store's web page; an exception from that last startActivity is not
        // caught.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=com.example.tentwelve.android"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent retry = new Intent("android.intent.action.VIEW");
            retry.setData(Uri.parse("market://details?id=com.example.tentwelve.android"));
            try {
                startActivity(retry);
            } catch (ActivityNotFoundException retryFailed) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.tentwelve.android")));
            }
        }
    }

    @Override
    public void runOnGlThread(Runnable runnable) {
        // Requires onCreate to have already created poster, which is assigned only near the end of
        // onCreate.
        poster.post(runnable);
    }

    @Override
    public void loadAd() {
        if (interstitialAds != null) {
            interstitialAds.load();
        }
    }

    @Override
    public boolean canAskForReview() {
        return reviewHelper.canAskForReview();
    }

    @Override
    public void requestReview() {
        reviewHelper.requestReview();
    }

    @Override
    public void setAge(int age) {
        ((MyApplication) getApplication()).getLaunchPreferences().setAge(age);
    }

    @Override
    public void shareText(String title, String subject, String text) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        startActivity(Intent.createChooser(intent, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        // Each event from ANRWatchDog is passed to reportCrash.
        new ANRWatchDog(6000).setANRListener(event -> reportCrash(event)).start();
        analytics = FirebaseAnalytics.getInstance(this);
        boardListener = new OutboxManager(this);
        reviewHelper = new SnapshotSaveSync(this);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // These four sensors are turned off in the game's configuration.
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useGyroscope = false;
        cfg.useRotationVectorSensor = false;
        // boardListener must exist before MainGame is built, because the game receives it.
        MainGame game = new MainGame(this, boardListener);
        initialize(game, cfg);
        // This activity is passed as both constructor arguments.
        this.poster = new BillingManager(this, this);
        // poster is created after initialize(game, cfg), so setReady runs once the game is already
        // registered.
        game.setReady(poster.isAdLoaded());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // OutboxManager is released on every pause, and only onCreate creates it.
        boardListener.release();
    }

    @Override
    protected void onStart() {
        // onStart runs each time the activity becomes visible, so the count also rises when the
        // app returns to the foreground.
        super.onStart();
        ((MyApplication) getApplication()).getLaunchPreferences().incrementLaunchCount();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive mode is reapplied each time the window regains focus.
            hideSystemUi();
        }
    }

    @Override
    public void showBanner() {
    }

    @Override
    public GameHost.Insets getInsets() {
        WindowInsets insets;
        // Root window insets exist from API 23 and are null until the view is attached. Below API
        // 28 the top system-window inset and the bottom stable inset are used. From API 28 the
        // display cutout's safe insets are used, and with no cutout, or on older APIs, the result
        // is (0, 0).
        if (Build.VERSION.SDK_INT >= 23 && (insets = getWindow().getDecorView().getRootWindowInsets()) != null) {
            if (Build.VERSION.SDK_INT < 28) {
                return new GameHost.Insets(insets.getSystemWindowInsetTop(), insets.getStableInsetBottom());
            }
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                return new GameHost.Insets(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom());
            }
        }
        return new GameHost.Insets(0, 0);
    }

    @Override
    public void showInterstitial() {
        // Signed-in players never see interstitials, even if an ad instance was created earlier.
        if (isSignedIn()) {
            return;
        }
        if (interstitialAds != null) {
            interstitialAds.showInterstitial();
        }
    }

    @Override
    public void destroyAds() {
        if (interstitialAds != null) {
            interstitialAds.destroy();
        }
    }

    @Override
    public int getAge() {
        return ((MyApplication) getApplication()).getLaunchPreferences().getAge();
    }

    /**
     * Game over calls setAdFree(true), which stores the pid entry if it is absent. isSignedIn then
     * returns true, so createAds and showInterstitial skip ads.
     */
    @Override
    public void onGameOver() {
        ((MyApplication) getApplication()).getLaunchPreferences().setAdFree(true);
    }
}
