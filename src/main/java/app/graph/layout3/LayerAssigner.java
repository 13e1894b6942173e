/*
 * RowSetter callback that files each node into the owner's layer list chosen by the node's layer
 * id, not by layerIndex.
 */
package app.graph.layout3;

import app.paths.RowSetter;
import app.base.Node2;

class LayerAssigner extends RowSetter
{
    private final LayoutState owner;

    LayerAssigner(LayoutState owner) {
        this.owner = owner;
    }

    protected void setRow(Node2 node, int layerIndex) {
        this.owner.layers[LayoutState.layerIds(this.owner).getInt(node)].add(node);
    }
}
