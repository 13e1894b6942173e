package app.layout.router;

/**
 * The side of a node a port lies on.
 */
enum PortSide {
    ANY, LEFT, RIGHT, CENTER
}
