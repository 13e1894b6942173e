package app.util;

import java.util.logging.Logger;

/**
 * Debug logging through java.util.logging (logger "app", level FINE).
 */
public final class Log {
    private static final Logger LOGGER = Logger.getLogger("app");

    private Log() {
    }

    public static void debug(String message) {
        LOGGER.fine(message);
    }
}
