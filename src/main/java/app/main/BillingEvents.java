/*
 * Interface with two callbacks: an interstitial has closed, and the game is over.
 */
package app.main;

public interface BillingEvents {
    void onInterstitialClosed();

    void onGameOver();
}
