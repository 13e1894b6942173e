/*
 * A KIND_6 path node that carries an arbitrary value, handed back unchanged by getValue.
 */
package app.graph.layout4;

class ValueNode extends AbstractPathNode {
    private Object value;

    ValueNode(app.base.Node2 node, Object value, Lane lane) {
        super(null, lane);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public byte getKind() {
        return KIND_6;
    }
}
