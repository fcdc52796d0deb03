package app.main;

/**
 * Platform services the game calls into: ads, the store and web pages, the review, sharing and
 * settings.
 */
public interface GameHost extends AdService {

    void openPrivacyPolicy();

    void openHomePage();

    boolean isSignedIn();

    /**
     * Runs the given task on the rendering thread.
     */
    void runOnGlThread(Runnable r);

    void destroyAds();

    void loadAd();

    void showBanner();

    void requestReview();

    int getAge();

    boolean canAskForReview();

    void setAge(int age);

    void shareText(String title, String subject, String text);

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
    Insets getInsets();

    void setScreenName(String name);

    void createAds();

    void setDarkBackground(boolean enabled);

    void rateApp();
}
