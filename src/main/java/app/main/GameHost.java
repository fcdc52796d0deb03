package app.main;

/**
 * Platform services the game calls into: sign-in, ads, logging and settings.
 */
public interface GameHost extends AdService {

    void signIn();

    void signOut();

    boolean isSignedIn();

    /**
     * Runs the given task on the rendering thread.
     */
    void runOnGlThread(Runnable r);

    void exitGame();

    void loadAd();

    void showBanner();

    void hideAd();

    int getStoredScore();

    boolean isAdReady();

    void setBannerOffset(int height);

    void logEvent(String eventName, String key, String value);

    /**
     * Screen insets at the bottom and the top; computeCanvasRect subtracts both from the display
     * height.
     */
    class Insets {

        public Insets(int bottomMargin, int topMargin) {

            this.bottomMargin = bottomMargin;
            this.topMargin = topMargin;
        }

        public final int bottomMargin;
        public final int topMargin;
    }
    Insets getBannerSize();

    void setScreenName(String name);

    void showAchievements();

    void setSoundEnabled(boolean enabled);

    void rateApp();
}
