package app.graph.layout4;

/**
 * Slot per node, indexed by node index (read by SlotComparator and NodeOrderComparator).
 */
final class SlotTable {
    private final int[] slots;

    SlotTable(int[] slots) {
        this.slots = slots;
    }

    static int[] slots(SlotTable table) {
        return table.slots;
    }
}
