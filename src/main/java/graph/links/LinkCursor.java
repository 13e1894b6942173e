package graph.links;

/**
 * Carries an open run of links, from {@code first} to {@code last}, into a chain.
 * {@link Link#relinkWith} puts the run between a link and one of its neighbors: the neighbor is
 * attached to {@code first}, and {@code last} is pushed back onto the link. Each end gets the
 * new neighbor in its free (null) slot.
 */
class LinkCursor {
  private final Link first;
  private final Link last;
  private boolean done;

  LinkCursor(Link first, Link last) {
    this.first = first;
    this.last = last;
  }

  boolean isDone() {
    return done;
  }

  /** The end of the run that faces the neighbor. */
  Link getLink() {
    return first;
  }

  void attach(Link neighbor) {
    first.setNeighbor(first.left == null ? 0 : 1, neighbor);
  }

  /** The end of the run that faces the link. */
  Link next() {
    return last;
  }

  void push(Link link) {
    last.setNeighbor(last.left == null ? 0 : 1, link);
  }

  void finish() {
    done = true;
  }
}
