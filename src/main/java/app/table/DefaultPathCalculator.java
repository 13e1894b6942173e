package app.table;

/**
 * The path calculator of the default routing profile.
 */
public class DefaultPathCalculator implements PathCalculator {
}
