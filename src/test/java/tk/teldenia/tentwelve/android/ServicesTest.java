/*
 * Drives the app through AppDriver to check how it works with the ads, billing, review and games
 * classes. A score made and submitted while signed out must reach the leaderboard only on a later
 * start, when the leaderboards button is tapped, and that tap must also open the leaderboards
 * screen. The billing answer to the purchases query decides what a timed game over starts: an
 * interstitial when the item is not owned, or the review flow when it is owned and the launch
 * count reaches seven. Buttons are found by skin style and labels by bundle text.
 */
package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.teldenia.tentwelve.android.AppDriver.game;

import ads.InterstitialAdsImpl;

import app.billing.BillingManager;
import app.grid.GameField;

import figure.Figure;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;

import com.google.android.play.core.review.ReviewManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Leaderboards and scores through the games stand-in, the review, interstitials and the remove-ads
 * purchase through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /** The first ImageButton of the skin style (the bottom bar's, or the first mode's timed one). */
    private static Actor button(String style) {
        // Matches by identity with the skin's style object and takes the first matching actor in
        // the order AppDriver.actors returns them.
        Object s = game().getSkin().get(style, ImageButton.ImageButtonStyle.class);
        return AppDriver.actors(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == s).get(0);
    }

    /** Starts the first timed mode and lets its 90 seconds run out. */
    private static void timedGameOver(AppDriver app) {
        // Idles two seconds past the 90 second run, so the game-over text is present when the
        // check runs.
        app.tap(button("timed")).idle(92);
        assertTrue(AppDriver.texts().contains(game().getBundle().get("gameover")));
    }

    @Test
    public void scoreKeptSignedOutIsSentAfterSignInThenLeaderboardsOpen() {
        AppDriver first = AppDriver.startWithAge();
        first.tap(game().getBundle().get("basic")).idle(1);
        GameField board = (GameField) AppDriver.actors(a -> a instanceof GameField).get(0);
        Figure figure = (Figure) AppDriver.actors(a -> a instanceof Figure).get(0);
        Vector2 from = AppDriver.screenCentre(figure);
        // The cell side in stage units: board width divided by the number of cells per side.
        float cell = board.getWidth() / board.getSize();
        // A dragged figure sits one block above the finger: aim it at the lower left corner.
        Vector2 to = board.localToStageCoordinates(new Vector2(figure.getBlocks().length * cell / 2, 1 - cell));
        // drag takes screen coordinates, so the stage point is converted in place.
        game().getStage().stageToScreenCoordinates(to);
        first.drag(from.x, from.y, to.x, to.y);
        int score = board.getScore();
        // A positive score proves the figure was placed.
        assertTrue(score > 0);
        // Leaving the app submits the score signed out; the activity's pause saves the store.
        first.controller.pause();
        LeaderboardsClient leaderboards = PlayGames.getLeaderboardsClient(first.launcher);
        // Zero shows that nothing reached the leaderboard while signed out.
        assertEquals(0, leaderboards.getScore("BASIC"));

        // A second start over the same stored data. Tapping leaderboards must send the kept score
        // before the screen opens.
        AppDriver second = AppDriver.startWithAge();
        second.tap(button("leaderboards"));
        assertEquals(score, leaderboards.getScore("BASIC"));
        ShadowActivity.IntentForResult shown = shadowOf(second.launcher).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARDS, shown.intent.getAction());
        // The leaderboards screen must be started for a result with request code 9004.
        assertEquals(9004, shown.requestCode);
    }

    @Test
    public void unpaidPurchaseKeepsTheInterstitialAtGameOver() {
        AppDriver app = AppDriver.startWithAge();
        // The BillingManager here never completes a purchase. With nothing marked owned, it
        // answers the query as not owned.
        app.tap(button("cart"));
        assertFalse(game().isAdLoaded());
        assertFalse(AppDriver.texts().contains(game().getBundle().get("thank_for_support")));
        // Turning sound off keeps the game and its ad service going.
        app.tap(button("sound"));
        assertFalse(game().getPrefs().getBoolean("sound", true));
        timedGameOver(app);
        // Exactly one activity, the interstitial, starts at game over. The null from the next call
        // proves nothing else followed.
        assertEquals(InterstitialAdsImpl.ACTION_INTERSTITIAL, shadowOf(app.launcher).getNextStartedActivity().getAction());
        assertNull(shadowOf(app.launcher).getNextStartedActivity());
    }

    @Test
    public void ownedAppThanksShowsNoInterstitialAndAsksReviewOnSeventhLaunch() {
        // A first start and pause write the preferences, so LAUNCHES can be set to 6 before the
        // next start, which makes that start the seventh.
        AppDriver.startWithAge().controller.pause();
        game().getPrefs().putInteger("LAUNCHES", 6).flush();
        // Marked owned before the start, because BillingManager queries purchases from a runnable
        // its constructor posts.
        BillingManager.setOwned(RuntimeEnvironment.getApplication(), true);
        AppDriver app = AppDriver.startWithAge();
        app.tap(button("cart"));
        assertTrue(AppDriver.texts().contains(game().getBundle().get("thank_for_support")));
        app.tap(game().getBundle().get("close"));
        timedGameOver(app);
        // With the item owned, game over starts the review flow instead of an interstitial, and
        // nothing else.
        assertEquals(ReviewManager.ACTION_REVIEW, shadowOf(app.launcher).getNextStartedActivity().getAction());
        assertNull(shadowOf(app.launcher).getNextStartedActivity());
        // The review time must be stored as a positive value.
        assertTrue(game().getPrefs().getLong("REVIEW_TIME", 0) > 0);
    }
}
