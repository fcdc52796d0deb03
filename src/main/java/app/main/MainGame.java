package app.main;

import app.grid.ControlScheme;
import app.grid.GameMode;

import game.screen.GameScreen;
import game.screen.LoadingScreen;
import game.screen.MenuScreen;
import game.screen.ResultsScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;

import app.game.AdController;
import app.game.BoardListener;
import app.game.ScoreTracker;
import app.game.SoundManager;
import app.game.ThemeAssets;
import app.game.TimerPool;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Locale;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.utils.I18NBundle;

/**
 * The {@link Game} implementation.
 *
 */
@SuppressWarnings("AssignmentToStaticFieldFromInstanceMethod")
public class MainGame extends Game {

    public static int screenWidth;

    public static float scale;

    private GameMode gameMode = GameMode.BASIC;

    private Screen gameScreen;

    private MenuScreen menuScreen;

    private Screen statisticsScreen;

    private boolean ready;

    private Preferences prefs;

    private ThemeAssets themeAssets;

    private Rectangle viewport;

    private SoundManager soundManager;

    private Stage stage;

    private I18NBundle bundle;

    private final GameHost platform;

    private AdController adController;

    private ScoreTracker scoreTracker;

    private final BoardListener boardListener;

    private TimerPool timerPool;

    private ControlScheme rotateMethod;

    private boolean paused = false;

    public MainGame(GameHost platform, BoardListener boardListener) {
        this.platform = platform;
        this.boardListener = boardListener;
    }

    /**
     * Retrieves the game instance.
     *
     * @return the game instance
     */
    public static MainGame getInstance() {
        // This cast only works while the running application's game is this class.
        return (MainGame) Gdx.app.getApplicationListener();
    }

    /**
     * Shows the loading screen.
     */
    private void showLoadingScreen() {
        LoadingScreen screen = new LoadingScreen();
        screen.setOnSuccess(platform::createAds);
        setScreen(screen);
    }

    public boolean isAdLoaded() {
        return platform.isSignedIn();
    }

    /**
     * Returns whether the game is loaded.
     *
     * @return a boolean
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Marks the game as paused.
     */
    public void markPaused() {
        paused = true;
    }

    /**
     * Posts a runnable.
     *
     * @param runnable the runnable
     */
    public void postRunnable(Runnable runnable) {
        platform.runOnGlThread(runnable);
    }

    /**
     * Opens the app's store page to rate it.
     */
    public void rateApp() {
        platform.rateApp();
    }

    public void maybeAskForReview() {
        if (!platform.canAskForReview()) {
            return;
        }

        // The launch count is raised in create() but is only flushed here or in setRotateMethod,
        // so a launch may not be counted if neither runs.
        int launches = prefs.getInteger("LAUNCHES", 0);
        long time = prefs.getLong("REVIEW_TIME", 0L);
        long diff = System.currentTimeMillis() - time;

        // Asks only after at least seven launches and once more than 2629800000 ms (about one
        // average month, 30.4375 days) has passed since the last request. With no stored time the
        // difference is the whole epoch time, so the first request depends only on the launch
        // count.
        if (launches >= 7 && diff > 2629800000L) {
            platform.requestReview();
            // Stores the request time right away so the next request waits another full interval.
            // The flush persists it even if the app is killed before it exits normally.
            prefs.putLong("REVIEW_TIME", System.currentTimeMillis());
            prefs.flush();
        }
    }

    /**
     * Hides the splash screen.
     */
    public void onLoaded() {
        platform.showBanner();
    }

    /**
     * Stores the age the player entered.
     *
     * @param age the age
     */
    public void setAge(int age) {
        platform.setAge(age);
    }

    /**
     * Sets the game mode to the given game mode.
     *
     * @param gameMode the game mode
     */
    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * Sets whether the game is ready.
     *
     * @param ready a boolean
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Persists the scheme by its enum name, which create() reads back with valueOf. Renaming an
     * enum constant drops saved choices back to TOUCH.
     */
    public void setRotateMethod(ControlScheme method) {
        rotateMethod = method;
        prefs.putString("ROTATE_METHOD", method.name());
        prefs.flush();
    }

    /**
     * Tells the platform whether the dark background is on, so the system bars can match it.
     *
     * @param dark a boolean
     */
    public void setDarkBackground(boolean dark) {
        platform.setDarkBackground(dark);
    }

    /**
     * Shares the given text.
     *
     * @param subject the subject
     * @param text the text
     */
    public void shareText(String subject, String text) {
        // The chooser title comes from the localized "share_via" string.
        platform.shareText(bundle.get("share_via"), subject, text);
    }

    /**
     * Shows the store page.
     */
    public void openStore() {
        platform.loadAd();
    }

    /**
     * Shows the game screen.
     */
    public void showGameScreen() {
        // The screen name includes the current mode, so setGameMode should be called before this.
        platform.setScreenName("Game Screen: " + getGameMode().name());

        // Screens are created lazily on first use and reused afterwards, so any state they hold
        // carries over between visits.
        if (gameScreen == null) {
            gameScreen = new GameScreen();
        }

        setScreen(gameScreen);
    }

    public void showLeaderboards() {
        boardListener.showLeaderboards();
    }

    /**
     * Shows the main menu screen.
     */
    public void showMenuScreen() {
        platform.setScreenName("Menu Screen");

        if (menuScreen == null) {
            menuScreen = new MenuScreen();
        }

        setScreen(menuScreen);
    }

    /**
     * Shows the statistics screen.
     */
    public void showStatisticsScreen() {
        platform.setScreenName("Statistics Screen");

        if (statisticsScreen == null) {
            statisticsScreen = new ResultsScreen();
        }

        setScreen(statisticsScreen);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void destroyAds() {
        platform.destroyAds();
    }

    /**
     * Creates the game's resources and shows the first screen.
     */
    @Override
    public void create() {
        viewport = SaveDataMigrator.computeCanvasRect(platform.getInsets());
        // These statics are only valid after create() has run; reading them before that gives 0.
        screenWidth = (int) viewport.width;
        // Layout is measured against a reference width of 1000 units, so a viewport 720 wide gives
        // a scale of 0.72.
        scale = screenWidth / 1000f;

        prefs = Gdx.app.getPreferences("1012.prefs");

        // The incremented count is stored but not flushed at this point.
        int launches = prefs.getInteger("LAUNCHES", 0);
        launches++;
        prefs.putInteger("LAUNCHES", launches);

        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // Acts on the root only and ignores mouse movement
        stage = new Stage() {
            @Override
            public void act(float delta) {
                getRoot().act(delta);
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }
        };

        bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), Locale.getDefault());
        // The theme assets are created and loaded before the save-data migrations and the screens,
        // which may depend on the skin.
        themeAssets = new ThemeAssets(this);
        themeAssets.load();
        soundManager = new SoundManager(prefs);

        SaveDataMigrator.migrateToVersion7();
        SaveDataMigrator.migrateToVersion10();
        SaveDataMigrator.migrateToVersion12();
        SaveDataMigrator.migrateToVersion14();
        SaveDataMigrator.migrateToVersion27();

        scoreTracker = new ScoreTracker();
        adController = new AdController(platform);
        timerPool = new TimerPool();

        // An unknown or damaged stored name makes valueOf throw, and the catch then falls back to
        // TOUCH.
        String methodName = prefs.getString("ROTATE_METHOD", ControlScheme.TOUCH.name());

        try {
            rotateMethod = ControlScheme.valueOf(methodName);
        } catch (Exception exception) {
            rotateMethod = ControlScheme.TOUCH;
        }

        // Only a stored age of 0 (not asked yet) goes through the loading screen, which calls
        // createAds when it finishes. Other starts call it straight away and open the menu.
        if (platform.getAge() == 0) {
            showLoadingScreen();
        } else {
            platform.createAds();
            showMenuScreen();
        }
    }

    /**
     * Disposes the game's resources.
     */
    @Override
    public void dispose() {
        // The base class disposes first, then the resources created in create(). Calling this
        // before create() would throw on the null fields.
        super.dispose();

        themeAssets.dispose();
        stage.dispose();
        soundManager.dispose();
    }

    public Screen getGameScreen() {
        return gameScreen;
    }

    public ThemeAssets getThemeAssets() {
        return themeAssets;
    }

    public void quit() {
        Gdx.app.exit();
    }

    public ScoreTracker getScoreTracker() {
        return scoreTracker;
    }

    public AdController getAdController() {
        return adController;
    }

    public I18NBundle getBundle() {
        return bundle;
    }

    /**
     * Gives 15% of the screen width, so a 1000-wide viewport yields 150.
     */
    public int getSmallSize() {
        return (int) (screenWidth * .15f);
    }

    /**
     * Gives 60% of the screen width, so a 1000-wide viewport yields 600.
     */
    public int getLargeSize() {
        return (int) (screenWidth * .6f);
    }

    public Rectangle getViewport() {
        return viewport;
    }

    public TimerPool getTimerPool() {
        return timerPool;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public BoardListener getBoardListener() {
        return boardListener;
    }

    public String getGameModeName() {
        return switch (gameMode) {
            case MINI -> bundle.get("mini");
            case MINI_TIMED -> bundle.get("mini_timed");
            case MINI_PLUS -> bundle.get("mini_plus");
            case MINI_PLUS_TIMED -> bundle.get("mini_plus_timed");
            case BASIC -> bundle.get("basic");
            case BASIC_TIMED -> bundle.get("basic_timed");
            case BASIC_PLUS -> bundle.get("basic_plus");
            case BASIC_PLUS_TIMED -> bundle.get("basic_plus_timed");
            case EXTENDED -> bundle.get("extended");
            case EXTENDED_TIMED -> bundle.get("extended_timed");
            case EXTENDED_PLUS -> bundle.get("extended_plus");
            case EXTENDED_PLUS_TIMED -> bundle.get("extended_plus_timed");
            case EXTRA -> bundle.get("extra");
            case EXTRA_TIMED -> bundle.get("extra_timed");
            // Returns null for any mode not listed here.
            default -> null;
        };
    }

    public Preferences getPrefs() {
        return prefs;
    }

    public ControlScheme getRotateMethod() {
        return rotateMethod;
    }

    public Skin getSkin() {
        return getThemeAssets().getSkin();
    }

    public Stage getStage() {
        return stage;
    }

    public void openHomePage() {
        platform.openHomePage();
    }

    public void openPrivacyPolicy() {
        platform.openPrivacyPolicy();
    }

    public boolean isPaused() {
        return paused;
    }
}
