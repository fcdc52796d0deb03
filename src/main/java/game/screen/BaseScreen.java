/*
 * Gives every screen a shared root group sized to the game viewport over a themed background, runs
 * the shared stage each frame, and empties it on hide.
 */
package game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;

import app.main.MainGame;

public abstract class BaseScreen extends ScreenAdapter
{
	protected final Group root = new Group();
	protected final MainGame game = MainGame.getInstance();
	protected final Stage stage = game.getStage();

	@Override
	public void show()
	{
		root.setBounds(
				game.getViewport().x,
				game.getViewport().y,
				game.getViewport().width,
				game.getViewport().height);

		root.setOrigin(Align.center);

		stage.addActor(game.getThemeAssets().getBackground());
		stage.addActor(root);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0, 0, 0, 1);

		// Caps the frame step, so a 0.1 s hitch advances actions by only 0.02 s and tweens do not
		// jump.
		delta = Math.min(delta, 0.02f);

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void hide()
	{
		stage.clear();
		root.clear();

		// Turns continuous rendering back on, since a screen may switch it off while shown.
		if (!Gdx.graphics.isContinuousRendering())
			Gdx.graphics.setContinuousRendering(true);
	}
}
