/*
 * Element of a chain with two neighbour slots, 0 for left and 1 for right, owned by a NodeChain.
 * Neighbours point back to each other, and every method that rewires a link calls replaceNeighbor
 * on the far side so both ends stay in step. Methods that take an existing neighbour throw when it
 * is not adjacent.
 */
package graph.links;

class Link
{
    Link left;
    Link right;
    NodeChain owner;

    Link(NodeChain owner, Link left, Link right) {
        this.owner = owner;
        this.left = left;
        this.right = right;
    }

    NodeChain getOwner() {
	return owner;
    }

    /**
     * Given one neighbour, returns the neighbour on the other side. It throws when the argument is
     * neither.
     */
    Link getOther(Link one) {
	if (one == left) return right;
	if (one == right) return left;
	throw new RuntimeException("Link not known!");
    }

    /**
     * Any direction other than 0 selects the right slot.
     */
    Link getNeighbor(int way) {
	if (way == 0) {
	    return left;
	} else {
	    return right;
	}
    }

    void setNeighbor(int way, Link l) {
	if (way == 0) {
	    left = l;
	} else {
	    right = l;
	}
    }

    /**
     * Compares by identity, so equal but distinct links are not found.
     */
    void replaceNeighbor(Link old, Link l) {
	if (old == left) {
	    left = l;
	} else if (old == right) {
	    right = l;
	} else {
	    throw new RuntimeException("Link not known!");
	}
    }

    /**
     * Replaces the neighbour on the side opposite old with the cursor's chain: the far neighbour
     * is redirected to the cursor's link, the new neighbour is taken from cursor.next(), and this
     * link is pushed before finish. An exhausted cursor leaves everything untouched.
     */
    void relinkWith(Link old, LinkCursor cursor) {
	if (cursor.isDone()) {
	    return;
	}
	if (old == left) {
	    right.replaceNeighbor(this, cursor.getLink());
	    cursor.attach(right);
	    right = cursor.next();
	    cursor.push(this);
	} else if (old == right) {
	    left.replaceNeighbor(this, cursor.getLink());
	    cursor.attach(left);
	    left = cursor.next();
	    cursor.push(this);
	} else {
	    throw new RuntimeException("Link not known!");
	}
	cursor.finish();
    }

    int indexOf(Link l) {
	if (l == left) {
	    return 0;
	}
	if (l == right) {
	    return 1;
	}
	throw new RuntimeException("Element not adjacent to this element!");
    }

    /**
     * Joins the two neighbours directly to each other and then clears both slots. A null side is
     * skipped, so a link at either end of the chain can be removed.
     */
    Link unlink() {
	if (left != null) {
	    left.replaceNeighbor(this, right);
	}
	if (right != null) {
	    right.replaceNeighbor(this, left);
	}
	left = right = null;
	return this;
    }
    
    /**
     * Inserts elem on the side away from old, between this link and that neighbour. That neighbour
     * must be non-null.
     */
    void spliceBefore(Link old, Link elem) {
	if (old == left) {
	    right.replaceNeighbor(this, elem);
	    elem.setNeighbor(1, right);
	    right = elem;
	    elem.setNeighbor(0, this);
	} else if (old == right) {
	    left.replaceNeighbor(this, elem);
	    elem.setNeighbor(0, left);
	    left = elem;
	    elem.setNeighbor(1, this);
	} else {
	    throw new RuntimeException("Link not known!");
	}
    }

    // inserts l between this link and its neighbor in direction way
    Link exchangeNeighbor(int way, Link l) {
	// The neighbour in direction way must be non-null. way^1 flips 0 to 1 and 1 to 0, so l faces
	// back toward this link.
	Link neighbor = getNeighbor(way);
	l.setNeighbor(way, neighbor);
	l.setNeighbor(way ^ 1, this);
	neighbor.replaceNeighbor(this, l);
	setNeighbor(way, l);
	return l;
    }

    Link attachNew(int way, NodeChain nc) {
	return exchangeNeighbor(way, new Link(nc, null, null));
    }
}
