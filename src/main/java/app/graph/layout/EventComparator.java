package app.graph.layout;

import app.util.Comparators;
import app.util.OrderedComparator;

import java.util.Comparator;

/**
 * Orders port events by their type and then by their intervals.
 */
class EventComparator implements Comparator, OrderedComparator {

    private Comparator tieBreaker;
    

    /**
     * Creates and initializes a new instance of this comparator using an external comparator
     * for comparing equal items.
     * @param tieBreaker the comparator to use for items that fall into the same order otherwise
     */
    public EventComparator(Comparator tieBreaker) {
	this.tieBreaker = tieBreaker;
    }


    /**
     * Compares two events first by type, then by the interval rule of that type.
     * Events with equal intervals are passed to the tie breaker, if any.
     * @return a negative value if the first event comes first, a positive value
     * if it comes last, 0 otherwise
     */
    public int compare(Object o1, Object o2) {
	PortEvent e1 = (PortEvent)o1;
	PortEvent e2 = (PortEvent)o2;
	
	byte s1 = e1.getType();
	byte s2 = e2.getType();
	// Different types order by type code alone; intervals are compared only within one type.
	if (s1 != s2) {
	    return Comparators.compare(s1, s2);
	}
	
	switch (s1) {
	case 0:
	    // nested intervals first, otherwise by start
	    if (PortEvent.getStart(e1) == PortEvent.getStart(e2) &&
		PortEvent.getEnd(e1) == PortEvent.getEnd(e2)) {
		// Identical intervals go to the tie breaker on the items; without one they compare equal.
		return tieBreaker != null 
			? tieBreaker.compare(e1.getItem(), e2.getItem()) : 0;
	    } else if (PortEvent.getStart(e1) >= PortEvent.getStart(e2) && 
		      PortEvent.getEnd(e1) <= PortEvent.getEnd(e2)) {
		// An interval inside the other, shared ends included, goes first: [2,5] before [1,8], and
		// [1,4] before [1,6].
		return -1;
	    } else if (PortEvent.getStart(e2) >= PortEvent.getStart(e1) && 
		      PortEvent.getEnd(e2) <= PortEvent.getEnd(e1)) {
		return 1;
	    } else if (PortEvent.getStart(e1) < PortEvent.getStart(e2)){
		return -1;
	    } else if (PortEvent.getStart(e2) < PortEvent.getStart(e1)) { 
		return 1;
	    } else {
		return 0;
	    }
	case 1 : {
	    // enclosing intervals first, otherwise by start and end
	    if (PortEvent.getStart(e1) == PortEvent.getStart(e2) &&
		PortEvent.getEnd(e1) == PortEvent.getEnd(e2)) {
		return tieBreaker != null 
			? tieBreaker.compare(e1.getItem(), e2.getItem()) : 0;
	    } else if (PortEvent.getStart(e1) > PortEvent.getStart(e2) && 
		      PortEvent.getEnd(e1) < PortEvent.getEnd(e2)) {
		// Strict nesting puts the enclosing interval first: [1,8] before [2,5].
		return 1;
	    } else if (PortEvent.getStart(e2) > PortEvent.getStart(e1) && 
		      PortEvent.getEnd(e2) < PortEvent.getEnd(e1)) {
		return -1;
	    } else if (PortEvent.getStart(e2) == PortEvent.getStart(e1)) {
		// A shared start puts the shorter first, [1,4] before [1,6]; a shared end puts the earlier
		// start first.
		return PortEvent.getEnd(e1) < PortEvent.getEnd(e2) ? -1 : 1;
	    } else if (PortEvent.getEnd(e2) == PortEvent.getEnd(e1)){
		return PortEvent.getStart(e1) < PortEvent.getStart(e2) ? -1 : 1;
	    } else if (PortEvent.getStart(e1) < PortEvent.getStart(e2)){
		return -1;
	    } else if (PortEvent.getStart(e2) < PortEvent.getStart(e1)) {
		return 1;
	    } else {
		return 0;
	    }
	}
	case 2 : {
	    // reverse of the order for type 1, ties excepted
	    if (PortEvent.getStart(e1) == PortEvent.getStart(e2) &&
		PortEvent.getEnd(e1) == PortEvent.getEnd(e2)) {
		return tieBreaker != null 
			? tieBreaker.compare(e1.getItem(), e2.getItem()) : 0;
	    } else if (PortEvent.getStart(e1) > PortEvent.getStart(e2) && 
		      PortEvent.getEnd(e1) < PortEvent.getEnd(e2)) {
		// Every interval rule of type 1 is inverted, so [2,5] comes before [1,8].
		return -1;
	    } else if (PortEvent.getStart(e2) > PortEvent.getStart(e1) && 
		      PortEvent.getEnd(e2) < PortEvent.getEnd(e1)) {
		return 1;
	    } else if (PortEvent.getStart(e2) == PortEvent.getStart(e1)) {
		return PortEvent.getEnd(e1) < PortEvent.getEnd(e2) ? 1 : -1;
	    } else if (PortEvent.getEnd(e2) == PortEvent.getEnd(e1)){
		return PortEvent.getStart(e1) < PortEvent.getStart(e2) ? 1 : -1;
	    } else if (PortEvent.getStart(e1) < PortEvent.getStart(e2)){
		return 1;
	    } else if (PortEvent.getStart(e2) < PortEvent.getStart(e1)) {
		return -1;
	    } else {
		return 0;
	    }
	}
	case 3:
	    // like type 0, but ties are broken in reverse order
	    if (PortEvent.getStart(e1) == PortEvent.getStart(e2) &&
		PortEvent.getEnd(e1) == PortEvent.getEnd(e2)) {
		// Items are passed in swapped order, reversing the tie breaker.
		return tieBreaker != null 
			? tieBreaker.compare(e2.getItem(), e1.getItem()) : 0;
	    } else if (PortEvent.getStart(e1) >= PortEvent.getStart(e2) && 
		      PortEvent.getEnd(e1) <= PortEvent.getEnd(e2)) {
		return -1;
	    } else if (PortEvent.getStart(e2) >= PortEvent.getStart(e1) && 
		      PortEvent.getEnd(e2) <= PortEvent.getEnd(e1)) {
		return 1;
	    } else if (PortEvent.getStart(e1) < PortEvent.getStart(e2)){
		return -1;
	    } else if (PortEvent.getStart(e2) < PortEvent.getStart(e1)) { 
		return 1;
	    } else {
		return 0;
	    }
	}

	// Types other than 0 to 3 compare equal and skip the tie breaker.
	return 0;
    }
}
