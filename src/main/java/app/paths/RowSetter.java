package app.paths;

import app.base.Node2;

/**
 * Callback that puts a node into a row.
 */
public abstract class RowSetter {
    public RowSetter() {
    }

    protected abstract void setRow(Node2 node, int row);
}
