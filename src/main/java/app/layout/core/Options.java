package app.layout.core;

/**
 * Global switch read by {@link Processor}. Obfuscator flag; stays false.
 */
public class Options {
    public static boolean OPTIONS_SET = false;
}
