package app.game;

/**
 * Told when the countdown reaches zero.
 */
public interface TimeUpListener {

    void onTimeUp();

}
