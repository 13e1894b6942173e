/*
 * Orders rectangles by x, then by y, reading the fields of Rectangle2D.Double directly, so any
 * other Rectangle2D subtype passed in fails the cast.
 */
package app.graph.layout;

import app.util.Comparators;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

/**
 * Used to sort rectangles by x coordinate, then by y coordinate.
 */
class RectangleComparator implements Comparator {
    
    private final RectangleSorter sorter;


    RectangleComparator(RectangleSorter sorter) {
	this.sorter = sorter;
    }


    public int compare(Object o1, Object o2) {
	Rectangle2D.Double a = (Rectangle2D.Double)o1;
	Rectangle2D.Double s = (Rectangle2D.Double)o2;
	int r = Comparators.compare(a.x, s.x);
	if (r == 0) {
	    return Comparators.compare(a.y, s.y);	    
	} else {
	    return r;
	}
    }
}
