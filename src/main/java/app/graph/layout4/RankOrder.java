package app.graph.layout4;

/**
 * Rank per node, indexed by node index (read by RankComparator).
 */
final class RankOrder {
    private final int[] ranks;

    RankOrder(int[] ranks) {
        this.ranks = ranks;
    }

    static int[] ranks(RankOrder order) {
        return order.ranks;
    }
}
