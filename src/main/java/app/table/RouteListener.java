package app.table;

/**
 * Receives route events.
 */
interface RouteListener {
    void handle(RouteEvent event);
}
