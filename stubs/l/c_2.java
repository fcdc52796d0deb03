package l;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Stand-in for androidx core-splashscreen's SplashScreen: c is installSplashScreen, d is
 * setKeepOnScreenCondition (the content is not drawn while the condition holds).
 */
public final class c_2 {
    private final Activity activity;

    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    private c_2(Activity activity) {
        this.activity = activity;
    }

    public static c_2 c(Activity activity) {
        return new c_2(activity);
    }

    public void d(KeepOnScreenCondition condition) {
        ViewTreeObserver observer = activity.findViewById(android.R.id.content).getViewTreeObserver();
        observer.addOnPreDrawListener(() -> !condition.shouldKeepOnScreen());
    }
}
