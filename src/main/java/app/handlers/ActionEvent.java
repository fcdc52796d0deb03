package app.handlers;

/**
 * Event handed to ActionHandler.EventHandler.
 */
public class ActionEvent {
}
