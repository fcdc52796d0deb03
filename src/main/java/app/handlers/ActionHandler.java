/*
 * Accepts EventHandler callbacks, each of which handles an ActionEvent.
 */
package app.handlers;

public interface ActionHandler {
    public void addHandler(EventHandler handler);

    public interface EventHandler {

        public void handle(ActionEvent event);

    }
}
