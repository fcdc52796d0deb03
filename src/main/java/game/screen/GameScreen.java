/*
 * Runs one round of a block-placement puzzle. Figures from a dispenser row are dropped onto a
 * square field, and each accepted drop updates the HUD, adds bonus time in timed modes, and checks
 * whether any remaining figure still fits. The shared state field (GAME, PAUSE, GAME_OVER) is read
 * and written by the key handler, the placement listener, the pause, restart and game-over dialogs
 * and the no-moves panel. Each overlay installs its own input processor. Progress is stored in
 * Preferences under keys built from the game mode's name: show() restores it, while pause(),
 * hide(), every third placement and the menu buttons save it.
 */
package game.screen;

import app.grid.FadePanel;
import app.grid.FigureRow;
import app.grid.GameField;
import app.grid.GameState;
import app.grid.HudPanel;

import app.game.Listener;
import app.game.ProtectedCounter;
import app.game.SoundEffect;
import app.game.TimerActor;

import app.main.MainGame;

import figure.Figure;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class GameScreen extends BaseScreen {

    /**
     * Row of figures the player drags from; it reports drops to the placement listener and uses
     * the board as its validator.
     */
    private final FigureRow dispenser;

    /**
     * Holds the remaining time only while it is encoded into, or decoded from, the mode's _TIMER
     * preference; it is used only in timed modes.
     */
    private final ProtectedCounter timerStore = new ProtectedCounter();
    /**
     * Assigned last in the constructor; the listeners above that read it run only after
     * construction.
     */
    private final TimerActor timerBar;

    /**
     * Created on the first show(); the key handler's GAME branch calls pauseDialog.show(), so
     * input must not reach it before show() has run.
     */
    private PauseDialog pauseDialog;

    /**
     * Both overlays are created lazily on first use and then reused for the rest of the screen's
     * life.
     */
    private GameOverDialog gameOverDialog;
    private NoMovesPanel noMovesPanel;

    /**
     * Holds the undo button, the board and, in timed modes, the timer; the enter and exit
     * animations scale it about its center.
     */
    private final Group boardGroup = new Group();
    private final GameField board;
    private final HudPanel scoreBar;
    /**
     * Shared by the key handler, the placement listener and every overlay; show() and
     * startNewGame() set it to GAME, and checkGameOver() or the timer can move it to GAME_OVER.
     */
    private GameState state;
    /**
     * The HUD's best score as it stood when the round began; the game-over dialog compares the
     * final score with it, because the HUD best may already have risen to the current score during
     * play.
     */
    private int bestScore;
    /**
     * Main input chain; NoMovesPanel.hidePanel reinstalls it after the panel's own chain.
     */
    private final InputProcessor inputHandlers;

    private final ImageButton undoButton;
    /**
     * Milliseconds added by the most recent placement. Each placement overwrites it, so an undo
     * refunds only the latest bonus and then resets it to 0. Outside timed modes it stays 0.
     */
    private int bonusTime = 0;

    public GameScreen() {

        // Number of cells per side of the field for the current mode.
        int size = game.getGameMode().getSize();

        board = new GameField(size, game);

        scoreBar = new HudPanel(game);

        Listener placementListener = new Listener() {
            // Counts accepted placements for this screen instance; it is not reset by
            // startNewGame().
            private int placements = 0;

            @Override
            public void onEvent(Figure figure) {
                if (board.placePiece(figure)) {
                    game.getSoundManager().play(SoundEffect.PLACE);
                    if (game.getGameMode().isTimed()) {
                        // Reads the HUD's previous line total before animateLines below passes it
                        // the new one. For example, HUD 4 and board 6 give 2 lines, so bonusTime
                        // is 2000 ms; a drop that clears nothing sets bonusTime to 0.
                        int linesGained = board.getLinesCleared() - scoreBar.getLines();
                        bonusTime = linesGained * 1_000;
                        timerBar.addTime(bonusTime);
                    }
                    scoreBar.animateLines(board.getLinesCleared());
                    scoreBar.animateScore(board.getScore());

                    // The HUD best is only raised, never lowered, and only when the board's best
                    // exceeds it.
                    if (scoreBar.getBest() < board.getBestScore()) {
                        scoreBar.animateBest(board.getBestScore());
                    }

                    game.getScoreTracker().update();
                    // The placed figure is removed before checkGameOver() so that it is not
                    // counted as a candidate that still fits.
                    dispenser.removeFigure(figure);
                    checkGameOver();

                    // GAME_OVER here means no remaining figure fits. The no-moves panel is shown
                    // rather than the final dialog, so the player can still undo the last move.
                    if (state == GameState.GAME_OVER) {
                        showNoMovesPanel();
                    } else {
                        // Save after every third placement
                        if (++placements % 3 == 0) {
                            // Runs on placements 3, 6, 9 and so on. Rejected drops do not count,
                            // and saving is skipped on the placement that ends the game.
                            saveState();
                        }
                    }
                } else {
                    // A rejected drop plays the error sound and sends the figure back to where it
                    // came from.
                    game.getSoundManager().play(SoundEffect.WRONG);
                    figure.moveBack();
                }
            }
        };

        dispenser = new FigureRow(placementListener);
        dispenser.setValidator(board);

        undoButton = new ImageButton(game.getSkin(), "undo");
        undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the left button, or a touch, triggers undo.
                if (event.getButton() != Buttons.LEFT) {
                    return;
                }

                if (undoButton.isDisabled()) {
                    return;
                }

                game.getSoundManager().play(SoundEffect.CLICK);
                // Undo needs a placement on the board to revert and a dispenser that is ready. The
                // board, the HUD, the time bonus and the dispenser figures are all rolled back
                // together.
                if (board.isPlaced() && dispenser.isReady()) {
                    board.undo();
                    scoreBar.animateLines(board.getLinesCleared());
                    scoreBar.animateScore(board.getScore());

                    timerBar.addTime(-bonusTime);
                    bonusTime = 0;

                    dispenser.reloadFigures();
                }
                // The button is disabled after every click, even when nothing was undone, so it
                // gives one step of undo per enable.
                undoButton.setDisabled(true);
            }
        });

        dispenser.setConfirmButton(undoButton);

        // The stage comes first, so UI actors see events before the key adapter. The adapter
        // returns true for every key, so it consumes all key events that reach it.
        InputProcessor[] inputs = {stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Escape or Back toggles between GAME and PAUSE; once the game is over, it leaves
                // for the menu instead.
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    switch (state) {
                        case GAME:
                            state = GameState.PAUSE;
                            // The current score is reported to the board listener each time the
                            // game is paused.
                            game.getBoardListener().onScored(game.getGameMode(), board.getScore());
                            pauseDialog.show();
                            break;
                        case PAUSE:
                            state = GameState.GAME;
                            if (game.getGameMode().isTimed()) {
                                timerBar.start();
                            }
                            pauseDialog.hide();
                            break;
                        case GAME_OVER:
                            game.showMenuScreen();
                            break;
                    }
                }
                return true;
            }
        }};
        inputHandlers = new InputMultiplexer(inputs);

        BitmapFont font = game.getSkin().getFont("default-font");

        AtlasRegion timerBackground = game.getThemeAssets().getAtlas().findRegion("timer_bg");
        // Each round starts with 90 000 ms, that is 90 seconds; onTimeExpired() runs when the bar
        // runs out.
        timerBar = new TimerActor(90_000, font, timerBackground);
        timerBar.setFinishListener(this::onTimeExpired);
    }

    /**
     * Scans the dispenser slots, skips empty (null) ones, and returns as soon as one figure fits,
     * trying rotations only if the mode allows them. If none fits, including when every slot is
     * null, state becomes GAME_OVER. The method never sets state back to GAME.
     */
    private void checkGameOver() {
        Figure[] figures = dispenser.getFigures();
        for (int i = 0; i < figures.length; i++) {
            Figure figure = figures[i];
            if (figure != null) {
                if (board.canPlace(figure, game.getGameMode().isRotatable())) {
                    return;
                }
            }
        }
        state = GameState.GAME_OVER;
    }

    /**
     * Wraps the static helper as a Runnable so it can be queued with Actions.run.
     */
    private final Runnable stopRenderingAction = () -> stopContinuousRendering();

    /**
     * Switches libGDX to on-demand rendering. requestRendering() forces one more frame, so the
     * latest change is still drawn.
     */
    private static void stopContinuousRendering() {
        Gdx.graphics.setContinuousRendering(false);
        Gdx.graphics.requestRendering();
    }

    /**
     * Ends a timed round when the clock hits zero. cancelTouchFocus() stops any drag in progress,
     * and an open no-moves panel is dismissed so the game-over dialog is the only overlay.
     */
    private void onTimeExpired() {
        state = GameState.GAME_OVER;
        stage.cancelTouchFocus();
        if (noMovesPanel != null && noMovesPanel.isShown()) {
            noMovesPanel.hidePanel();
        }
        showGameOverDialog();
    }

    /**
     * Restores the board, its undo snapshot, the dispenser figures and the dispenser snapshot in
     * that order. It then checks the restored figures against the restored board. Any exception
     * during restore falls back to an empty board, 90 seconds on the clock and a fresh set of
     * figures.
     */
    private void restoreSavedState() {
        try {
            board.loadGame(game.getPrefs(), game.getGameMode());
            board.loadUndo(game.getPrefs().getString(game.getGameMode().name() + "_PREV"), game.getGameMode());
            dispenser.restoreFigures(game.getPrefs().getString(game.getGameMode().name() + "_DISPENSER"));
            dispenser.loadSnapshot(game.getPrefs().getString(game.getGameMode().name() + "_DISPENSER_PREV"));
            checkGameOver();

            if (game.getGameMode().isTimed()) {
                new ProtectedCounter().restore(game.getPrefs().getString(game.getGameMode().name() + "_TIMER"), game.getGameMode().name());
                // The timer text is decoded with the mode name, the same value saveState() passes
                // to encode().
                timerStore.restore(game.getPrefs().getString(game.getGameMode().name() + "_TIMER"), game.getGameMode().name());
                int remaining = timerStore.getCounter();
                // A saved clock at zero marks the round as over, so show() replaces it with a new
                // game.
                if (remaining == 0) {
                    state = GameState.GAME_OVER;
                }
                timerBar.setTime(remaining);
            }
        } catch (Exception ex) {
            board.clear();
            timerBar.setTime(90_000);
            dispenser.clear();
            dispenser.addFigures();
        }
    }

    /**
     * Clears the board and dispenser, zeroes the HUD and records the current HUD best as this
     * round's baseline. The clock is reset to 90 seconds and started only in timed modes.
     */
    private void startNewGame() {
        board.clear();
        dispenser.clear();
        scoreBar.setScore(0);
        scoreBar.setLines(0);
        bestScore = scoreBar.getBest();
        dispenser.addFigures();
        if (game.getGameMode().isTimed()) {
            bonusTime = 0;
            timerBar.setTime(90_000);
            timerBar.start();
        }
        state = GameState.GAME;
    }

    /**
     * Writes each key that restoreSavedState() reads: the mode name for the board, plus _PREV,
     * _DISPENSER, _DISPENSER_PREV and, in timed modes, _TIMER. It also writes _BEST. flush()
     * commits the values to storage.
     */
    private void saveState() {
        Preferences prefs = game.getPrefs();

        String dispenserState = dispenser.serialize();
        String boardState = board.getSaveText(game.getGameMode());

        prefs.putString(game.getGameMode().name() + "_DISPENSER", dispenserState);
        prefs.putString(game.getGameMode().name() + "_DISPENSER_PREV", dispenser.serializeSnapshot());
        prefs.putString(game.getGameMode().name(), boardState);
        prefs.putString(game.getGameMode().name() + "_PREV", board.getUndoText(game.getGameMode()));
        prefs.putString(game.getGameMode().name() + "_BEST", board.getBestScoreText(game.getGameMode()));

        if (game.getGameMode().isTimed()) {
            // The remaining time goes through timerStore so it is stored in the same encoded form
            // that restoreSavedState() decodes.
            timerStore.setCounter(timerBar.getRemainingTime());
            prefs.putString(game.getGameMode().name() + "_TIMER", timerStore.encode(game.getGameMode().name()));
        }

        prefs.flush();
    }

    private void animateEnter() {
        // Pending actions are cleared first so that repeated shows do not stack animations on top
        // of each other.
        boardGroup.clearActions();
        root.clearActions();
        scoreBar.clearActions();
        dispenser.clearActions();

        boardGroup.setScale(0f);
        boardGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.pow5Out));

        // The score bar starts just above the top of the root. It slides to the same y that show()
        // gives it: root height minus 0.18 × screenWidth.
        scoreBar.setPosition(scoreBar.getX(), root.getTop() + scoreBar.getHeight());
        scoreBar.addAction(Actions.moveTo(
                scoreBar.getX(), root.getHeight() - MainGame.screenWidth * 0.18f,
                0.4f, Interpolation.pow2Out));

        // The first moveTo has no duration, so it jumps instantly below the screen. The second
        // moveTo captured dispenser.getY() when it was built, so the dispenser slides back to the
        // position show() set.
        dispenser.addAction(Actions.sequence(
                Actions.moveTo(dispenser.getX(), -dispenser.getHeight() - root.getY()),
                Actions.moveTo(dispenser.getX(), dispenser.getY(), 0.4f, Interpolation.pow2Out)
        ));
    }

    /**
     * Reports the final score to the board listener before the dialog opens.
     */
    private void showGameOverDialog() {
        if (gameOverDialog == null) {
            gameOverDialog = new GameOverDialog();
        }
        game.getBoardListener().onScored(game.getGameMode(), board.getScore());
        gameOverDialog.show();
    }

    /**
     * Plays the enter animation in reverse. The runnable is queued on the stage after a 0.4 s
     * delay that matches the animation length, so clearing the actors' actions does not cancel it.
     */
    private void animateExit(Runnable runnable) {
        root.clearActions();
        scoreBar.clearActions();
        dispenser.clearActions();

        boardGroup.addAction(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.pow5In));

        scoreBar.addAction(Actions.moveTo(scoreBar.getX(),
                Gdx.graphics.getHeight() - root.getY(), 0.4f, Interpolation.pow2In));
        dispenser.addAction(Actions.moveTo(dispenser.getX(),
                -dispenser.getHeight() - root.getY(), 0.4f, Interpolation.pow2In));

        stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(runnable)));
    }

    /**
     * Stops the clock in timed modes, so time does not run out while the player chooses between
     * undo and exit.
     */
    private void showNoMovesPanel() {
        if (game.getGameMode().isTimed()) {
            timerBar.stop();
        }
        if (noMovesPanel == null) {
            noMovesPanel = new NoMovesPanel();
        }
        noMovesPanel.showPanel();
    }

    /**
     * Called when the app loses focus. The pause dialog appears only if a round is running, not
     * over a finished game, and the state is saved in every case.
     */
    @Override
    public void pause() {
        game.getBoardListener().onScored(game.getGameMode(), board.getScore());
        if (game.getGameMode().isTimed()) {
            timerBar.stop();
        }

        if (state == GameState.GAME) {
            state = GameState.PAUSE;
            pauseDialog.show();
        }

        saveState();
        game.getScoreTracker().hide();
    }

    /**
     * Order matters here: the layout is sized first, then the saved game is restored, then the HUD
     * is filled from the restored board. A restored round that is already over is replaced by a
     * new game before input is installed.
     */
    @Override
    public void show() {
        super.show();

        state = GameState.GAME;
        Gdx.graphics.setContinuousRendering(true);

        if (pauseDialog == null) {
            pauseDialog = new PauseDialog();
        }
        boardGroup.clear();
        boardGroup.setSize(root.getWidth(), root.getHeight());
        boardGroup.setOrigin(Align.center);

        // Integer division rounds the board down to a whole number of pixels per cell. For
        // example, a screenWidth of 1080 gives 1015 px; 1015 / 8 = 126, and 126 × 8 = 1008 px for
        // an 8-cell field.
        int boardPixels = (int) (MainGame.screenWidth * 0.94f) / board.getSize() * board.getSize();
        board.setSize(boardPixels, boardPixels);
        board.setPosition(
                (root.getWidth() - boardPixels) / 2f,
                (root.getHeight() - boardPixels) / 2f);

        scoreBar.setSize(MainGame.screenWidth * 0.98f, MainGame.screenWidth * 0.16f);
        undoButton.setSize(MainGame.screenWidth * 0.184f, MainGame.screenWidth * 0.184f);
        undoButton.setPosition(
                board.getRight() - undoButton.getWidth(),
                board.getTop() + MainGame.screenWidth * 0.08f);

        dispenser.clear();
        // Each dispenser block is the same size as one board cell, so a dragged figure matches the
        // grid.
        dispenser.setBlockSize((int) (board.getWidth() / game.getGameMode().getSize()));
        // The dispenser fills the strip between the bottom of the screen and the bottom of the
        // board.
        dispenser.setSize(board.getWidth(), board.getY());
        dispenser.setPosition((root.getWidth() - dispenser.getWidth()) / 2f, 0);
        dispenser.setRotatable(game.getGameMode().isRotatable());

        // The field is resized to the mode's size before restoreSavedState() loads cells into it.
        board.resize(game.getGameMode().getSize());

        restoreSavedState();

        scoreBar.setPosition(
                root.getWidth() / 2f - scoreBar.getWidth() / 2,
                root.getHeight() - MainGame.screenWidth * 0.18f);

        scoreBar.setBest(board.getBestScore());
        bestScore = board.getBestScore();
        scoreBar.setScore(board.getScore());
        scoreBar.setLines(board.getLinesCleared());

        // Actors added later draw on top, so the board is drawn above the undo button and the
        // score bar above everything else in the root.
        boardGroup.addActor(undoButton);
        boardGroup.addActor(board);
        root.addActor(boardGroup);
        root.addActor(dispenser);
        root.addActor(scoreBar);

        if (state == GameState.GAME_OVER) {
            startNewGame();
        }

        if (game.getGameMode().isTimed()) {
            timerBar.setSize(MainGame.screenWidth * 0.358f, MainGame.screenWidth * 0.102f);
            timerBar.setPosition((root.getWidth() - timerBar.getWidth()) / 2f,
                board.getTop() + MainGame.screenWidth * 0.14f);
            boardGroup.addActor(timerBar);
            // The clock starts 0.4 s later, once the enter animation has finished.
            stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(timerBar::start)));
        }

        Gdx.input.setInputProcessor(inputHandlers);

        // The score tracker is given the board for this session.
        game.getScoreTracker().setBoard(board);

        if (!game.getGameMode().isTimed()) {
            // In untimed modes continuous rendering stops after one second. In timed modes it stays
            // on until the game-over dialog stops it.
            stage.addAction(Actions.sequence(Actions.delay(1f), Actions.run(stopRenderingAction)));
        }

        animateEnter();
    }

    /**
     * Leaving the screen always saves the current round.
     */
    @Override
    public void hide() {
        super.hide();
        saveState();
    }

    /**
     * Pause overlay with resume, restart and main-menu buttons. In timed modes it stops the clock
     * when shown and, unless the menu path cleared the flag, restarts it when hidden.
     */
    private class PauseDialog extends FadePanel {

        private RestartDialog restartDialog;  // Lazy initialization

        /**
         * Set to false only by the main-menu button, so hiding the dialog on the way out does not
         * restart the clock.
         */
        boolean shouldResumeTimer = true;

        PauseDialog() {
            super(MainGame.screenWidth * 0.9f, MainGame.screenWidth);

            Table layout = new Table(game.getSkin());
            layout.center();
            layout.setSize(getWidth(), getHeight());
            layout.setPosition(0, 0);
            layout.defaults().padBottom(game.getSmallSize() / 2f);

            TextButton continueButton = new TextButton(game.getBundle().get("resume"), game.getSkin());
            continueButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    shouldResumeTimer = true;
                    hide();
                    // state returns to GAME only after hide() has run.
                    state = GameState.GAME;
                }
            });

            TextButton restartButton = new TextButton(game.getBundle().get("restart"), game.getSkin());
            restartButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    if (restartDialog == null) {
                        restartDialog = new RestartDialog();
                    }
                    restartDialog.show();
                }
            });

            TextButton mainMenuButton = new TextButton(game.getBundle().get("mainmenu"), game.getSkin());
            mainMenuButton.addListener(new ChangeListener() {

                private void goToMainMenu() {
                    game.showMenuScreen();
                    game.getAdController().recordRound();
                }

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    // The game is saved before the exit animation. The menu is shown, and the
                    // round counted for ads, only after the animation's 0.4 s delay.
                    saveState();
                    shouldResumeTimer = false;
                    hide();
                    animateExit(this::goToMainMenu);
                }
            });

            // The expanding title row pushes the three buttons toward the bottom of the panel.
            layout.add(game.getBundle().get("pause"))
                .padTop(game.getSmallSize() / 1.2f).top().expandY().row();
            layout.add(continueButton).size(game.getLargeSize(), game.getSmallSize()).row();
            layout.add(restartButton).size(game.getLargeSize(), game.getSmallSize()).row();
            layout.add(mainMenuButton).size(game.getLargeSize(), game.getSmallSize())
                .padBottom(game.getSmallSize() / 2f);

            addActor(layout);
        }

        @Override
        public void hide() {
            super.hide();
            if (game.getGameMode().isTimed()) {
                // Continuous rendering is switched back on in timed modes so the running clock
                // keeps redrawing.
                Gdx.graphics.setContinuousRendering(true);
                if (shouldResumeTimer) {
                    timerBar.start();
                }
            }
        }

        @Override
        public void show() {
            super.show();
            if (game.getGameMode().isTimed()) {
                timerBar.stop();
            }
        }
    }

    /**
     * Yes/No confirmation opened from the pause dialog. While it is shown, its own input chain is
     * active, in which Escape or Back only closes it.
     */
    private class RestartDialog extends FadePanel {

        private final InputProcessor restartInput;

        RestartDialog() {

            super(MainGame.screenWidth * 0.9f, MainGame.screenWidth * 0.46f);

            Label text = new Label(game.getBundle().get("want_to_restart"), game.getSkin());
            Actor container = new Container<>(text);
            container.setPosition(0, getHeight() * 0.73f);
            container.setWidth(getWidth());

            TextButton yesButton = new TextButton(game.getBundle().get("yes"), game.getSkin(), "half");
            yesButton.setSize(game.getLargeSize() / 2f, game.getSmallSize());
            yesButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    // Both overlays are closed before startNewGame(), which in timed modes resets
                    // the clock to 90 seconds and starts it.
                    hide();
                    pauseDialog.hide();
                    startNewGame();
                }
            });

            TextButton noButton = new TextButton(game.getBundle().get("no"), game.getSkin(), "half");
            noButton.setSize(game.getLargeSize() / 2f, game.getSmallSize());
            noButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    hide();
                }
            });
            // Places both buttons around the center with a gap of 0.4 button widths: "no" spans
            // from center − 1.2w to center − 0.2w, and "yes" starts at center + 0.2w.
            noButton.setPosition(getWidth() / 2 - noButton.getWidth()*1.2f, game.getSmallSize() * 0.5f);
            yesButton.setPosition(getWidth() / 2 + noButton.getWidth()*0.2f, game.getSmallSize() * 0.5f);

            addActor(container);
            addActor(noButton);
            addActor(yesButton);

            // The stage receives events first; the key adapter then consumes every key.
            InputProcessor[] inputs = {GameScreen.this.stage, new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                        hide();
                    }
                    return true;
                }
            }};
            restartInput = new InputMultiplexer(inputs);
        }

        @Override
        public void show() {
            super.show();
            Gdx.input.setInputProcessor(restartInput);
        }
    }

    /**
     * Final overlay showing the score. The third row reads either "new record" across both columns
     * or the best-score label with its value, and it is rebuilt on every show().
     */
    private class GameOverDialog extends FadePanel {

        private final Label scoreLabel;
        /**
         * Cells kept so show() can swap their actors and alignment without rebuilding the table.
         */
        private final Cell recordCell;
        private final Cell bestScoreCell;

        GameOverDialog() {
            super(MainGame.screenWidth * 0.9f, MainGame.screenWidth * 1.22f);

            Table dialogContent = new Table(game.getSkin());
            dialogContent.setSize(getWidth(), getHeight());
            dialogContent.setPosition(0, 0);
            dialogContent.defaults().padBottom(game.getSmallSize() / 2f);

            Label gameOverLabel = new Label(game.getBundle().get("gameover"), game.getSkin());
            Label yourScoreLabel = new Label(game.getBundle().get("your_score"), game.getSkin());
            scoreLabel = new Label("", game.getSkin(), "digits");

            TextButton playAgainButton = new TextButton(game.getBundle().get("play"), game.getSkin());
            playAgainButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    hide();
                    startNewGame();
                }
            });

            TextButton shareButton = new TextButton(game.getBundle().get("share"), game.getSkin());
            shareButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    // The shared text is formatted with the final board score and the mode's
                    // display name.
                    game.shareText(
                        game.getBundle().get("share_score_subject"),
                        game.getBundle().format("share_score_text", board.getScore(), game.getGameModeName()));

                }
            });

            TextButton mainMenuButton = new TextButton(game.getBundle().get("mainmenu"), game.getSkin());
            mainMenuButton.addListener(new ChangeListener() {

                private void goToMainMenu() {
                    game.showMenuScreen();
                    game.getAdController().recordRound();
                }

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    // The game is saved, the dialog hidden and the exit animation played before
                    // the menu appears.
                    saveState();
                    hide();
                    animateExit(this::goToMainMenu);
                }
            });

            dialogContent.add(gameOverLabel)
                .colspan(2)
                .padTop(game.getSmallSize() / 2f)
                .padBottom(game.getSmallSize() / 3f)
                .row();

            dialogContent.add(yourScoreLabel).left();
            dialogContent.add(scoreLabel).right().row();

            // Left empty here; show() fills them.
            recordCell = dialogContent.add().left();
            bestScoreCell = dialogContent.add().right();
            dialogContent.row();

            dialogContent.add(playAgainButton)
                .size(game.getLargeSize(), game.getSmallSize())
                .colspan(2).expandY().bottom().row();

            dialogContent.add(shareButton)
                .size(game.getLargeSize(), game.getSmallSize())
                .colspan(2).row();

            dialogContent.add(mainMenuButton)
                .size(game.getLargeSize(), game.getSmallSize())
                .colspan(2)
                .padBottom(game.getSmallSize() / 2f);

            addActor(dialogContent);

        }

        @Override
        public void hide() {
            super.hide();
            if (game.getGameMode().isTimed()) {
                Gdx.graphics.setContinuousRendering(true);
            }
        }

        @Override
        public void show() {
            super.show();
            if (game.getGameMode().isTimed()) {
                timerBar.stop();
            }
            // Rendering goes back to on demand once the game is over.
            stopContinuousRendering();
            scoreLabel.setText(board.getScore() + "");
            // Compares the score with the baseline taken at the start of the round. For example, a
            // baseline of 500 and a score of 620 shows "new record" across both columns and
            // empties the value cell; a score of 400 shows the best-score label alongside the
            // HUD's best.
            if (board.getScore() > bestScore) {
                Label recordLabel = new Label(game.getBundle().get("new_record"), game.getSkin());
                recordCell.setActor(recordLabel);
                recordCell.center();
                recordCell.colspan(2);
                bestScoreCell.setActor(null);
            } else {
                Label recordLabel = new Label(game.getBundle().get("best_score"), game.getSkin());
                recordCell.setActor(recordLabel);
                recordCell.left();
                recordCell.colspan(1);
                Label bestScoreLabel = new Label(scoreBar.getBest() + "", game.getSkin(), "digits");
                bestScoreCell.setActor(bestScoreLabel);
                bestScoreCell.right();
            }
            // maybeAskForReview runs only when no interstitial was shown.
            if (!game.getAdController().tryShowAd()) {
                game.maybeAskForReview();
            }
        }
    }

    /**
     * Banner that drops from the top over a dimmed screen when no figure fits. It offers undo,
     * which resumes play, or exit, which shows the game-over dialog, and it uses its own input
     * chain while visible.
     */
    private class NoMovesPanel extends Group {

        private final InputMultiplexer panelInput;
        private final Image dimOverlay;
        private final ImageButton undoAgainButton;

        /**
         * Tracks whether the panel is up; onTimeExpired() reads it through isShown().
         */
        private boolean visible = false;

        NoMovesPanel() {
            dimOverlay = new Image(game.getSkin().getRegion("black20"));
            dimOverlay.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            dimOverlay.setPosition(0, 0);
            // Starts fully transparent; showPanel() fades it in.
            dimOverlay.setColor(1, 1, 1, 0);

            setSize(MainGame.screenWidth * 0.98f, MainGame.screenWidth * 0.16f);

            NinePatch bg = game.getThemeAssets().getAtlas().createPatch("info_bg_round");
            bg.scale(MainGame.scale, MainGame.scale);
            Image leftSide = new Image(bg);
            leftSide.setSize(getWidth(), getHeight());

            Image rightSide = new Image(bg);
            rightSide.setSize(getWidth(), getHeight());

            Label label = new Label(game.getBundle().get("no_moves"), game.getSkin(), "default-font", "orange");
            Actor labelComponent = new Container<>(label);
            // The label fills the space between the two square buttons, one panel height wide at
            // each end.
            labelComponent.setWidth(getWidth() - getHeight() * 2);
            labelComponent.setPosition(getHeight(), getHeight() * 0.52f);

            undoAgainButton = new ImageButton(game.getSkin(), "undo_transparent");
            undoAgainButton.setSize(getHeight(), getHeight());
            undoAgainButton.setPosition(0, 0);
            undoAgainButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    // Undo succeeds only when the board has a placement to revert and the
                    // dispenser is ready; then the panel closes and play resumes.
                    if (dispenser.isReady() && board.isPlaced()) {
                        board.undo();
                        scoreBar.animateLines(board.getLinesCleared());
                        scoreBar.animateScore(board.getScore());
                        dispenser.reloadFigures();
                        hidePanel();
                        state = GameState.GAME;
                    }

                    // In timed modes the last bonus is refunded and the clock restarted after the
                    // click.
                    if (game.getGameMode().isTimed()) {
                        timerBar.addTime(-bonusTime);
                        bonusTime = 0;

                        timerBar.start();
                    }
                }
            });
            ImageButton exitButton = new ImageButton(game.getSkin(), "exit_transparent");
            exitButton.setSize(getHeight(), getHeight());
            exitButton.setPosition(getWidth() - getHeight(), 0);
            exitButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    // Exit ends the round: the panel slides away and the game-over dialog opens.
                    hidePanel();
                    showGameOverDialog();
                }
            });

            addActor(leftSide);
            addActor(rightSide);
            addActor(labelComponent);
            addActor(undoAgainButton);
            addActor(exitButton);

            InputProcessor[] inputs = {GameScreen.this.stage, new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    // Escape or Back acts like the exit button.
                    if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                        hidePanel();
                        showGameOverDialog();
                    }
                    return true;
                }
            }};
            panelInput = new InputMultiplexer(inputs);
        }

        /**
         * Reinstalls the main input chain. The panel slides above the screen and the overlay fades
         * out, and each removes itself from the stage when its animation ends.
         */
        void hidePanel() {
            visible = false;
            Gdx.input.setInputProcessor(inputHandlers);
            clearActions();
            addAction(Actions.sequence(
                Actions.moveTo(getX(), Gdx.graphics.getHeight(), 0.3f),
                Actions.removeActor(this)
            ));
            dimOverlay.clearActions();
            dimOverlay.addAction(Actions.sequence(
                Actions.fadeOut(0.3f),
                Actions.removeActor(dimOverlay)
            ));
        }

        boolean isShown() {
            return visible;
        }

        public void showPanel() {
            visible = true;
            // The undo button is usable only when the dispenser is ready.
            if (dispenser.isReady()) {
                undoAgainButton.setTouchable(Touchable.enabled);
                undoAgainButton.setDisabled(false);
            } else {
                undoAgainButton.setTouchable(Touchable.disabled);
                undoAgainButton.setDisabled(true);
            }

            clearActions();
            // Starts at the top edge and slides down to the score bar's height: root top minus
            // 0.18 × screenWidth.
            setPosition(Gdx.graphics.getWidth() / 2f - getWidth() / 2, Gdx.graphics.getHeight());
            addAction(Actions.moveTo(getX(), root.getTop() - MainGame.screenWidth * 0.18f, 0.3f));

            dimOverlay.addAction(Actions.fadeIn(0.4f));
            // The overlay is added before the panel so the panel draws above the dimmed screen.
            GameScreen.this.stage.addActor(dimOverlay);
            GameScreen.this.stage.addActor(this);
            Gdx.input.setInputProcessor(panelInput);
        }
    }
}
