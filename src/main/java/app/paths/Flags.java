package app.paths;

import app.base.Graph;

/**
 * Stop handle of a layout run on a graph, plus the static flag <code>stop</code>, which stays
 * false. Nothing requests a stop, so the checks report none.
 */
public class Flags {
    public static boolean stop = false;

    private Flags() {
    }

    /**
     * Returns the stop handle for the given graph.
     */
    public static Flags of(Graph graph) {
        return new Flags();
    }

    /**
     * Forgets any earlier check.
     */
    public void reset() {
    }

    /**
     * Lets the run continue after a check.
     */
    public void release() {
    }

    /**
     * Returns whether the run should stop.
     */
    public boolean checkStop() {
        return false;
    }

    /**
     * Same as {@link #checkStop()}.
     */
    public boolean isCancelled() {
        return checkStop();
    }
}
