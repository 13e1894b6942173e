package app.labels;

import app.base.DataProvider;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.labels.group.GroupKeys;
import app.layout.CopyingLayoutStage;

import java.util.HashMap;
import java.util.Map;

/**
 * A copying layout stage that carries the grouping information of the original graph over to the copied graph.
 */
public class PortGroupLabelLayouter extends CopyingLayoutStage {

    /**
     * These references are valid only from installMaps through installEdgeMaps. installEdgeMaps
     * clears all six at its end.
     */
    private DataProvider groupFlags, nodeIds, parentIds;
    private NodeMap groupFlagMap, nodeIdMap, parentIdMap;


    /**
     * Creates a new instance of PortGroupLabelLayouter.
     */
    public PortGroupLabelLayouter() {
        super(new GraphCopier());
    }

    /**
     * Creates a new instance of PortGroupLabelLayouter.
     * @param layouter Layout delegate.
     */
    public PortGroupLabelLayouter(final Layouter layouter) {
        super(layouter);
    }

    /**
     * Looks up the grouping data providers of the original graph and makes sure
     * the copied graph has matching maps.
     * @param graph The original graph.
     * @param reducedGraph The copied graph.
     */
    protected void installMaps(final Graph graph, final Graph reducedGraph) {
        super.installMaps(graph, reducedGraph);
        groupFlags = graph.getDataProvider(GroupKeys.GROUP_FLAG_KEY);
        nodeIds = graph.getDataProvider(GroupKeys.NODE_ID_KEY);
        parentIds = graph.getDataProvider(GroupKeys.REFERENCE_ID_KEY);

        // All three providers must exist on the original graph. Otherwise nodeIdMap stays
        // null, and both installEdgeMaps and copyNodeData skip the grouping work.
        if (groupFlags != null && nodeIds != null && parentIds != null) {
            groupFlagMap = (NodeMap) reducedGraph.getDataProvider(GroupKeys.GROUP_FLAG_KEY);
            nodeIdMap = (NodeMap) reducedGraph.getDataProvider(GroupKeys.NODE_ID_KEY);
            parentIdMap = (NodeMap) reducedGraph.getDataProvider(GroupKeys.REFERENCE_ID_KEY);

            // A map already registered on the copied graph is reused. A new node map is created
            // and registered only when none is present.
            if (groupFlagMap == null) {
                reducedGraph.addDataProvider(GroupKeys.GROUP_FLAG_KEY,
                        groupFlagMap = reducedGraph.createNodeMap());
            }
            if (nodeIdMap == null) {
                reducedGraph.addDataProvider(GroupKeys.NODE_ID_KEY,
                        nodeIdMap = reducedGraph.createNodeMap());
            }
            if (parentIdMap == null) {
                reducedGraph.addDataProvider(GroupKeys.REFERENCE_ID_KEY,
                        parentIdMap = reducedGraph.createNodeMap());
            }
        }
    }

    /**
     * Transfers the referenced ids to the copied nodes and releases the maps afterwards.
     * @param graph The original graph.
     * @param reducedGraph The copied graph.
     * @param nodeReductions Maps the original nodes to their copies.
     * @param edgeReductions Passed on to the super implementation.
     */
    protected void installEdgeMaps(final Graph graph, final Graph reducedGraph, final Map nodeReductions, final Map edgeReductions) {
        boolean invert = RuntimeFlags.invert;
        super.installEdgeMaps(graph, reducedGraph, nodeReductions, edgeReductions);

        if (nodeIdMap != null) {
            final HashMap map = new HashMap();
            // The first pass indexes original nodes by their NODE_ID value. With duplicate ids,
            // the last node visited wins, because HashMap.put replaces the earlier entry.
            NodeCursor nc = graph.nodes();
            while (true) {
                if (nc.isValid()) {
                    final Node2 node = nc.node();
                    map.put(nodeIds.get(node), node);
                    nc.next();
                    if (invert) {
                        break;
                    }
                    if (!invert) {
                        continue;
                    }
                }
                // A fresh cursor is taken so the second pass starts again at the first node.
                nc = graph.nodes();
                break;
            }
            do {
                if (!nc.isValid()) {
                    break;
                }
                final Node2 node = nc.node();
                // The node's reference id is resolved to the original node carrying that id, and
                // then both nodes are resolved to their copies.
                final Node2 referenced = (Node2) map.get(parentIds.get(node));

                final Node2 copy = (Node2) nodeReductions.get(node);
                final Node2 referencedCopy = (Node2) nodeReductions.get(referenced);

                if (invert) {
                    return;
                }
                // Nodes whose own copy or referenced copy is missing get no entry in parentIdMap.
                if (copy != null && referencedCopy != null) {
                    // Stores the id the copy received in copyNodeData via mapValue, not the
                    // original id, so references on the copied graph match the copied ids.
                    parentIdMap.set(copy,
                            nodeIdMap.get(referencedCopy));
                }
                nc.next();
            } while (!invert);
        }
        // Runs even when nodeIdMap was null, so every call leaves the fields reset.
        parentIdMap = null;
        nodeIdMap = null;
        groupFlagMap = null;
        parentIds = null;
        nodeIds = null;
        groupFlags = null;
    }

    /**
     * Copies the data of one node to another.
     * @param sourceNode The source node.
     * @param targetNode The target node.
     */
    protected void copyNodeData(final Node2 sourceNode,
            final Node2 targetNode) {
        super.copyNodeData(sourceNode, targetNode);

        // nodeIdMap is non-null only when all three maps were set up, so groupFlags and
        // groupFlagMap can be used here.
        if (nodeIds != null && nodeIdMap != null) {
            final Object nodeId = nodeIds.get(sourceNode);
            nodeIdMap.set(targetNode,
                    mapValue(nodeId, targetNode));
            final boolean groupFlag = groupFlags.getBool(sourceNode);
            groupFlagMap.setBool(targetNode, groupFlag);
        }
    }

    /**
     * Returns the id stored for a copied node; by default the copied node itself.
     * @param value The current value.
     * @param target The target node.
     * @return The remapped value.
     */
    protected Object mapValue(final Object value, final Node2 target) {
        // By default a copy's id is the copied node itself. Override this to keep the original id
        // values instead.
        return target;
    }

}
