package app.table;

import app.base.Node2;

/**
 * Node predicate; also a routing-profile handler.
 */
public interface NodeFilter {
    boolean accepts(Node2 node);
}
