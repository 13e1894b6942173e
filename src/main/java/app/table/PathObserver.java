package app.table;

/**
 * Routing-profile handler told when a {@link Router} switches to its profile.
 */
public interface PathObserver {
    void profileChanged(Router router);
}
