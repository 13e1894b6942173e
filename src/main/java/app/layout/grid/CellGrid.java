package app.layout.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of cells, indexed [row][column].
 */
public class CellGrid {
    private final Cell[][] cells;

    public CellGrid(Cell[][] cells) {
        this.cells = cells;
    }

    public Cell[][] getCells() {
        return cells;
    }

    /**
     * The up to 8 cells around the given one.
     */
    public List getAdjacentCells(Cell c) {
        return around(c, 1);
    }

    /**
     * The cells at most two rows and two columns away from the given one, without it.
     */
    public List getNearCells(Cell c) {
        return around(c, 2);
    }

    private List around(Cell c, int reach) {
        List result = new ArrayList();
        for (int r = Math.max(0, c.row - reach); r <= Math.min(cells.length - 1, c.row + reach); r++) {
            for (int col = Math.max(0, c.column - reach); col <= Math.min(cells[r].length - 1, c.column + reach); col++) {
                if (cells[r][col] != c) {
                    result.add(cells[r][col]);
                }
            }
        }
        return result;
    }
}
