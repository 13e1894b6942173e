/*
 * Callback for progress reports: periodic ticks with elapsed time, then completion.
 */
package graph.layout;

public interface ProgressListener {
    void onTick(long elapsed);

    void onFinish();
}
