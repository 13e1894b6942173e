package app.layout.router;

/**
 * Settings of the tree router.
 */
class RouterConfig {
    /** The settings used when a caller gives none. */
    static final RouterConfig defaults = new RouterConfig();

    /** Distance between neighbouring ports on a side, and from the corners. */
    final double portSpacing = 10.0;
}
