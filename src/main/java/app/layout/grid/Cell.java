package app.layout.grid;

/**
 * A cell of a {@link CellGrid}: its place in the grid and the nodes in it.
 */
public class Cell {
    final int row;
    final int column;
    private final CellNodes nodes = new CellNodes();

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public CellNodes getNodes() {
        return nodes;
    }
}
