package app.billing;

import app.grid.GameMode;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Scores and achievements waiting to be sent: the best score per mode and the achievement ids.
 * save() writes them to SharedPreferences, from which the next start reads them back.
 */
public class ScoreStore {
    private static final String ACHIEVEMENTS = "achievements";

    private final SharedPreferences prefs;
    private final EnumMap<GameMode,Integer> scores = new EnumMap<>(GameMode.class);
    private final Set<String> achievements = new HashSet<>();

    public ScoreStore(Context context) {
        prefs = context.getSharedPreferences("score_store", Context.MODE_PRIVATE);
        // The empty default keeps a first start, with nothing stored, from passing null to addAll.
        achievements.addAll(prefs.getStringSet(ACHIEVEMENTS, Collections.emptySet()));
        for (GameMode gameMode : GameMode.values()) {
            // Going through updateScore drops a stored 0, so a mode with nothing saved stays out
            // of scores and isDirty() stays false.
            updateScore(gameMode, prefs.getInt(gameMode.name(), 0));
        }
    }

    public boolean isDirty() {
        return !achievements.isEmpty() || !scores.isEmpty();
    }

    public Set<String> getAchievements() {
        // The live set, not a copy: what callers add or remove here is what save() writes.
        return achievements;
    }

    /**
     * 0 when no score is waiting for the mode.
     */
    public int getScore(GameMode gameMode) {
        return scores.getOrDefault(gameMode, 0);
    }

    public void reset() {
        achievements.clear();
        scores.clear();
    }

    public void addAchievement(String achievementId) {
        achievements.add(achievementId);
    }

    /**
     * Keeps only the best score of each mode.
     */
    public void updateScore(GameMode gameMode, int score) {
        // A score of 0 or below is never kept, since getScore reports 0 for a mode with nothing
        // waiting.
        if (score > getScore(gameMode)) {
            scores.put(gameMode, score);
        }
    }

    public void save() {
        // Clearing first drops keys of modes emptied by reset(), so they do not return on the next
        // start.
        SharedPreferences.Editor editor = prefs.edit().clear();
        // A fresh set, so later changes to achievements do not reach the one handed to the editor.
        editor.putStringSet(ACHIEVEMENTS, new HashSet<>(achievements));
        for (Map.Entry<GameMode,Integer> entry : scores.entrySet()) {
            editor.putInt(entry.getKey().name(), entry.getValue());
        }
        // apply() updates memory at once and writes to disk in the background, reporting no
        // failure.
        editor.apply();
    }
}
