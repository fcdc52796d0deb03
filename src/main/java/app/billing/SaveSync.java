package app.billing;

/**
 * The in-app review. Callers can check canAskForReview before calling requestReview.
 */
public interface SaveSync {
    boolean canAskForReview();
    void requestReview();
}
