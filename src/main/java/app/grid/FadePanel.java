/*
 * A base panel that fades in above a separate frame image on the stage. The constructor centres
 * the group horizontally on the screen and vertically within the game viewport, then adds a scaled
 * frame nine-patch as its background. show saves the current input processor and adds the frame
 * and the panel to the stage with 0.4 second fade-ins. hide restores the saved processor and fades
 * both out before removing them.
 */
package app.grid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import app.main.MainGame;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public abstract class FadePanel extends Group {
    private final Image frame;
    private InputProcessor previousProcessor;

    public FadePanel(float width, float height) {
        setSize(width, height);
        // For example, viewport height 600 at y 40 with panel height 200 places the panel at y =
        // 200 + 40 = 240.
        setPosition((Gdx.graphics.getWidth() - width) / 2f, ((MainGame.getInstance().getViewport().height - height) / 2f) + MainGame.getInstance().getViewport().y);

        frame = new Image(MainGame.getInstance().getSkin().getPatch("bar"));
        // With fill-parent set, the frame sizes itself to the stage once it is added at the root.
        frame.setFillParent(true);

        NinePatch framePatch = MainGame.getInstance().getThemeAssets().getAtlas().createPatch("frame");
        framePatch.scale(MainGame.scale, MainGame.scale);
        Actor bg = new Image(framePatch);
        bg.setSize(getWidth(), getHeight());
        bg.setPosition(0, 0);
        addActor(bg);
    }

    public void hide() {
        // Restores the input processor taken in show, so hide should follow a matching show.
        Gdx.input.setInputProcessor(previousProcessor);
        // Clearing actions first stops any fade-in still running from overlapping the fade-out.
        frame.clearActions();
        clearActions();
        frame.addAction(Actions.sequence(Actions.fadeOut(.4f), Actions.removeActor()));
        addAction(Actions.sequence(Actions.fadeOut(.4f), Actions.removeActor()));
    }

    public void show() {
        previousProcessor = Gdx.input.getInputProcessor();
        // Alpha is reset to zero before fading in, so a panel shown again after hide starts out
        // transparent.
        frame.clearActions();
        frame.setColor(1, 1, 1, 0);
        frame.addAction(Actions.fadeIn(.4f));
        clearActions();
        setColor(1, 1, 1, 0);
        addAction(Actions.fadeIn(.4f));
        // The frame is added before the panel so that it draws underneath it.
        MainGame.getInstance().getStage().addActor(this.frame);
        MainGame.getInstance().getStage().addActor(this);
    }
}
