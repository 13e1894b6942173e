/*
 * Pairs an edge with a layout point as a value object: two instances are equal and hash alike when
 * both fields match by equals, and a null field matches only null. Other classes build it through
 * the constructor that takes an access marker, which forwards to the private one.
 */
package app.graph.layout4;

import app.base.Edge;
import app.geom.LayoutPoint;

class CellPosition
{
    private final LayoutPoint point;
    private final Edge cell;

    private CellPosition(Edge cell, LayoutPoint point)
    {
        this.cell = cell;
        this.point = point;
    }

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if ((o == null) || (this.getClass() != o.getClass()))
        {
            return false;
        }

        final CellPosition that = (CellPosition) o;

        if (this.cell != null ? !this.cell.equals(that.cell) : that.cell != null)
        {
            return false;
        }

        if (this.point != null ? !this.point.equals(that.point) : that.point != null)
        {
            return false;
        }

        return true;
    }

    public int hashCode()
    {
        // The point's hash is scaled by 31 before the cell's hash is added, so the two fields do
        // not weigh the same; a null field contributes 0.
        int hash = 31 * ((this.point != null) ? this.point.hashCode() : 0);
        hash += (this.cell != null) ? this.cell.hashCode() : 0;

        return hash;
    }

    // Entry point for other classes; the marker argument is ignored.
    CellPosition(Edge cell, LayoutPoint point, AccessTag access)
    {
        this(cell, point);
    }
}
