package app.billing;

/**
 * A save backend. Callers can check isAvailable before calling save.
 */
public interface SaveSync {
    boolean isAvailable();
    void save();
}
