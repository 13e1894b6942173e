package app.table;

/**
 * Selects a package-private constructor; carries no value.
 */
final class Marker {
}
