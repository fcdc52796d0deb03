package app.billing;

import app.main.BillingCallback;
import app.main.BillingEvents;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the store's billing service and the remove-ads purchase. It takes no payment: a
 * purchase never completes, and each query tells the launcher the item is not owned
 * (onInterstitialClosed) unless a test's own setOwned call marked it owned (onGameOver).
 */
public class BillingManager implements BillingCallback {
    private static final Map<Context, Boolean> OWNED = new WeakHashMap<>();

    private final Activity activity;
    private final BillingEvents events;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingManager(Activity activity, BillingEvents events) {
        this.activity = activity;
        this.events = events;
        // The store answers the purchases query once connected, later on the main thread.
        handler.post(this::queryPurchases);
    }

    /**
     * For tests only: marks the remove-ads item as owned by this app's store account.
     */
    public static synchronized void setOwned(Context context, boolean owned) {
        OWNED.put(context.getApplicationContext(), owned);
    }

    private void queryPurchases() {
        boolean owned;
        synchronized (BillingManager.class) {
            owned = OWNED.getOrDefault(activity.getApplicationContext(), false);
        }
        if (owned) {
            events.onGameOver();
        } else {
            events.onInterstitialClosed();
        }
    }

    /**
     * Billing is supported: the store is there.
     */
    @Override
    public boolean isAdLoaded() {
        return true;
    }

    /**
     * null starts the purchase, which the stand-in never completes; the store then answers the
     * query as before. Other runnables run on the main thread.
     */
    @Override
    public void post(Runnable r) {
        if (r != null) {
            handler.post(r);
            return;
        }
        Log.i("BillingManager", "purchase started: no payment is taken");
        handler.post(this::queryPurchases);
    }
}
