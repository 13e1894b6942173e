package app.labels;

import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeMap;
import app.base.NodeCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout stage that stores the label geometries of edges and nodes before the
 * core layouter runs and reapplies the stored geometries afterwards.
 */
public class EdgeLayoutStage implements LayoutHook {

    /**
     * Flags controlling which label geometries are stored before the core layout and which are
     * reapplied afterwards. The constructor sets their defaults.
     */
    private boolean storeEdgeLabels;
    private boolean storeNodeLabels;
    private boolean keepLabels;
    private boolean relativeNodeLabels;
    private boolean restoreEdgeLabels;
    private boolean relativeEdgeLabels;
    private boolean uprightNodeLabels;
    private boolean uprightEdgeLabels;
    private boolean normalizeEdgeLabels;
    private Layouter layouter;
    /**
     * Maps that this stage created itself. They are non-null only between storeLabelGeometries and
     * clearLayoutData. They stay null when the caller already registered a provider under the same
     * key.
     */
    private DataMap edgeLabelMap;
    private DataProvider edgeSelector;
    private NodeMap nodeLabelMap;
    private DataProvider nodeFilter;

    /**
     * Creates a new EdgeLayoutStage object.
     */
    public EdgeLayoutStage()
    {
        // With these defaults, edge label geometries are stored and reapplied. Node label
        // geometries are neither stored (storeNodeLabels false) nor reapplied (keepLabels false).
        storeEdgeLabels = true;
        storeNodeLabels = false;
        keepLabels = false;
        relativeNodeLabels = false;
        restoreEdgeLabels = true;
        relativeEdgeLabels = false;
        uprightNodeLabels = false;
        uprightEdgeLabels = true;
        normalizeEdgeLabels = true;
    }

    /**
     * Sets the layouter associated with this stage.
     *
     * @param layouter the layouter to be set.
     * @see #getNextStage()
     */
    public void setNextStage(Layouter layouter) {
        this.layouter = layouter;
    }

    /**
     * Returns the layouter associated with this stage.
     *
     * @return the layouter associated with this stage
     * @see #setNextStage(Layouter)
     */
    public Layouter getNextStage() {
        return layouter;
    }

    /**
     * {@inheritDoc}
     */
    public void doLayout(final LayoutGraph graph) {
        // Without a layouter the graph is left untouched. canLayout reports false in that case.
        if (layouter == null) return;

        // Storing happens only if edge or node geometries are requested. restoreLabelGeometries still
        // runs and can use providers the caller registered.
        if (isStoreEdgeLabels() || isStoreNodeLabels()) {
            storeLabelGeometries(graph);
        }
        // The order is required: geometries are captured against the old layout, the core layouter
        // moves nodes and edges, then the stored relative geometries are rebuilt against the new
        // layout. Clearing comes last so the maps are still readable while they are reapplied.
        try {
            layouter.doLayout(graph);
            restoreLabelGeometries(graph);
        } finally {
            clearLayoutData(graph);
        }
    }

    /**
     * Returns whether stored edge label geometries are passed to
     * {@link BoundsCalc#normalize(LabelGeometry)} before they are reapplied.
     *
     * @return <code>true</code> if stored edge label geometries are passed to
     *         {@link BoundsCalc#normalize(LabelGeometry)}; <code>false</code> otherwise
     *
     * @see #setNormalizeEdgeLabels(boolean)
     */
    public boolean isNormalizeEdgeLabels() {
        return normalizeEdgeLabels;
    }

    /**
     * Specifies whether stored edge label geometries are passed to
     * {@link BoundsCalc#normalize(LabelGeometry)} before they are reapplied.
     *
     * @param normalizeEdgeLabels <code>true</code> if stored edge label geometries
     *        should be passed to {@link BoundsCalc#normalize(LabelGeometry)};
     *        <code>false</code> otherwise
     *
     * @see #isNormalizeEdgeLabels()
     */
    public void setNormalizeEdgeLabels(boolean normalizeEdgeLabels) {
        this.normalizeEdgeLabels = normalizeEdgeLabels;
    }

    /**
     * Returns whether node label geometries get the up vector (0, -1)
     * at their current anchor before they are stored.
     *
     * @return <code>true</code> if stored node label geometries are made upright;
     *         <code>false</code> otherwise
     *
     * @see #setUprightNodeLabels(boolean)
     */
    public boolean isUprightNodeLabels() {
        return uprightNodeLabels;
    }

    /**
     * Specifies whether node label geometries get the up vector (0, -1)
     * at their current anchor before they are stored.
     *
     * @param uprightNodeLabels <code>true</code> if stored node label geometries
     *        should be made upright; <code>false</code> otherwise
     *
     * @see #isUprightNodeLabels()
     */
    public void setUprightNodeLabels(boolean uprightNodeLabels) {
        this.uprightNodeLabels = uprightNodeLabels;
    }

    /**
     * Returns whether edge label geometries get the up vector (0, -1)
     * at their current anchor before they are stored.
     *
     * @return <code>true</code> if stored edge label geometries are made upright;
     *         <code>false</code> otherwise
     *
     * @see #setUprightEdgeLabels(boolean)
     */
    public boolean isUprightEdgeLabels() {
        return uprightEdgeLabels;
    }

    /**
     * Specifies whether edge label geometries get the up vector (0, -1)
     * at their current anchor before they are stored.
     *
     * @param uprightEdgeLabels <code>true</code> if stored edge label geometries
     *        should be made upright; <code>false</code> otherwise
     *
     * @see #isUprightEdgeLabels()
     */
    public void setUprightEdgeLabels(boolean uprightEdgeLabels) {
        this.uprightEdgeLabels = uprightEdgeLabels;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canLayout(final LayoutGraph graph) {
        return (layouter != null) ? layouter.canLayout(graph) : false;
    }

    private boolean hasEdgeSelector() {
        return edgeSelector != null;
    }

    /**
     * Stores label geometries relative to a node center (absolute without relativeEdgeLabels or
     * relativeNodeLabels), so they can later be rebuilt against moved nodes. Each map is created only if
     * no provider is registered under its key yet. A provider supplied by the caller is used as is
     * and never filled here.
     */
    private void storeLabelGeometries(LayoutGraph graph) {
        final DataProvider edgeLabelProvider = graph.getDataProvider(LabelLayoutKeys.EDGE_LABEL_ITEMS_KEY);
        final DataProvider labelFilter = graph.getDataProvider(LabelLayoutKeys.LABEL_FILTER_KEY);
        // Edge part. Runs only for storeEdgeLabels, not for storeNodeLabels alone.
        if (edgeLabelProvider == null && isStoreEdgeLabels()) {
            edgeLabelMap = graph.createEdgeMap();
            graph.addDataProvider(LabelLayoutKeys.EDGE_LABEL_ITEMS_KEY, edgeLabelMap);
            for (EdgeCursor ec = graph.edges(); ec.hasCurrent(); ec.next()) {
                final Edge edge = ec.edge();
                final NodeBounds source = graph.getNodeLayout(edge.source());
                final NodeBounds target = graph.getNodeLayout(edge.target());
                final BendList bl = graph.getEdgeLayout(edge);
                final PortLayout[] labelHolders = graph.getEdgeLabels(edge);
                final List labels = new ArrayList(labelHolders.length);
                for (int j = 0; j < labelHolders.length; ++j) {
                    // Labels the filter selects are skipped, so a stored array can be shorter than
                    // the edge's label array. restoreLabelGeometries walks the labels with the same
                    // filter to pair them back up by position.
                    if (labelFilter != null && labelFilter.getBool(labelHolders[j])) {
                        continue;
                    }
                    LabelGeometry lg = labelHolders[j].getLabelModel()
                                     .computeEdgeLayout(labelHolders[j].getLabelLayout().getSize(), bl, source, target,
                                         labelHolders[j].getParameter());
                    // The anchor is read before the up vector is set and written back afterwards,
                    // so only the orientation changes and the label stays at its current anchor.
                    if (uprightEdgeLabels) {
                        LayoutPoint loc = lg.getAnchor();
                        lg.setUpVector(0.0, -1.0);
                        lg.setAnchor(loc);
                    }
                    // store label geometry - relative to source node center if relativeEdgeLabels adds it back
                    if (isRelativeEdgeLabels()) {
                        lg = lg.moveBy(-(source.getX() + source.getWidth() * 0.5),
                                             -(source.getY() + source.getHeight() * 0.5));
                    }
                    labels.add(new LabelItem(lg,
                            labelHolders[j].getPlacementHint()));
                }
                // Every edge gets an entry, possibly an empty array when all its labels are
                // filtered or it has none.
                edgeLabelMap.set(edge,
                    (LabelItem[])labels.toArray(new LabelItem[labels.size()]));
            }
        }
        final Object nodeLabelKey = LabelLayoutKeys.NODE_LABEL_ITEMS_KEY;
        final DataProvider nodeLabelProvider = graph.getDataProvider(nodeLabelKey);
        // Node part, created only for storeNodeLabels. It uses the same filter key as the edge labels.
        if (nodeLabelProvider == null && isStoreNodeLabels()) {
            nodeLabelMap = graph.createNodeMap();
            graph.addDataProvider(nodeLabelKey, nodeLabelMap);

            for (NodeCursor nc = graph.nodes(); nc.hasCurrent(); nc.next()) {
                final Node2 node = nc.node();
                final NodeBounds nodeBounds = graph.getNodeLayout(node);
                final LabelModelHolder[] labelHolders = graph.getNodeLabels(node);
                final List labels = new ArrayList(labelHolders.length);
                for (int j = 0; j < labelHolders.length; ++j) {
                    if (labelFilter != null && labelFilter.getBool(labelHolders[j])) {
                        continue;
                    }
                    LabelGeometry lg = labelHolders[j].getLabelModel().getLabelPlacement(labelHolders[j]
                                .getLabelLayout().getSize(), nodeBounds, labelHolders[j].getParameter());
                    if (uprightNodeLabels) {
                        LayoutPoint loc = lg.getAnchor();
                        lg.setUpVector(0.0, -1.0);
                        lg.setAnchor(loc);
                    }
                    // store label geometry - relative to node center if relativeNodeLabels adds it back
                    if (isRelativeNodeLabels()) {
                        lg = lg.moveBy(-(nodeBounds.getX()+nodeBounds.getWidth()*0.5),
                                         -(nodeBounds.getY()+nodeBounds.getHeight()*0.5));
                    }
                    // Node label entries carry no placement hint, unlike the edge entries.
                    labels.add(new LabelItem(lg));
                }

                // Every node gets an entry, possibly an empty array.
                nodeLabelMap.set(node,(LabelItem[])labels.toArray(new
                            LabelItem[labels.size()]));
            }
        }
    }

    /**
     * Removes and disposes only maps this stage created. Providers registered by the caller stay
     * on the graph.
     */
    private void clearLayoutData(LayoutGraph graph) {
        if (edgeLabelMap != null) {
            graph.removeDataProvider(LabelLayoutKeys.EDGE_LABEL_ITEMS_KEY);
            graph.disposeEdgeMap(edgeLabelMap);
            edgeLabelMap = null;
        }
        if (nodeLabelMap != null) {
            graph.removeDataProvider(LabelLayoutKeys.NODE_LABEL_ITEMS_KEY);
            graph.disposeNodeMap(nodeLabelMap);
            nodeLabelMap = null;
        }
    }

    /**
     * Reads whatever is registered under the keys, so a caller's own provider is reapplied too.
     * Node geometries are applied only with keepLabels, edge geometries only with restoreEdgeLabels.
     * If neither flag is set, or neither provider exists, nothing changes.
     */
    private void restoreLabelGeometries(LayoutGraph graph) {
        final DataProvider edgeLabelProvider = graph.getDataProvider(LabelLayoutKeys.EDGE_LABEL_ITEMS_KEY);
        final DataProvider nodeLabelProvider = graph.getDataProvider(LabelLayoutKeys.NODE_LABEL_ITEMS_KEY);
        final DataProvider labelFilter = graph.getDataProvider(LabelLayoutKeys.LABEL_FILTER_KEY);
        if (edgeLabelProvider == null && nodeLabelProvider == null) {
            return;
        }
        if (!restoreEdgeLabels && !keepLabels) {
            return;
        }
        for (NodeCursor nc = graph.nodes(); nc.hasCurrent(); nc.next()) {
            final Node2 node = nc.node();

            LabelItem[] nodeItems = null;
            // Set to false only when stored node geometries are going to be applied to this node.
            boolean calculate = true;

            // node labels first, then the labels of the node's outgoing edges
            if (nodeLabelProvider != null && keepLabels) {
                nodeItems = (LabelItem[]) nodeLabelProvider.get(node);
                calculate = false;
            }

            if (!calculate) {
                final LabelModelHolder[] labelHolders = graph.getNodeLabels(node);
                if (nodeItems != null && labelHolders != null) {
                    if (labelFilter != null) {
                        // itemIndex advances only over unfiltered labels, matching the order in which
                        // storeLabelGeometries stored them. This relies on the filter giving the same
                        // answers as it did before the core layout.
                        int itemIndex = 0;
                        for (int j = 0; j < labelHolders.length; ++j) {
                            if (!labelFilter.getBool(labelHolders[j])) {
                                placeNodeLabel(graph, node, labelHolders[j],
                                              nodeItems[itemIndex++]);
                            }
                        }
                    } else {
                        // Without a filter, entries are paired by index only when the counts
                        // match. Otherwise this node's labels keep the geometry the core layouter
                        // gave them.
                        if (nodeItems.length == labelHolders.length) {
                            for (int j = 0; j < labelHolders.length; ++j) {
                                placeNodeLabel(graph, node, labelHolders[j],
                                              nodeItems[j]);
                            }
                        }
                    }
                }
            }
            if (edgeLabelProvider != null && restoreEdgeLabels) {
                // Edges are visited from their source node's outgoing list, so each edge is
                // handled exactly once.
                for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
                    LabelItem[] edgeItems = (LabelItem[]) edgeLabelProvider
                            .get(edge);
                    PortLayout[] labelHolders = graph.getEdgeLabels(edge);
                    // Edges without a stored entry or without labels are left as the core layouter
                    // placed them.
                    if (edgeItems == null || labelHolders == null) {
                        continue;
                    } else if (labelFilter != null) {
                        int itemIndex = 0;
                        for (int j = 0; j < labelHolders.length; ++j) {
                            if (!labelFilter.getBool(labelHolders[j])) {
                                placeEdgeLabel(graph, edge, labelHolders[j],
                                              edgeItems[itemIndex++]);
                            }
                        }
                    } else if (edgeItems.length == labelHolders.length) {
                        for (int j = 0; j < labelHolders.length; ++j) {
                            placeEdgeLabel(graph, edge, labelHolders[j],
                                          edgeItems[j]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds one edge label from its stored geometry against the edge's new layout. The model
     * first turns the geometry into a parameter, then computes the placement from that parameter.
     * This way the label ends up in a position the model can express, and the parameter and
     * geometry set on the holder agree.
     */
    private void placeEdgeLabel(final LayoutGraph graph, final Edge edge,
                               final PortLayout label, final LabelItem item) {
        final LayoutFactory factory = label.getLabelModel();
        LabelGeometry relLoc = item.getGeometry();
        if (isNormalizeEdgeLabels()) {
            BoundsCalc.normalize(relLoc);
        }
        final BendList bl = graph.getEdgeLayout(edge);
        final NodeBounds source = graph.getNodeLayout(edge.source());
        final NodeBounds target = graph.getNodeLayout(edge.target());
        // With this flag the stored geometry is relative to the old source center. Adding the new
        // source center makes the label follow the source node. Without this flag the stored
        // absolute geometry is passed on unchanged.
        if (isRelativeEdgeLabels()) {
            relLoc = relLoc.moveBy(source.getX()+source.getWidth()*0.5,
                                         source.getY()+source.getHeight()*0.5);
        }
        final Object parameter = factory.computeLabelPosition(relLoc, bl, source, target);
        final LabelGeometry lg = factory.computeEdgeLayout(relLoc.getSize(), bl, source, target,
                parameter);
        label.setParameter(parameter);
        label.getLabelLayout().setGeometry(lg);
    }

    /**
     * Node counterpart of placeEdgeLabel. With relativeNodeLabels the stored offset is added to the node's
     * new center, so the label keeps its position relative to the node.
     */
    private void placeNodeLabel(LayoutGraph graph, Node2 node,
                               LabelModelHolder label, LabelItem item) {
        final LabelModel model = label.getLabelModel();
        final NodeBounds nb = graph.getNodeLayout(node);
        LabelGeometry relLoc = item.getGeometry();
        if (isRelativeNodeLabels()) {
            relLoc = relLoc.moveBy(nb.getX()+nb.getWidth()*0.5, nb.getY()+nb.getHeight()*0.5);
        }
        final Object parameter = model.createParameter(relLoc, nb);
        final LabelGeometry lg = model.getLabelPlacement(relLoc.getSize(), nb, parameter);
        label.setParameter(parameter);
        label.getLabelLayout().setGeometry(lg);
    }

    /**
     * Returns whether stored edge label geometries are reapplied
     * after the core layout.
     *
     * @return <code>true</code> if stored edge label geometries are reapplied;
     *         <code>false</code> otherwise
     *
     * @see #setRestoreEdgeLabels(boolean)
     */
    public boolean isRestoreEdgeLabels() {
        return restoreEdgeLabels;
    }

    /**
     * Specifies whether stored edge label geometries are reapplied
     * after the core layout.
     *
     * @param restoreEdgeLabels <code>true</code> if stored edge label geometries
     *        should be reapplied; <code>false</code> otherwise
     *
     * @see #isRestoreEdgeLabels()
     */
    public void setRestoreEdgeLabels(boolean restoreEdgeLabels) {
        this.restoreEdgeLabels = restoreEdgeLabels;
    }

    /**
     * Returns whether stored edge label geometries are moved by the
     * center of the edge's source node before they are reapplied.
     *
     * @return <code>true</code> if stored edge label geometries are moved;
     *         <code>false</code> otherwise
     *
     * @see #setRelativeEdgeLabels(boolean)
     */
    public boolean isRelativeEdgeLabels() {
        return relativeEdgeLabels;
    }

    /**
     * Specifies whether stored edge label geometries are moved by the
     * center of the edge's source node before they are reapplied.
     *
     * @param relativeEdgeLabels <code>true</code> if stored edge label geometries
     *        should be moved; <code>false</code> otherwise
     *
     * @see #isRelativeEdgeLabels()
     */
    public void setRelativeEdgeLabels(boolean relativeEdgeLabels) {
        this.relativeEdgeLabels = relativeEdgeLabels;
    }

    /**
     * Returns whether stored node label geometries are reapplied
     * after the core layout.
     *
     * @return <code>true</code> if stored node label geometries are reapplied;
     *         <code>false</code> otherwise
     *
     * @see #setKeepLabels(boolean)
     */
    public boolean isKeepLabels() {
        return keepLabels;
    }

    /**
     * Specifies whether stored node label geometries are reapplied
     * after the core layout.
     *
     * @param keepLabels <code>true</code> if stored node label geometries
     *        should be reapplied; <code>false</code> otherwise
     *
     * @see #isKeepLabels()
     */
    public void setKeepLabels(boolean keepLabels) {
        this.keepLabels = keepLabels;
    }

    /**
     * Returns whether stored node label geometries are moved by the
     * center of their node before they are reapplied.
     *
     * @return <code>true</code> if stored node label geometries are moved;
     *         <code>false</code> otherwise
     *
     * @see #setRelativeNodeLabels(boolean)
     */
    public boolean isRelativeNodeLabels() {
        return relativeNodeLabels;
    }

    /**
     * Specifies whether stored node label geometries are moved by the
     * center of their node before they are reapplied.
     *
     * @param relativeNodeLabels <code>true</code> if stored node label geometries
     *        should be moved; <code>false</code> otherwise
     *
     * @see #isRelativeNodeLabels()
     */
    public void setRelativeNodeLabels(boolean relativeNodeLabels) {
        this.relativeNodeLabels = relativeNodeLabels;
    }

    /**
     * Returns whether node label geometries are stored before the core layout.
     *
     * @return <code>true</code> if node label geometries are stored;
     *         <code>false</code> otherwise
     *
     * @see #setStoreNodeLabels(boolean)
     */
    public boolean isStoreNodeLabels() {
        return storeNodeLabels;
    }

    /**
     * Specifies whether node label geometries are stored before the core layout.
     *
     * @param storeNodeLabels <code>true</code> if node label geometries should be
     *        stored; <code>false</code> otherwise
     *
     * @see #isStoreNodeLabels()
     */
    public void setStoreNodeLabels(boolean storeNodeLabels) {
        this.storeNodeLabels = storeNodeLabels;
    }

    /**
     * Returns whether edge label geometries are stored before the core layout.
     *
     * @return <code>true</code> if edge label geometries are stored;
     *         <code>false</code> otherwise
     *
     * @see #setStoreEdgeLabels(boolean)
     */
    public boolean isStoreEdgeLabels() {
        return storeEdgeLabels;
    }

    /**
     * Specifies whether edge label geometries are stored before the core layout.
     *
     * @param storeEdgeLabels <code>true</code> if edge label geometries should be
     *        stored; <code>false</code> otherwise
     *
     * @see #isStoreEdgeLabels()
     */
    public void setStoreEdgeLabels(boolean storeEdgeLabels) {
        this.storeEdgeLabels = storeEdgeLabels;
    }
}
