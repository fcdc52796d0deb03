package app.grid;

import V.i_2;
import V.n_2;
import app.main.MainGame;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import e0.e_2;
import u0.b_2;
import v0.a_2;

/**
 * Panel centred horizontally on the screen and vertically within the viewport, fading in and out
 * with a separate full-screen frame.
 */
public abstract class FadePanel extends u0.e_2 {
    private final Image frame;
    private n_2 transition;

    public FadePanel(float width, float height) {
        setSize(width, height);
        setPosition((i_2.b.getWidth() - width) / 2f, ((MainGame.getInstance().getViewport().height - height) / 2f) + MainGame.getInstance().getViewport().y);

        frame = new Image(MainGame.getInstance().getSkin().getPatch("bar"));
        frame.setFillParent(true);

        e_2 framePatch = MainGame.getInstance().getController().getAtlas().i("frame");
        framePatch.p(MainGame.scale, MainGame.scale);
        b_2 bg = new Image(framePatch);
        bg.setSize(getWidth(), getHeight());
        bg.setPosition(0, 0);
        addActor(bg);
    }

    public void hide() {
        // Releases the transition taken in show, so hide should follow a matching show.
        i_2.d.b(transition);
        frame.clearActions();
        clearActions();
        // Both actors fade over 0.4 seconds and then run the same follow-up action.
        frame.addAction(a_2.s(a_2.g(.4f), a_2.n()));
        addAction(a_2.s(a_2.g(.4f), a_2.n()));
    }

    public void show() {
        transition = i_2.d.c();
        frame.clearActions();
        // Alpha starts at zero so the fade-in animates from fully transparent; old actions are
        // cleared first so a running hide cannot undo it.
        frame.setColor(1, 1, 1, 0);
        frame.addAction(a_2.f(.4f));
        clearActions();
        setColor(1, 1, 1, 0);
        addAction(a_2.f(.4f));
        // The frame is added before the panel so the panel sits above it.
        MainGame.getInstance().getStage().Q(this.frame);
        MainGame.getInstance().getStage().Q(this);
    }
}
