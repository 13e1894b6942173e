/*
 * Base class for processors that hold a context and a view and receive begin, view, gesture and
 * item-change callbacks; every callback does nothing here, so subclasses override only what they
 * need. The measure methods answer 0 by default. measureAll calls measureItem once per slot and
 * counts down remaining as it goes.
 */
package app.layout.core;

import java.util.List;

public abstract class Processor {
    private Context context;
    private View view;
    private int remaining;

    protected Context getContext() {
        return this.context;
    }

    protected View getView() {
        return this.view;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    protected void setView(View view) {
        this.view = view;
    }

    /**
     * The state of the routing run of the current context.
     */
    protected RoutingState getRoutingState() {
        // Needs a context: before setContext, or after reset, this throws NullPointerException.
        return this.context.getState();
    }

    protected boolean isVisible(Item item) {
        return true;
    }

    protected void onBegin(Event event) {
    }

    protected void onViewEntered(View view) {
    }

    protected void onViewAdded(View view) {
    }

    protected void onViewExited(View view) {
    }

    protected void onGesture(Gesture gesture) {
    }

    protected void onItemsChanged(List list) {
    }

    protected void onViewChanged(View view) {
    }

    protected double measure(Item item) {
        return 0.0D;
    }

    protected double measureWidth(Item item) {
        return 0.0D;
    }

    protected double measureItem(Item item, Spec spec, Slot slot, Box box, double input) {
        return 0;
    }

    /**
     * slots, boxes, results and input are read in step by index, so the other three arrays must be
     * at least as long as slots. For example, with three slots, results[0] to results[2] receive
     * the three measured values and remaining ends at 0.
     */
    void measureAll(Item item, Spec spec, Slot[] slots, Box[] boxes, double[] results, double[] input) {
        boolean singleColumn = Options.OPTIONS_SET;
        this.remaining = slots.length;
        int l = 0;
        while (l < slots.length) {
            double value = measureItem(item, spec, slots[l], boxes[l], input[l]);
            results[l] = value;
            l++;
            this.remaining--;
            if (singleColumn) {
                break;
            }
        }

    }

    void recordValue(String key, double value, boolean highlight) {
    }

    void recordSeries(String key, double[] values, boolean highlight) {
    }

    void recordMetric(String key, double value, boolean highlight) {
    }

    protected void reset() {
        this.context = null;
        this.view = null;
    }
}
