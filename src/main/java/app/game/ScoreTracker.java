/*
 * Tracks achievements for the current GameField. Each update measures the lines cleared since the
 * previous call and adds them to a lifetime total. It then shows slide-in popups for first-time
 * clears of 1 to 6 lines, for point milestones and for total-line milestones. Flags and the total
 * are read from preferences in the constructor and written back as they change, but they are
 * flushed only in hide. setBoard must be called before update, because the goals and the line
 * baseline come from the board.
 */
package app.game;

import app.grid.GameField;
import app.grid.Notification;

import app.main.Milestones;
import app.main.MainGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.utils.Pool;

public class ScoreTracker {

    private final MainGame game = MainGame.getInstance();
    /**
     * Recycles Notification actors sized to 82% by 16.4% of the screen width and centered
     * horizontally.
     */
    private final Pool popupPool;
    private final String achievementText;
    private GameField board;
    private int pointGoal;
    private int lineGoal;
    private int totalLines;
    private int lastLineCount;
    private boolean singleLineDone;
    private boolean doubleLineDone;
    private boolean tripleLineDone;
    private boolean quadLineDone;
    private boolean quintLineDone;
    private boolean hexLineDone;

    public ScoreTracker() {
        // The lifetime line count survives restarts and defaults to 0.
        totalLines = game.getPrefs().getInteger("TOTAL_LINES_CLEARED", 0);
        popupPool = new Pool() {
            @Override
            protected Notification newObject() {
                Notification message = new Notification(game);
                message.setSize(MainGame.screenWidth * 0.82f, MainGame.screenWidth * 0.164f);
                message.setX((Gdx.graphics.getWidth() - message.getWidth()) / 2f);
                return message;
            }
        };
        achievementText = game.getBundle().get("achievement_unlocked");
        singleLineDone = game.getPrefs().getBoolean("1LINE_CLEARED", false);
        doubleLineDone = game.getPrefs().getBoolean("2LINE_CLEARED", false);
        tripleLineDone = game.getPrefs().getBoolean("3LINE_CLEARED", false);
        quadLineDone = game.getPrefs().getBoolean("4LINE_CLEARED", false);
        quintLineDone = game.getPrefs().getBoolean("5LINE_CLEARED", false);
        hexLineDone = game.getPrefs().getBoolean("6LINE_CLEARED", false);
    }

    /**
     * The change since the last update picks one case; 0 lines or more than 6 shows nothing. Every
     * first-time clear also sets the single-line flag, so a first clear of 3 lines means no
     * single-line popup later.
     */
    private void checkLineAchievement() {
        boolean show = false;
        String message = null;
        int lines = board.getLinesCleared() - lastLineCount;
        switch (lines) {
            case 1:
                if (!singleLineDone) {
                    singleLineDone = true;
                    show = true;
                    message = game.getBundle().get("single_line");
                    game.getPrefs().putBoolean("1LINE_CLEARED", true);
                }
                break;
            case 2:
                if (!doubleLineDone) {
                    singleLineDone = true;
                    doubleLineDone = true;
                    show = true;
                    message = game.getBundle().get("double_line");
                    game.getPrefs().putBoolean("1LINE_CLEARED", true);
                    game.getPrefs().putBoolean("2LINE_CLEARED", true);
                }

                break;
            case 3:
                if (!tripleLineDone) {
                    singleLineDone = true;
                    tripleLineDone = true;
                    show = true;
                    message = game.getBundle().get("triple_line");
                    game.getPrefs().putBoolean("1LINE_CLEARED", true);
                    game.getPrefs().putBoolean("3LINE_CLEARED", true);
                }

                break;
            case 4:
                if (!quadLineDone) {
                    singleLineDone = true;
                    quadLineDone = true;
                    show = true;
                    message = game.getBundle().get("quadruple_line");
                    game.getPrefs().putBoolean("1LINE_CLEARED", true);
                    game.getPrefs().putBoolean("4LINE_CLEARED", true);
                }
                break;
            case 5:
                if (!quintLineDone) {
                    singleLineDone = true;
                    quintLineDone = true;
                    show = true;
                    message = game.getBundle().get("quintuple_line");
                    game.getPrefs().putBoolean("1LINE_CLEARED", true);
                    game.getPrefs().putBoolean("5LINE_CLEARED", true);
                }
                break;
            case 6:
                if (!hexLineDone) {
                    singleLineDone = true;
                    hexLineDone = true;
                    show = true;
                    message = game.getBundle().get("hextuple_line");
                    game.getPrefs().putBoolean("1LINE_CLEARED", true);
                    game.getPrefs().putBoolean("6LINE_CLEARED", true);
                }
                break;
        }

        if (show) {
            showPopup(message);
        }
    }

    private void checkPointAchievement() {
        // A goal of 0 means every milestone is already passed. Timed modes never award point
        // goals.
        if (pointGoal == 0 || game.getGameMode().isTimed()) {
            return;
        }
        if (board.getScore() >= pointGoal) {
            showPopup(game.getBundle().format("got_n_points_in_mode", pointGoal, game.getGameModeName()));
            // The next goal is computed from the board's best score, not the current one.
            updatePointGoal();
        }
    }

    private void checkLineGoal() {
        if (lineGoal == 0) {
            return;
        }
        if (totalLines >= lineGoal) {
            showPopup(game.getBundle().format("clear_n_lines", lineGoal));
            updateLineGoal();
        }
    }

    private void updatePointGoal() {
        int best = board.getBestScore();
        pointGoal = 0;
        // Scans from the last entry to the first and keeps the last match, which is the
        // lowest-index goal above best. With goals {100, 500, 1000} and best 300 this gives 500; a
        // best of 1000 or more gives 0.
        for (int i = Milestones.POINT_GOALS.length - 1; i >= 0; i--) {
            if (best < Milestones.POINT_GOALS[i]) {
                pointGoal = Milestones.POINT_GOALS[i];
            }
        }
    }

    private void updateLineGoal() {
        lineGoal = 0;
        // Same scan as updatePointGoal, but against the lifetime line total.
        for (int i = Milestones.CLEAR_GOALS.length - 1; i >= 0; i--) {
            if (totalLines < Milestones.CLEAR_GOALS[i]) {
                lineGoal = Milestones.CLEAR_GOALS[i];
            }
        }
    }

    private void showPopup(String message) {
        // Each call adds its own actor, so popups triggered close together are on stage at the
        // same time.
        Notification messageActor = (Notification) popupPool.obtain();
        messageActor.setMessage(achievementText + message);
        // Starts at the top screen edge, out of view.
        messageActor.setY(Gdx.graphics.getHeight());
        // Target Y just inside the top edge of the viewport
        float viewportY = MainGame.getInstance().getViewport().y;
        float viewportHeight = MainGame.getInstance().getViewport().height;
        // Leaves a gap of 0.2 popup heights at the top. Viewport y 0, height 1000 and popup height
        // 80 give 904.
        float targetY = viewportY + viewportHeight - messageActor.getHeight() * 1.2f;
        // Slides in over 0.5 s, stays 5 s, slides back up, then is removed from the stage.
        messageActor.addAction(Actions.sequence(
                Actions.moveTo(messageActor.getX(), targetY, 0.5f),
                Actions.delay(5f),
                Actions.moveTo(messageActor.getX(), Gdx.graphics.getHeight(), 0.5f),
                Actions.removeActor(messageActor)));
        game.getStage().addActor(messageActor);
        game.getSoundManager().play(SoundEffect.ACHIEVEMENT);
    }

    public void update() {
        // The same difference is computed again in checkLineAchievement, so lastLineCount must
        // only advance after all checks.
        int lines = board.getLinesCleared() - lastLineCount;
        if (lines > 0) {
            totalLines += lines;
            // Stored at once but written to disk only when hide flushes.
            game.getPrefs().putInteger("TOTAL_LINES_CLEARED", totalLines);
        }
        checkPointAchievement();
        checkLineAchievement();
        // Runs after the total is raised, so lines from this update count toward the goal.
        checkLineGoal();
        lastLineCount = board.getLinesCleared();
    }

    public void setBoard(GameField board) {
        this.board = board;
        // Goals are recomputed for each board from its best score and the lifetime line total.
        updatePointGoal();
        updateLineGoal();
        // Sets the baseline so lines the board already reports are not added to the totals.
        lastLineCount = board.getLinesCleared();
    }

    public void hide() {
        game.getPrefs().flush();
    }

}
