package app.session;

/** Run after the user picks a connection mode: stop what is running and connect again. */
public interface ActionCallback {
    void stopAndReset();
}
