package app.layout.core;

/**
 * Global switch read by {@link Processor}. Control flag; stays false.
 */
public class Options {
    public static boolean OPTIONS_SET = false;
}
