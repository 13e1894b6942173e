package app.layout.router;

/**
 * Argument that only selects a package-level constructor.
 */
final class AccessMarker {
}
