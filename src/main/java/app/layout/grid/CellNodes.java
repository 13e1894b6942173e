package app.layout.grid;

import app.base.NodeList;
import java.util.ArrayList;
import java.util.List;

/**
 * The nodes of a {@link Cell}.
 */
public class CellNodes extends NodeList {

    /**
     * Returns a copy of the nodes as a plain list.
     */
    public List toList() {
        return new ArrayList(this);
    }
}
