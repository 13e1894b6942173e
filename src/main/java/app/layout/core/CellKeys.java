package app.layout.core;

/**
 * Property keys of {@link Cell}: the lists of nodes whose edges start or end in the cell.
 */
public class CellKeys {
    public static final Object SOURCE_NODES_KEY = "app.layout.core.CellKeys.SOURCE_NODES_KEY";
    public static final Object TARGET_NODES_KEY = "app.layout.core.CellKeys.TARGET_NODES_KEY";
}
