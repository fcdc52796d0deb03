/*
 * Builds a records and achievements screen from saved preferences: six line-clear flags, a total
 * clear count, and a best score per game mode read through a ProtectedCounter. The values fill a
 * three-column table inside a vertical scroll pane, which sits in a framed content group under a
 * clickable label showing unlocked over total achievements. show builds everything and then starts
 * animateIn. Escape, Back or a click on the label runs animateOut, which calls back to the menu
 * after the 0.4 s tweens. Continuous rendering is off while the screen is shown and
 * BaseScreen.hide turns it back on.
 */
package game.screen;

import app.grid.AchievementWidget;
import app.grid.GameMode;
import app.grid.ProgressLabel;

import app.game.ProtectedCounter;
import app.game.SoundEffect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.main.MainGame;
import app.main.Milestones;

public class ResultsScreen extends BaseScreen
{
	/**
	 * Holds the frame and scroll pane; it is the part animateIn and animateOut scale about its
	 * centre.
	 */
	private final Group content = new Group();
	/**
	 * Reused on every show and rebuilt from scratch after table.clear(), so rows do not pile up
	 * when the screen is shown again.
	 */
	private final Table table = new Table(game.getSkin());

	/**
	 * Recreated on each show; animateIn and animateOut read it, so both need show to have run
	 * first.
	 */
	private ProgressLabel progressLabel;

	// assemble list of receivers of events that can occur on this screen
	private final InputProcessor inputProcessor = new InputMultiplexer(stage, new InputAdapter()
	{
		// Switches to the menu, then empties content so its children are not kept once the screen
		// is gone.
		private void close()
		{
			game.showMenuScreen();
			content.clear();
		}

		@Override
		public boolean keyDown(int keycode)
		{
			// Escape covers desktop and Back covers Android; both run the exit tween before
			// closing.
			if (keycode == Keys.ESCAPE || keycode == Keys.BACK)
				animateOut(() -> close());

			// Returns true for every key, so this adapter consumes all key presses that the stage,
			// placed first in the multiplexer, did not handle.
			return true;
		}
	});

	private void animateIn()
	{
		// The first moveTo has no duration, so it jumps the label at once to a local y of screen
		// height minus root's y. The second tweens it back to the x and y read when this line
		// runs, which are the positions show has just set.
		progressLabel.addAction(Actions.sequence(
				Actions.moveTo(progressLabel.getX(), Gdx.graphics.getHeight() - root.getY()),
				Actions.moveTo(
						progressLabel.getX(),
						progressLabel.getY(),
						0.4f, Interpolation.pow2Out)
		));

		// Starts fully collapsed and grows to full size about the centre origin set in show.
		content.setScale(0.0f);
		content.addAction(
				Actions.scaleTo(
						1.0f, 1.0f,
						0.4f, Interpolation.pow5Out
				)
		);
	}

	private void animateOut(Runnable runnable)
	{
		// Drops any running entry tweens so they do not fight the exit tweens when the user leaves
		// mid-animation.
		progressLabel.clearActions();
		content.clearActions();

		progressLabel.addAction(
				Actions.moveTo(
						progressLabel.getX(),
						Gdx.graphics.getHeight() - root.getY(),
						0.4f,
						Interpolation.pow2In
				)
		);

		content.addAction(
				Actions.scaleTo(
						0.0f, 0.0f,
						0.4f, Interpolation.pow5In
				)
		);

		// The 0.4 s delay matches both tween durations, so the runnable fires only after the label
		// and content have finished leaving.
		stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(runnable)));
	}

	@Override
	public void show()
	{
		super.show();

		// With continuous rendering off, frames are drawn only on events or requests, so one
		// render is requested at once to draw the first frame.
		Gdx.graphics.setContinuousRendering(false);

		Gdx.graphics.requestRendering();

		// show can run again after hide, so old children from a previous visit are removed first.
		content.clear();
		// Leaves a band of 0.17 × screenWidth at the top of root for the progress label.
		content.setSize(root.getWidth(), root.getHeight() - MainGame.screenWidth * 0.17f);
		content.setOrigin(Align.center);

		float uiWidth = MainGame.screenWidth * 0.96f;
		float uiHeight = root.getHeight() - MainGame.screenWidth * 0.22f;

		table.defaults().padBottom(MainGame.screenWidth * 0.01f);

		// Achievement widgets are 92% of screen width, with height a sixth of that by integer
		// division; for example, screenWidth 1000 gives 920 by 153.
		final int width = (int) (MainGame.screenWidth * 0.92f);
		final int height = width / 6;

		// Counts unlocked achievements for the "unlocked/total" header; it starts with the six line-clear
		// flags and grows in the milestone loops below.
		int unlocked = 0;

		// Each flag defaults to false when the key was never saved, so a fresh install shows all
		// six line-clear widgets as locked.
		boolean oneLineCleared = game.getPrefs().getBoolean("1LINE_CLEARED", false);
		boolean twoLinesCleared = game.getPrefs().getBoolean("2LINE_CLEARED", false);
		boolean threeLinesCleared = game.getPrefs().getBoolean("3LINE_CLEARED", false);
		boolean fourLinesCleared = game.getPrefs().getBoolean("4LINE_CLEARED", false);
		boolean fiveLinesCleared = game.getPrefs().getBoolean("5LINE_CLEARED", false);
		boolean sixLinesCleared = game.getPrefs().getBoolean("6LINE_CLEARED", false);
		int totalClearCount = game.getPrefs().getInteger("TOTAL_LINES_CLEARED", 0);

		if (oneLineCleared)
			unlocked++;

		if (twoLinesCleared)
			unlocked++;

		if (threeLinesCleared)
			unlocked++;

		if (fourLinesCleared)
			unlocked++;

		if (fiveLinesCleared)
			unlocked++;

		if (sixLinesCleared)
			unlocked++;

		table.clear();

		// One counter is reused for every mode. Each restore gets the stored string and the mode
		// name, and getCounter is read right after it, before the next restore replaces the value.
		ProtectedCounter protectedCounter = new ProtectedCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.MINI.name() + "_BEST"), GameMode.MINI.name());
		int miniBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.MINI_TIMED.name() + "_BEST"), GameMode.MINI_TIMED.name());
		int miniTimedBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.MINI_PLUS.name() + "_BEST"), GameMode.MINI_PLUS.name());
		int miniPlusBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.MINI_PLUS_TIMED.name() + "_BEST"), GameMode.MINI_PLUS_TIMED.name());
		int miniPlusTimedBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.BASIC.name() + "_BEST"), GameMode.BASIC.name());
		int basicBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.BASIC_TIMED.name() + "_BEST"), GameMode.BASIC_TIMED.name());
		int basicTimedBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.BASIC_PLUS.name() + "_BEST"), GameMode.BASIC_PLUS.name());
		int basicPlusBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.BASIC_PLUS_TIMED.name() + "_BEST"), GameMode.BASIC_PLUS_TIMED.name());
		int basicPlusTimedBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.EXTENDED.name() + "_BEST"), GameMode.EXTENDED.name());
		int extendedBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.EXTENDED_TIMED.name() + "_BEST"), GameMode.EXTENDED_TIMED.name());
		int extendedTimedBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.EXTENDED_PLUS.name() + "_BEST"), GameMode.EXTENDED_PLUS.name());
		int extendedPlusBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.EXTENDED_PLUS_TIMED.name() + "_BEST"), GameMode.EXTENDED_PLUS_TIMED.name());
		int extendedPlusTimedBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.EXTRA.name() + "_BEST"), GameMode.EXTRA.name());
		int extraBest = protectedCounter.getCounter();

		protectedCounter.restore(game.getPrefs().getString(GameMode.EXTRA_TIMED.name() + "_BEST"), GameMode.EXTRA_TIMED.name());
		int extraTimedBest = protectedCounter.getCounter();

		// The table has three columns (mode name, untimed best, timed best), so full-width
		// headings span all three.
		table.add(new Label(game.getBundle().get("records"), game.getSkin())).colspan(3).padBottom(MainGame.screenWidth * 0.02f).padTop(MainGame.screenWidth * 0.01f);

		table.row();

		table.add(game.getBundle().get("mode"), "default-font", "white").padLeft(MainGame.screenWidth * 0.005f).left();

		// The two icons head the score columns: the untimed best goes under the infinity region
		// and the timed best under the timer region.
		table.add(new Image(game.getThemeAssets().getAtlas().findRegion("infinity"))).size((int) (MainGame.screenWidth * 0.072f), (int) (MainGame.screenWidth * 0.072f)).right();
		table.add(new Image(game.getThemeAssets().getAtlas().findRegion("timer"))).size((int) (MainGame.screenWidth * 0.072f), (int) (MainGame.screenWidth * 0.072f)).right();

		// Extra space before the first mode row separates the column headings from the scores.
		table.row().padTop(MainGame.screenWidth * 0.02f);

		table.add(new Label(game.getBundle().get("mini"), game.getSkin())).padLeft(MainGame.screenWidth * 0.005f).left();
		table.add(new Label(miniBest + "", game.getSkin(), "digits")).right();
		table.add(new Label(miniTimedBest + "", game.getSkin(), "digits")).padRight(MainGame.screenWidth * 0.005f).right();

		table.row();

		table.add(new Label(game.getBundle().get("mini_plus"), game.getSkin())).padLeft(MainGame.screenWidth * 0.005f).left();
		table.add(new Label(miniPlusBest + "", game.getSkin(), "digits")).right();
		table.add(new Label(miniPlusTimedBest + "", game.getSkin(), "digits")).padRight(MainGame.screenWidth * 0.005f).right();

		table.row();

		table.add(new Label(game.getBundle().get("basic"), game.getSkin())).padLeft(MainGame.screenWidth * 0.005f).left();
		table.add(new Label(basicBest + "", game.getSkin(), "digits")).right();
		table.add(new Label(basicTimedBest + "", game.getSkin(), "digits")).padRight(MainGame.screenWidth * 0.005f).right();

		table.row();

		table.add(new Label(game.getBundle().get("basic_plus"), game.getSkin())).padLeft(MainGame.screenWidth * 0.005f).left();
		table.add(new Label(basicPlusBest + "", game.getSkin(), "digits")).right();
		table.add(new Label(basicPlusTimedBest + "", game.getSkin(), "digits")).padRight(MainGame.screenWidth * 0.005f).right();

		table.row();

		table.add(new Label(game.getBundle().get("extended"), game.getSkin())).padLeft(MainGame.screenWidth * 0.005f).left();
		table.add(new Label(extendedBest + "", game.getSkin(), "digits")).right();
		table.add(new Label(extendedTimedBest + "", game.getSkin(), "digits")).padRight(MainGame.screenWidth * 0.005f).right();

		table.row();

		table.add(new Label(game.getBundle().get("extended_plus"), game.getSkin())).padLeft(MainGame.screenWidth * 0.005f).left();
		table.add(new Label(extendedPlusBest + "", game.getSkin(), "digits")).right();
		table.add(new Label(extendedPlusTimedBest + "", game.getSkin(), "digits")).padRight(MainGame.screenWidth * 0.005f).right();

		table.row();

		// The extra mode has only an untimed and a timed best, with no plus variants.
		table.add(new Label(game.getBundle().get("extra"), game.getSkin())).padLeft(MainGame.screenWidth * 0.005f).left();
		table.add(new Label(extraBest + "", game.getSkin(), "digits")).right();
		table.add(new Label(extraTimedBest + "", game.getSkin(), "digits")).padRight(MainGame.screenWidth * 0.005f).right();

		table.row();

		table.add(new Label(game.getBundle().get("achievements"), game.getSkin())).colspan(3).padBottom(MainGame.screenWidth * 0.06f).padTop(MainGame.screenWidth * 0.012f);

		table.row();

		// These six widgets match the six flags counted into unlocked above, which is why total
		// starts at 6.
		table.add(new AchievementWidget(game, game.getBundle().get("single_line"), oneLineCleared)).size(width, height).center().colspan(3).row();
		table.add(new AchievementWidget(game, game.getBundle().get("double_line"), twoLinesCleared)).size(width, height).colspan(3).row();
		table.add(new AchievementWidget(game, game.getBundle().get("triple_line"), threeLinesCleared)).size(width, height).colspan(3).row();
		table.add(new AchievementWidget(game, game.getBundle().get("quadruple_line"), fourLinesCleared)).size(width, height).colspan(3).row();
		table.add(new AchievementWidget(game, game.getBundle().get("quintuple_line"), fiveLinesCleared)).size(width, height).colspan(3).row();
		table.add(new AchievementWidget(game, game.getBundle().get("hextuple_line"), sixLinesCleared)).size(width, height).colspan(3).row();

		// total and unlocked are raised together in each loop so the header always counts exactly the
		// widgets added.
		int total = 6;

		for (int clearGoal : Milestones.CLEAR_GOALS)
		{
			// This constructor also gets the current count and the goal; for example,
			// totalClearCount 250 against goal 100 is unlocked, while against goal 500 it is
			// locked.
			AchievementWidget clearProgressWidget = new AchievementWidget(game, game.getBundle().format("clear_n_lines", clearGoal), totalClearCount >= clearGoal, totalClearCount, clearGoal);
			table.add(clearProgressWidget).size(width, height).colspan(3).row();

			total++;

			if (totalClearCount >= clearGoal)
				unlocked++;
		}

		// Seven loops follow, one per untimed best (mini, mini plus, basic, basic plus, extended,
		// extended plus, extra); timed bests unlock nothing. With 3 clear goals and 4 point goals,
		// total would be 6 + 3 + 7 × 4 = 37.
		for (int pointsGoal : Milestones.POINT_GOALS)
		{
			AchievementWidget pointsProgressWidget = new AchievementWidget(game, game.getBundle().format("got_n_points_in_mode", pointsGoal, game.getBundle().get("mini")), miniBest >= pointsGoal);
			table.add(pointsProgressWidget).size(width, height).colspan(3).row();

			total++;

			if (miniBest >= pointsGoal)
				unlocked++;
		}

		for (int pointsGoal : Milestones.POINT_GOALS)
		{
			AchievementWidget pointsProgressWidget = new AchievementWidget(game, game.getBundle().format("got_n_points_in_mode", pointsGoal, game.getBundle().get("mini_plus")), miniPlusBest >= pointsGoal);
			table.add(pointsProgressWidget).size(width, height).colspan(3).row();

			total++;

			if (miniPlusBest >= pointsGoal)
				unlocked++;
		}

		for (int pointsGoal : Milestones.POINT_GOALS)
		{
			AchievementWidget pointsProgressWidget = new AchievementWidget(game, game.getBundle().format("got_n_points_in_mode", pointsGoal, game.getBundle().get("basic")), basicBest >= pointsGoal);
			table.add(pointsProgressWidget).size(width, height).colspan(3).row();

			total++;

			if (basicBest >= pointsGoal)
				unlocked++;
		}

		for (int pointsGoal : Milestones.POINT_GOALS)
		{
			AchievementWidget pointsProgressWidget = new AchievementWidget(game, game.getBundle().format("got_n_points_in_mode", pointsGoal, game.getBundle().get("basic_plus")), basicPlusBest >= pointsGoal);
			table.add(pointsProgressWidget).size(width, height).colspan(3).row();

			total++;

			if (basicPlusBest >= pointsGoal)
				unlocked++;
		}

		for (int pointsGoal : Milestones.POINT_GOALS)
		{
			AchievementWidget pointsProgressWidget = new AchievementWidget(game, game.getBundle().format("got_n_points_in_mode", pointsGoal, game.getBundle().get("extended")), extendedBest >= pointsGoal);
			table.add(pointsProgressWidget).size(width, height).colspan(3).row();

			total++;

			if (extendedBest >= pointsGoal)
				unlocked++;
		}

		for (int pointsGoal : Milestones.POINT_GOALS)
		{
			AchievementWidget pointsProgressWidget = new AchievementWidget(game, game.getBundle().format("got_n_points_in_mode", pointsGoal, game.getBundle().get("extended_plus")), extendedPlusBest >= pointsGoal);
			table.add(pointsProgressWidget).size(width, height).colspan(3).row();

			total++;

			if (extendedPlusBest >= pointsGoal)
				unlocked++;
		}

		for (int pointsGoal : Milestones.POINT_GOALS)
		{
			AchievementWidget pointsProgressWidget = new AchievementWidget(game, game.getBundle().format("got_n_points_in_mode", pointsGoal, game.getBundle().get("extra")), extraBest >= pointsGoal);
			table.add(pointsProgressWidget).size(width, height).colspan(3).row();

			total++;

			if (extraBest >= pointsGoal)
				unlocked++;
		}

		// Horizontal scrolling is off and vertical is on, so the fixed-width rows only scroll up
		// and down.
		ScrollPane scrollpane = new ScrollPane(table, game.getSkin());
		scrollpane.setScrollingDisabled(true, false);
		scrollpane.setSize(uiWidth, uiHeight);
		// Centred horizontally in root, with its bottom 0.03 × screenWidth up so it sits inside
		// the frame drawn below.
		scrollpane.setPosition((root.getWidth() - scrollpane.getWidth()) / 2.0f, (int) (MainGame.screenWidth * 0.03f));
		scrollpane.setScrollbarsOnTop(true);

		// Built after all loops so unlocked and total are final.
		progressLabel = new ProgressLabel(unlocked + "/" + total);
		progressLabel.setSize(MainGame.screenWidth * 0.98f, MainGame.screenWidth * 0.15f);
		// Centred and placed in the top band that content leaves free; animateIn later reads this
		// position as its tween target.
		progressLabel.setPosition(root.getWidth() / 2.0f - progressLabel.getWidth() / 2.0f, root.getHeight() - MainGame.screenWidth * 0.16f);
		progressLabel.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				game.getSoundManager().play(SoundEffect.CLICK);
				// Clearing the input processor blocks further keys and clicks during the exit
				// tween; the next show installs it again.
				Gdx.input.setInputProcessor(null);

				animateOut(game::showMenuScreen);
			}
		});

		NinePatch patch = game.getThemeAssets().getAtlas().createPatch("frame");

		// The nine-patch is scaled by MainGame.scale so its borders keep their proportion at any
		// screen size.
		patch.scale(MainGame.scale, MainGame.scale);

		Image contentBackground = new Image(patch);

		// The frame is 98% of screen width and sits 0.01 × screenWidth above root's bottom,
		// slightly wider than the 96% scroll pane it surrounds.
		contentBackground.setSize(MainGame.screenWidth * 0.98f, root.getHeight() - MainGame.screenWidth * 0.18f);
		contentBackground.setPosition(root.getWidth() / 2.0f - contentBackground.getWidth() / 2.0f, MainGame.screenWidth * 0.01f);

		// The background is added before the scroll pane so it is drawn behind the table.
		content.addActor(contentBackground);
		content.addActor(scrollpane);

		// The label is added after content, so it draws above it and keeps its clicks when the two
		// overlap during animation.
		root.addActor(content);
		root.addActor(progressLabel);

		Gdx.input.setInputProcessor(inputProcessor);

		// Must run after all positions are set, because animateIn captures the label's current x
		// and y as its end point.
		animateIn();
	}
}
