/*
 * Decides when to show an interstitial through the given AdService, using a round count, a check
 * count and the time of the last recorded round. Nothing is shown while MainGame reports an ad as
 * loaded.
 */
package app.game;

import app.main.AdService;
import app.main.MainGame;

public class AdController {

    private final AdService adService;
    private int roundCount;
    private int checkCount;
    private long lastRoundTime;

    public AdController(AdService adService) {
        this.adService = adService;
    }

    private boolean shouldShowAd() {
        if (MainGame.getInstance().isAdLoaded()) {
            return false;
        }
        // True before any round is recorded, on every other check (checkCount 0, 2, 4…), or when
        // more than five minutes have passed since recordRound.
        return (roundCount == 0 || checkCount % 2 == 0 || System.currentTimeMillis() - lastRoundTime > 300000);
    }

    public void recordRound() {
        roundCount++;
        lastRoundTime = System.currentTimeMillis();
    }

    public void maybeShowInterstitial() {
        if (MainGame.getInstance().isAdLoaded()) {
            return;
        }
        if (roundCount == 0) {
            adService.showInterstitial();
        }
    }

    public boolean tryShowAd() {
        boolean showAd = shouldShowAd();
        checkCount++;
        if (showAd) {
            adService.showInterstitial();
            return true;
        }
        return false;
    }

}
