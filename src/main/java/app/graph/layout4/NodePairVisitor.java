/*
 * A callback that receives two nodes per call and returns nothing.
 */
package app.graph.layout4;

public interface NodePairVisitor {
    void visit(app.base.Node2 nodeA, app.base.Node2 nodeB);
}
