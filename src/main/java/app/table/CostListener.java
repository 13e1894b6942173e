package app.table;

/**
 * Routing-profile handler told about computed costs.
 */
public interface CostListener {
}
