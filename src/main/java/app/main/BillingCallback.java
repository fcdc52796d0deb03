/*
 * Interface through which callers ask whether an ad has loaded and hand over runnables to post.
 */
package app.main;

public interface BillingCallback {
    boolean isAdLoaded();
    void post(Runnable r);
}
