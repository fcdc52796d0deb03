/*
 * Loads six WAV sounds from internal files when constructed and plays the one matching a
 * SoundEffect, unless sound is turned off. The on/off flag starts from the "sound" preference,
 * which defaults to on. setEnabled writes that preference and flushes it at once, and dispose
 * frees all six sounds.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.utils.Disposable;

public class SoundManager implements Disposable {

    private final Sound clickSound;
    private final Sound clearSound;
    private final Sound placeSound;
    private final Sound wrongSound;
    private final Sound addSound;
    private final Sound achievementSound;
    private final Preferences preferences;
    private boolean enabled;

    public SoundManager(Preferences preferences) {
        this.preferences = preferences;
        enabled = preferences.getBoolean("sound", true);
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.wav"));
        clearSound = Gdx.audio.newSound(Gdx.files.internal("sound/clear.wav"));
        placeSound = Gdx.audio.newSound(Gdx.files.internal("sound/place.wav"));
        wrongSound = Gdx.audio.newSound(Gdx.files.internal("sound/wrong.wav"));
        addSound = Gdx.audio.newSound(Gdx.files.internal("sound/add.wav"));
        achievementSound = Gdx.audio.newSound(Gdx.files.internal("sound/achievement.wav"));
    }

    @Override
    public void dispose() {
        // Releases the native audio held by each of the six sounds.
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

    public void play(SoundEffect effect) {
        // Muting only skips playback. The sounds stay loaded, so turning sound back on needs no
        // reload.
        if (!enabled) {
            return;
        }
        // Each play call starts a new instance of the sound, so rapid calls overlap.
        switch (effect) {
            case CLICK:
                clickSound.play();
                break;
            case CLEAR:
                clearSound.play();
                break;
            case PLACE:
                placeSound.play();
                break;
            case WRONG:
                wrongSound.play();
                break;
            case ADD:
                addSound.play();
                break;
            case ACHIEVEMENT:
                achievementSound.play();
                break;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        preferences.putBoolean("sound", enabled);
        // Flushed here so the choice is on disk even if no later flush happens.
        preferences.flush();
    }

    /**
     * The new setting applies at once; the game goes on.
     */
    public void toggle() {
        setEnabled(!enabled);
    }

}
