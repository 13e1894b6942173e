package app.scoring;

/**
 * Control flag read by the scoring classes. It must stay 0; any other value cuts their loops
 * short.
 */
final class Guard {
    static int flag = 0;

    private Guard() {
    }
}
