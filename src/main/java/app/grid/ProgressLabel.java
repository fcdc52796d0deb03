package app.grid;

import app.main.MainGame;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Header label with the given text, centred.
 */
public class ProgressLabel extends Label {

    public ProgressLabel(CharSequence text) {
        // MainGame's instance and its skin must exist before any label is built.
        super(text, MainGame.getInstance().getSkin());
        setAlignment(Align.center);
    }
}
