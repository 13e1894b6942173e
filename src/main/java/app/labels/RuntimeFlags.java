package app.labels;

/**
 * Control flags; they stay at their initial value.
 */
public class RuntimeFlags {
    public static boolean invert = false;
}
