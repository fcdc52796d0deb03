package game.screen;

import V.i_2;
import V.s_2;

import u0.e_2;
import u0.h_2;

import app.main.MainGame;

/**
 * Base for screens sharing one stage: each shows its own root group over the shared background and
 * clears the stage when hidden.
 */
public abstract class BaseScreen extends s_2
{
	protected final e_2 root = new e_2();
	protected final MainGame game = MainGame.getInstance();
	protected final h_2 stage = game.getStage();

	@Override
	public void d()
	{
		root.setBounds(
				game.getViewport().x,
				game.getViewport().y,
				game.getViewport().width,
				game.getViewport().height);

		// center
		root.setOrigin(1);

		stage.Q(game.getController().getBackground());
		stage.Q(root);
	}

	@Override
	public void e(float delta)
	{
		// GL_COLOR_BUFFER_BIT
		i_2.g.Y(16384);
		i_2.g.d(0, 0, 0, 1);

		// Capping the frame time at 0.02 s keeps actions from jumping forward after a stall.
		delta = Math.min(delta, 0.02f);

		stage.N(delta);
		stage.Y();
	}

	@Override
	public void f()
	{
		// Clears the whole shared stage so the next screen starts empty; root is cleared too
		// because it is kept for reuse.
		stage.W();
		root.clear();

		if (!i_2.b.g())
			i_2.b.d(true);
	}
}
