/*
 * Builds and runs the main menu: a logo, an options button that opens an about dialog, seven rows
 * that each pair a mode button with its timed variant, and a bottom menu whose stats button opens
 * the statistics screen. The constructor creates the widgets and their listeners once, and show()
 * sizes and places them in root, starts the slide-in and installs the input processor. Choosing a
 * mode or stats plays a click, sets the input processor to null and calls slideOut. slideOut moves
 * the widgets off screen, fades the options button and runs the chosen action on the stage 0.4
 * seconds later. One second after show(), continuous rendering is switched off.
 */
package game.screen;

import app.grid.AboutDialog;
import app.grid.BottomMenu;
import app.grid.GameMode;
import app.game.SoundEffect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.main.MainGame;

/**
 * Game's main menu.
 */
public class MenuScreen extends BaseScreen {
	/**
	 * stopContinuousRendering is static, so this method reference holds no reference to the screen and can be
	 * reused each time show() queues it.
	 */
	private final Runnable stopRenderingAction = MenuScreen::stopContinuousRendering;

	/**
	 * Built once in the constructor and installed by show(). The mode and stats listeners set the
	 * input processor to null while the menu slides out, so this field is what show() puts back.
	 */
	private final InputProcessor inputProcessor;

	/**
	 * Sized from MainGame.screenWidth in show(); it slides down from above on entry and up past
	 * the top on exit.
	 */
	private final Image logoImage;

	/**
	 * Square button of the small size at root's top right; it fades rather than slides, and unlike
	 * the mode buttons it leaves input enabled when clicked.
	 */
	private final ImageButton optionsButton;
	/**
	 * Seven rows follow, each a left-hand TextButton in the default_left style beside a right-hand
	 * ImageButton in the timed style; each button sets a different GameMode before the game screen
	 * is shown.
	 */
	private final TextButton miniButton;
	private final ImageButton miniTimedButton;
	private final TextButton miniPlusButton;
	private final ImageButton miniPlusTimedButton;
	private final TextButton basicButton;
	private final ImageButton basicTimedButton;
	private final TextButton basicPlusButton;
	private final ImageButton basicPlusTimedButton;
	private final TextButton extendedButton;
	private final ImageButton extendedTimedButton;
	private final TextButton extendedPlusButton;
	private final ImageButton extendedPlusTimedButton;
	private final TextButton extraButton;
	private final ImageButton extraTimedButton;
	/**
	 * Sized and placed in show(); only its stats listener is set here.
	 */
	private final BottomMenu bottomMenu;

	/**
	 * Creates every widget and listener once, reading game for skin, bundle and atlas; sizes and
	 * positions wait for show(), which needs root's dimensions.
	 */
	public MenuScreen() {
		// The stage comes first so widgets see each event before the key handler. The adapter's
		// keyDown always returns true, so any event that reaches it is consumed and goes no further.
		final InputProcessor[] processors = new InputProcessor[] { stage, new InputAdapter() {
			@Override
			public boolean keyDown(final int keycode) {
				// Escape and the Back key both quit through game.quit().
				if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
					game.quit();
				}
				return true;
			}
		} };
		inputProcessor = new InputMultiplexer(processors);

		// The region named logo_small comes from the theme atlas; its size is set later in show().
		logoImage = new Image(game.getThemeAssets().getAtlas().findRegion("logo_small"));

		optionsButton = new ImageButton(game.getSkin(), "options");
		// The about dialog opens over the menu straight away, with no slide-out and no change of
		// input processor.
		optionsButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				game.getSoundManager().play(SoundEffect.CLICK);
				new AboutDialog().show();
			}
		});

		miniButton = new TextButton(game.getBundle().get("mini"), game.getSkin(), "default_left");
		// Each mode listener has the same shape: sound, input cut, slide-out, then start() once
		// the slide has finished.
		miniButton.addListener(new ChangeListener() {
			// Runs from the stage action queued by slideOut, 0.4 seconds after the click; the mode
			// is set before showGameScreen so it is already in place when the game screen is
			// shown.
			private void start() {
				game.setGameMode(GameMode.MINI);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				// With no input processor, further clicks and the Escape handler are ignored for
				// the length of the slide, so a second button cannot queue another slideOut;
				// show() restores input.
				Gdx.input.setInputProcessor(null);

				// The lambda defers start() until the slide-out ends instead of switching screens
				// at once.
				slideOut(() -> start());
			}
		});

		// Timed variant of the row above, sharing its Y and sitting directly to its right.
		miniTimedButton = new ImageButton(game.getSkin(), "timed");
		miniTimedButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.MINI_TIMED);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		miniPlusButton = new TextButton(game.getBundle().get("mini_plus"), game.getSkin(), "default_left");
		miniPlusButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.MINI_PLUS);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		miniPlusTimedButton = new ImageButton(game.getSkin(), "timed");
		miniPlusTimedButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.MINI_PLUS_TIMED);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		basicButton = new TextButton(game.getBundle().get("basic"), game.getSkin(), "default_left");
		basicButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.BASIC);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		basicTimedButton = new ImageButton(game.getSkin(), "timed");
		basicTimedButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.BASIC_TIMED);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		basicPlusButton = new TextButton(game.getBundle().get("basic_plus"), game.getSkin(), "default_left");
		basicPlusButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.BASIC_PLUS);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		basicPlusTimedButton = new ImageButton(game.getSkin(), "timed");
		basicPlusTimedButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.BASIC_PLUS_TIMED);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		extendedButton = new TextButton(game.getBundle().get("extended"), game.getSkin(), "default_left");
		extendedButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.EXTENDED);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		extendedTimedButton = new ImageButton(game.getSkin(), "timed");
		extendedTimedButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.EXTENDED_TIMED);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		extendedPlusButton = new TextButton(game.getBundle().get("extended_plus"), game.getSkin(), "default_left");
		extendedPlusButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.EXTENDED_PLUS);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		extendedPlusTimedButton = new ImageButton(game.getSkin(), "timed");
		extendedPlusTimedButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.EXTENDED_PLUS_TIMED);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		extraButton = new TextButton(game.getBundle().get("extra"), game.getSkin(), "default_left");
		extraButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.EXTRA);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		// The last row's timed button; like every other row partner, it differs only in the
		// GameMode it sets.
		extraTimedButton = new ImageButton(game.getSkin(), "timed");
		extraTimedButton.addListener(new ChangeListener() {
			private void start() {
				game.setGameMode(GameMode.EXTRA_TIMED);
				game.showGameScreen();
			}

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);

				slideOut(() -> start());
			}
		});

		// bottomMenu's stats button leads to the statistics screen, after the same click sound,
		// input cut and slide-out as the mode buttons.
		bottomMenu = new BottomMenu();
		bottomMenu.setStatsListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				game.getSoundManager().play(SoundEffect.CLICK);
				Gdx.input.setInputProcessor(null);
				slideOut(game::showStatisticsScreen);
			}
		});
	}

	/**
	 * Animates the widgets from off screen into the places show() has just given them, so it must
	 * run after those positions are set. Each moveTo takes its target from the current position
	 * when it is built, but records its start position only on the first frame it runs, so the
	 * setX calls below make the buttons travel in from there.
	 */
	private void slideIn() {
		// Made invisible at once, then after a 0.3 second wait it fades in over 0.3 seconds,
		// ending 0.6 seconds after show().
		optionsButton.addAction(Actions.sequence(Actions.alpha(0f), Actions.delay(0.3f), Actions.alpha(1f, 0.3f)));

		// The logo and bottom menu get a first step to an off-screen Y, above the top or below the
		// bottom, before moving back to their laid-out positions.
		logoImage.addAction(Actions.sequence(Actions.moveTo(logoImage.getX(), Gdx.graphics.getHeight() - root.getY()),
				Actions.moveTo(logoImage.getX(), logoImage.getY(), 0.4f, Interpolation.pow2Out)));

		// Targets are read now, while each button still holds its laid-out position; pow2Out
		// starts fast and eases into the target over 0.4 seconds.
		miniButton.addAction(Actions.moveTo(miniButton.getX(), miniButton.getY(), 0.4f, Interpolation.pow2Out));
		miniTimedButton.addAction(
				Actions.moveTo(miniTimedButton.getX(), miniTimedButton.getY(), 0.4f, Interpolation.pow2Out));
		miniPlusButton.addAction(Actions.moveTo(miniPlusButton.getX(), miniPlusButton.getY(), 0.4f, Interpolation.pow2Out));
		miniPlusTimedButton.addAction(
				Actions.moveTo(miniPlusTimedButton.getX(), miniPlusTimedButton.getY(), 0.4f, Interpolation.pow2Out));

		basicButton.addAction(Actions.moveTo(basicButton.getX(), basicButton.getY(), 0.4f, Interpolation.pow2Out));
		basicTimedButton.addAction(Actions.moveTo(basicTimedButton.getX(), basicTimedButton.getY(), 0.4f, Interpolation.pow2Out));
		basicPlusButton.addAction(Actions.moveTo(basicPlusButton.getX(), basicPlusButton.getY(), 0.4f, Interpolation.pow2Out));
		basicPlusTimedButton.addAction(
				Actions.moveTo(basicPlusTimedButton.getX(), basicPlusTimedButton.getY(), 0.4f, Interpolation.pow2Out));

		extendedButton.addAction(Actions.moveTo(extendedButton.getX(), extendedButton.getY(), 0.4f, Interpolation.pow2Out));
		extendedTimedButton.addAction(
				Actions.moveTo(extendedTimedButton.getX(), extendedTimedButton.getY(), 0.4f, Interpolation.pow2Out));
		extendedPlusButton.addAction(
				Actions.moveTo(extendedPlusButton.getX(), extendedPlusButton.getY(), 0.4f, Interpolation.pow2Out));
		extendedPlusTimedButton.addAction(
				Actions.moveTo(extendedPlusTimedButton.getX(), extendedPlusTimedButton.getY(), 0.4f, Interpolation.pow2Out));

		extraButton.addAction(Actions.moveTo(extraButton.getX(), extraButton.getY(), 0.4f, Interpolation.pow2Out));
		extraTimedButton.addAction(Actions.moveTo(extraTimedButton.getX(), extraTimedButton.getY(), 0.4f, Interpolation.pow2Out));

		// Start the mode buttons off screen on the left and the timed buttons on the right
		miniButton.setX(-game.getLargeSize() - root.getX());
		miniPlusButton.setX(-game.getLargeSize() - root.getX());
		basicButton.setX(-game.getLargeSize() - root.getX());
		basicPlusButton.setX(-game.getLargeSize() - root.getX());
		extendedButton.setX(-game.getLargeSize() - root.getX());
		extendedPlusButton.setX(-game.getLargeSize() - root.getX());
		extraButton.setX(-game.getLargeSize() - root.getX());

		// Example: with root X 40 and width 1000 the timed buttons start at X 1040; with largeSize
		// 600 the left buttons start at -640, so their right edge lies 40 to the left of root.
		miniTimedButton.setX(root.getWidth() + root.getX());
		miniPlusTimedButton.setX(root.getWidth() + root.getX());
		basicTimedButton.setX(root.getWidth() + root.getX());
		basicPlusTimedButton.setX(root.getWidth() + root.getX());
		extendedTimedButton.setX(root.getWidth() + root.getX());
		extendedPlusTimedButton.setX(root.getWidth() + root.getX());
		extraTimedButton.setX(root.getWidth() + root.getX());

		bottomMenu.addAction(Actions.sequence(Actions.moveTo(bottomMenu.getX(), -bottomMenu.getHeight() - root.getY()),
				Actions.moveTo(bottomMenu.getX(), bottomMenu.getY(), 0.4f, Interpolation.pow2Out)));
	}

	/**
	 * Queued from show() through stopRenderingAction, so it runs inside the stage's action processing, not
	 * at the moment the screen is shown.
	 */
	private static void stopContinuousRendering() {
		// With continuous rendering off, frames are drawn only on input or on request, and
		// requestRendering asks for one more so the finished animations are drawn.
		Gdx.graphics.setContinuousRendering(false);
		Gdx.graphics.requestRendering();
	}

	/**
	 * Runs the exit animation and gives runnable to the stage to run when it ends. Callers set the
	 * input processor to null first, so a single click reaches it once per showing.
	 */
	private void slideOut(final Runnable runnable) {
		// Clearing the running slide-in actions first means a click before the slide-in ends
		// starts the exit from wherever each widget is, instead of two moveTo actions fighting
		// over the same actor.
		logoImage.clearActions();
		miniButton.clearActions();
		miniTimedButton.clearActions();
		miniPlusButton.clearActions();
		miniPlusTimedButton.clearActions();
		basicButton.clearActions();
		basicTimedButton.clearActions();
		basicPlusButton.clearActions();
		basicPlusTimedButton.clearActions();
		extendedButton.clearActions();
		extendedTimedButton.clearActions();
		extendedPlusButton.clearActions();
		extendedPlusTimedButton.clearActions();
		extraButton.clearActions();
		extraTimedButton.clearActions();
		bottomMenu.clearActions();

		// The four values are the gaps between the viewport and the window's left, right, bottom
		// and top edges. Example: window width 1080 with viewport X 40 and width 1000 gives x 40
		// and x_r 40.
		final float x = game.getViewport().x;
		final float x_r = Gdx.graphics.getWidth() - game.getViewport().x - game.getViewport().width;
		final float y = game.getViewport().y;
		final float y_t = Gdx.graphics.getHeight() - game.getViewport().y - game.getViewport().height;

		optionsButton.addAction(Actions.alpha(0f, 0.4f));
		// The logo rises to root's height plus the top gap; pow2In starts slowly and speeds up,
		// the reverse of the entry easing.
		logoImage.addAction(Actions.moveTo(logoImage.getX(), y_t + root.getHeight(), 0.4f, Interpolation.pow2In));

		// Each left button ends with its right edge at -x in root, the left gap's width to the
		// left of root.
		miniButton.addAction(Actions.moveTo(-miniButton.getWidth() - x, miniButton.getY(), 0.4f, Interpolation.pow2In));
		// Each timed button ends at root's width plus the right gap, past root's right edge by
		// that gap.
		miniTimedButton.addAction(
				Actions.moveTo(x_r + root.getWidth(), miniTimedButton.getY(), 0.4f, Interpolation.pow2In));
		miniPlusButton.addAction(
				Actions.moveTo(-miniPlusButton.getWidth() - x, miniPlusButton.getY(), 0.4f, Interpolation.pow2In));
		miniPlusTimedButton.addAction(
				Actions.moveTo(x_r + root.getWidth(), miniPlusTimedButton.getY(), 0.4f, Interpolation.pow2In));

		basicButton.addAction(Actions.moveTo(-basicButton.getWidth() - x, basicButton.getY(), 0.4f, Interpolation.pow2In));
		basicTimedButton.addAction(
				Actions.moveTo(x_r + root.getWidth(), basicTimedButton.getY(), 0.4f, Interpolation.pow2In));
		basicPlusButton.addAction(
				Actions.moveTo(-basicPlusButton.getWidth() - x, basicPlusButton.getY(), 0.4f, Interpolation.pow2In));
		basicPlusTimedButton.addAction(
				Actions.moveTo(x_r + root.getWidth(), basicPlusTimedButton.getY(), 0.4f, Interpolation.pow2In));

		extendedButton.addAction(Actions.moveTo(-extendedButton.getWidth() - x, extendedButton.getY(), 0.4f, Interpolation.pow2In));
		extendedTimedButton.addAction(Actions.moveTo(x_r + root.getWidth(), extendedTimedButton.getY(), 0.4f, Interpolation.pow2In));
		extendedPlusButton.addAction(Actions.moveTo(-extendedPlusButton.getWidth() - x, extendedPlusButton.getY(), 0.4f, Interpolation.pow2In));
		extendedPlusTimedButton.addAction(Actions.moveTo(x_r + root.getWidth(), extendedPlusTimedButton.getY(), 0.4f, Interpolation.pow2In));

		extraButton.addAction(Actions.moveTo(-extraButton.getWidth() - x, extraButton.getY(), 0.4f, Interpolation.pow2In));
		extraTimedButton.addAction(Actions.moveTo(x_r + root.getWidth(), extraTimedButton.getY(), 0.4f, Interpolation.pow2In));

		// The bottom menu drops until its top edge is the bottom gap below root.
		bottomMenu.addAction(Actions.moveTo(bottomMenu.getX(), -bottomMenu.getHeight() - y, 0.4f, Interpolation.pow2In));

		// The delay equals the 0.4-second length of every move, so runnable fires just as the
		// widgets have left.
		stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(runnable)));
	}

	@Override
	public void show() {
		super.show();

		// A one-second delay outlasts the 0.4-second slides and the 0.6-second options fade, so
		// rendering stops only once the intro has finished.
		stage.addAction(Actions.sequence(Actions.delay(1f), Actions.run(stopRenderingAction)));
		// Reinstalls the processor that an earlier slide-out set to null.
		Gdx.input.setInputProcessor(inputProcessor);

		optionsButton.setSize(game.getSmallSize(), game.getSmallSize());
		// X puts the button's right edge at half root's width plus half the window width, which is
		// the window's right edge when root is centred; Y puts its top at root's top.
		optionsButton.setPosition(root.getWidth() / 2f + Gdx.graphics.getWidth() / 2f - optionsButton.getWidth(),
				root.getHeight() - optionsButton.getHeight());

		// With screenWidth 1000 the logo is 800 by 275, centred across root with its bottom at 83%
		// of root's height.
		logoImage.setSize(MainGame.screenWidth * 0.8f, MainGame.screenWidth * 0.275f);
		logoImage.setPosition((root.getWidth() - logoImage.getWidth()) / 2f, root.getHeight() * 0.83f);

		// Mode buttons are largeSize wide and timed buttons square at smallSize, and all are
		// smallSize tall, so each row lines up.
		miniButton.setSize(game.getLargeSize(), game.getSmallSize());
		miniTimedButton.setSize(game.getSmallSize(), game.getSmallSize());
		miniPlusButton.setSize(game.getLargeSize(), game.getSmallSize());
		miniPlusTimedButton.setSize(game.getSmallSize(), game.getSmallSize());
		basicButton.setSize(game.getLargeSize(), game.getSmallSize());
		basicTimedButton.setSize(game.getSmallSize(), game.getSmallSize());
		basicPlusButton.setSize(game.getLargeSize(), game.getSmallSize());
		basicPlusTimedButton.setSize(game.getSmallSize(), game.getSmallSize());
		extendedButton.setSize(game.getLargeSize(), game.getSmallSize());
		extendedTimedButton.setSize(game.getSmallSize(), game.getSmallSize());
		extendedPlusButton.setSize(game.getLargeSize(), game.getSmallSize());
		extendedPlusTimedButton.setSize(game.getSmallSize(), game.getSmallSize());
		extraButton.setSize(game.getLargeSize(), game.getSmallSize());
		extraTimedButton.setSize(game.getSmallSize(), game.getSmallSize());

		// Seven rows, vertically centred, each mode button followed by its timed variant
		final int s = (int) (game.getSmallSize() * 1.36f);
		// s is the row pitch, one button height plus space; the int casts truncate, so smallSize
		// 100 gives s 136 and space 36.
		final int space = (int) (game.getSmallSize() * 0.36f);
		// Height of seven buttons and the six gaps between them: 916 for smallSize 100.
		final float m = game.getSmallSize() * 7 + space * 6;
		// Half of m above root's middle; with root height 1600 it is 1258, and row n is placed at
		// offset - s*n, so row 1 sits at 1122 and row 7 at 306.
		final int offset = (int) (root.getHeight() / 2f + m / 2f);

		// Centres the combined width of both columns: root width 1000, largeSize 600 and smallSize
		// 100 give offsetLeft 150.
		final int offsetLeft = (int) ((root.getWidth() - game.getLargeSize() - game.getSmallSize()) / 2f);
		// The timed column starts where the mode button ends, 750 in that example, so the two
		// buttons in a row touch.
		final int offsetRight = game.getLargeSize() + offsetLeft;

		miniButton.setPosition(offsetLeft, offset - s);
		miniTimedButton.setPosition(offsetRight, offset - s);

		miniPlusButton.setPosition(offsetLeft, offset - s*2);
		miniPlusTimedButton.setPosition(offsetRight, offset - s*2);

		basicButton.setPosition(offsetLeft, offset - s*3);
		basicTimedButton.setPosition(offsetRight, offset - s*3);

		basicPlusButton.setPosition(offsetLeft, offset - s*4);
		basicPlusTimedButton.setPosition(offsetRight, offset - s*4);

		extendedButton.setPosition(offsetLeft, offset - s*5);
		extendedTimedButton.setPosition(offsetRight, offset - s*5);

		extendedPlusButton.setPosition(offsetLeft, offset - s*6);
		extendedPlusTimedButton.setPosition(offsetRight, offset - s*6);

		extraButton.setPosition(offsetLeft, offset - s*7);
		extraTimedButton.setPosition(offsetRight, offset - s*7);

		// With screenWidth 1000 the bottom menu is 820 by 156.25, centred and raised 30 from the bottom
		// of root.
		bottomMenu.setSize(MainGame.screenWidth * 0.82f, MainGame.screenWidth * 0.15625f);
		bottomMenu.setPosition(root.getWidth() / 2f - bottomMenu.getWidth() / 2f, MainGame.screenWidth * 0.03f);

		// Called after every setPosition above, since slideIn reads these positions as its targets
		// before moving the buttons off screen.
		slideIn();

		// Children draw in the order they are added, so the bottom menu, added last, draws over
		// anything it overlaps.
		root.addActor(optionsButton);
		root.addActor(logoImage);

		root.addActor(miniButton);
		root.addActor(miniTimedButton);
		root.addActor(miniPlusButton);
		root.addActor(miniPlusTimedButton);

		root.addActor(basicButton);
		root.addActor(basicTimedButton);
		root.addActor(basicPlusButton);
		root.addActor(basicPlusTimedButton);

		root.addActor(extendedButton);
		root.addActor(extendedTimedButton);
		root.addActor(extendedPlusButton);
		root.addActor(extendedPlusTimedButton);

		root.addActor(extraButton);
		root.addActor(extraTimedButton);

		root.addActor(bottomMenu);

		// Moves root to the end of its parent's children so it draws above any sibling actors on
		// the stage.
		root.toFront();
	}
}
