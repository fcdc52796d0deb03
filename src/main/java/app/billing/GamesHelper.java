/*
 * Sends achievement unlocks and leaderboard scores to Play Games Services, and keeps them in a
 * ScoreStore whenever the player is not signed in or a submission fails. The constructor
 * initializes the SDK and starts a silent authentication check. A successful check sets signedIn
 * and sends what the store holds. checkSignIn starts an interactive sign-in and keeps a callback
 * to run once it succeeds. Submissions read signedIn at call time, so any call made before a check
 * completes goes to the store and is sent later by syncPending.
 */
package app.billing;

import app.grid.GameMode;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.EnumMap;

public class GamesHelper {

    private final Activity activity;
    private final ScoreStore store;
    private final EnumMap<GameMode,String> leaderboardIds;
    private final GamesSignInClient client;
    /**
     * Set only by the two authentication listeners. It starts false, so early submissions are
     * stored rather than sent.
     */
    private boolean signedIn = false;
    /**
     * Set by checkSignIn and cleared only after it has run on a successful sign-in, from either
     * listener. A failed interactive sign-in leaves it in place.
     */
    private Runnable pendingCallback;

    public GamesHelper(Activity activity, ScoreStore store, EnumMap<GameMode,String> leaderboardIds) {
        this.activity = activity;
        this.store = store;
        this.leaderboardIds = leaderboardIds;
        PlayGamesSdk.initialize(activity);
        client = PlayGames.getGamesSignInClient(activity);
        // The listener runs later and asynchronously. Until it does, isSignedIn returns false.
        client.isAuthenticated().addOnCompleteListener(this::onSignInResult);
    }

    private void showError(Exception e, String apiName) {
        // Stays 0 for any exception that is not an ApiException. The format then receives the API
        // name, this status and the exception, in that order.
        int status = 0;
        if (e instanceof ApiException) {
            status = ((ApiException) e).getStatusCode();
        }
        String msg = activity.getString(StringIds.errorMessageFormat, apiName, status, e);
        // For API_NOT_CONNECTED no dialog is shown, even though the message has already been built.
        if (status == CommonStatusCodes.API_NOT_CONNECTED) {
            return;
        }
        // Failures while showing the dialog, for example on a finishing activity, are swallowed.
        try {
            new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
        } catch (Throwable ignore) {
        }
    }

    private void onSignInResult(Task<AuthenticationResult> task) {
        // The && short-circuits, so getResult is never called on a failed task, where it would
        // throw.
        if (task.isSuccessful() && task.getResult().isAuthenticated()) {
            signedIn = true;
            onSignedIn();
        } else {
            signedIn = false;
        }
    }

    private void startLeaderboardsIntent(Intent intent) {
        try {
            activity.startActivityForResult(intent, 9004);
        } catch (Throwable ignore) {
            // If no activity can start the intent, a fallback dialog is shown. setMessage takes
            // the resource id directly.
            try {
                new AlertDialog.Builder(activity)
                        .setMessage(StringIds.errorNoActivityForSignIn)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            } catch (Throwable ignore2) {
            }
        }
    }

    private void onSignInError(Exception e) {
        // Leaderboard intent failures are also reported through here, labelled with the sign-in
        // failure string.
        showError(e, activity.getString(StringIds.errorSignInFailed));
    }

    private void showSignInUnavailable() {
        try {
            new AlertDialog.Builder(activity)
                    .setMessage(StringIds.signInUnavailableMessage)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
        } catch (Throwable ignore) {
        }
    }

    private void onConnectResult(Task<AuthenticationResult> task) {
        if (task.isSuccessful() && task.getResult().isAuthenticated()) {
            signedIn = true;
            // Called without an isDirty check because syncPending performs that check itself.
            syncPending();
            if (pendingCallback != null) {
                pendingCallback.run();
                pendingCallback = null;
            }
        } else {
            // The dialog is posted to the UI thread rather than built inside the task listener.
            activity.runOnUiThread(this::showSignInUnavailable);
        }
    }

    private void onAchievementResult(String achievementId, Task<Void> task) {
        if (!task.isSuccessful()) {
            // A failed unlock is put back in the store, so the next sync retries it.
            store.addAchievement(achievementId);
        }
    }

    private void onScoreResult(GameMode gameMode, int score, Task<Void> task) {
        if (!task.isSuccessful()) {
            // A failed submission is stored again, so the next sync resends it.
            store.updateScore(gameMode, score);
        }
    }



    private void onSignedIn() {
        if (store.isDirty()) {
            syncPending();
        }
        if (pendingCallback != null) {
            pendingCallback.run();
            pendingCallback = null;
        }
    }

    private void syncPending() {
        // This guard matters: when signed out, each submit would add to the store and reset would
        // then wipe it, losing the entries.
        if (!isSignedIn()) {
            return;
        }
        if (store.isDirty()) {
            for (String achievementId : store.getAchievements()) {
                submitAchievement(achievementId);
            }
            for (GameMode gameMode : GameMode.values()) {
                int score = store.getScore(gameMode);
                // Scores of 0 or less are skipped. For example, a stored 1200 is sent, while 0 is
                // not. reset runs right after the submits start, and failures re-add themselves
                // through the result listeners.
                if (score > 0) {
                    submitScore(gameMode, score);
                }
            }
            store.reset();
        }
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /**
     * Only persists the store and does not submit anything.
     */
    public void flushPending() {
        store.save();
    }

    public void showLeaderboards() {
        PlayGames.getLeaderboardsClient(activity)
                .getAllLeaderboardsIntent()
                .addOnSuccessListener(this::startLeaderboardsIntent)
                .addOnFailureListener(this::onSignInError);
    }

    public void checkSignIn(Runnable callback) {
        // Replaces any earlier callback that has not yet run.
        this.pendingCallback = callback;
        client.signIn().addOnCompleteListener(this::onConnectResult);
    }

    public void submitAchievement(String achievementId) {
        if (isSignedIn()) {
            PlayGames.getAchievementsClient(activity)
                    .unlock(achievementId)
                    .addOnCompleteListener(task -> onAchievementResult(achievementId, task));
        } else {
            store.addAchievement(achievementId);
        }
    }


    public void submitScore(GameMode gameMode, int score) {
        if (isSignedIn()) {
            String leaderboardId = leaderboardIds.get(gameMode);
            // Checked only when signed in. Signed-out scores are stored whatever the mapping, so a
            // missing id shows up at sync time.
            if (leaderboardId == null) {
                throw new IllegalStateException("No leaderboardId for game mode " + gameMode.name());
            }
            PlayGames.getLeaderboardsClient(activity)
                    .submitScore(leaderboardId, score)
                    .addOnCompleteListener(task -> onScoreResult(gameMode, score, task));
        } else {
            store.updateScore(gameMode, score);
        }
    }
}
