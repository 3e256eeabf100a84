package app.session;

/**
 * A session the application may hold (wAppApplication.sessionClient), refreshed by
 * DispatchRunnable kind 28. Nothing in the app sets one, so that kind does nothing.
 */
public interface SessionClient {
    void update(String value);

    void apply();
}
