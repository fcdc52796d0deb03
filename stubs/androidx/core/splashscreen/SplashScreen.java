package androidx.core.splashscreen;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Stand-in for androidx core-splashscreen's SplashScreen: while the condition holds, the content
 * is not drawn. The library itself is served, but its resources need the API 31 splash-screen
 * attributes, which the Android framework that Debian's aapt builds against (API 29) lacks.
 */
public final class SplashScreen {
    private final Activity activity;

    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    private SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public static SplashScreen installSplashScreen(Activity activity) {
        // Unlike the library, this shows no splash and sets no theme.
        return new SplashScreen(activity);
    }

    public void setKeepOnScreenCondition(KeepOnScreenCondition condition) {
        ViewTreeObserver observer = activity.findViewById(android.R.id.content).getViewTreeObserver();
        observer.addOnPreDrawListener(() -> !condition.shouldKeepOnScreen());
    }
}
