/*
 * Callback invoked with a layout graph and one of its nodes.
 */
package app.layout2;

import app.base.Node2;
import app.labels.LayoutGraph;

public interface NodeVisitor {

    void apply(LayoutGraph graph, Node2 v);

}
