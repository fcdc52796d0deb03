package app.game;

import V.i_2;
import V.q_2;

import app.main.MainGame;

import x0.h_2;

/**
 * Loads every effect once and plays it only while sound is enabled. The enabled flag is kept in
 * preferences.
 */
public class SoundManager implements h_2 {

    private final Z.b_2 clickSound;
    private final Z.b_2 clearSound;
    private final Z.b_2 placeSound;
    private final Z.b_2 wrongSound;
    private final Z.b_2 addSound;
    private final Z.b_2 achievementSound;
    private final q_2 preferences;
    private boolean enabled;

    public SoundManager(q_2 preferences) {
        this.preferences = preferences;
        // Sound is on by default when no preference is saved.
        enabled = preferences.c("sound", true);
        clickSound = i_2.c.k(i_2.e.b("sound/click.wav"));
        clearSound = i_2.c.k(i_2.e.b("sound/clear.wav"));
        placeSound = i_2.c.k(i_2.e.b("sound/place.wav"));
        wrongSound = i_2.c.k(i_2.e.b("sound/wrong.wav"));
        addSound = i_2.c.k(i_2.e.b("sound/add.wav"));
        achievementSound = i_2.c.k(i_2.e.b("sound/achievement.wav"));
    }

    @Override
    public void dispose() {
        clickSound.dispose();
        clearSound.dispose();
        placeSound.dispose();
        wrongSound.dispose();
        addSound.dispose();
        achievementSound.dispose();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Muting stops new sounds only. Sounds already playing go on.
     */
    public void play(SoundEffect see) {
        if (!enabled) {
            return;
        }
        switch (see) {
            case CLICK:
                clickSound.x();
                break;
            case CLEAR:
                clearSound.x();
                break;
            case PLACE:
                placeSound.x();
                break;
            case WRONG:
                wrongSound.x();
                break;
            case ADD:
                addSound.x();
                break;
            case ACHIEVEMENT:
                achievementSound.x();
                break;
        }
    }

    /**
     * The setting is flushed at once, so it survives an exit right after it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        preferences.j("sound", enabled);
        preferences.flush();
    }

    /**
     * Toggling sound also exits the game, so the change takes effect on the next launch.
     */
    public void toggle() {
        setEnabled(!enabled);
        MainGame.getInstance().exitGame();
    }

}
