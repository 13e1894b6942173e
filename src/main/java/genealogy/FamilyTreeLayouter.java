package genealogy;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.geom.Margins;
import app.geom.LayoutPoint;
import app.labels.OrientationStage;
import app.labels.LayoutGraph;
import app.labels.LayoutHook;
import app.labels.Layouter;
import app.labels.MultiStageLayouter;
import app.labels.PortConstraint;
import app.labels.PortConstraintKeys;
import layout.group.Grouping;
import app.labels.group.GroupKeys;
import app.graph.layout3.LayoutKeys;
import app.graph.layout3.AlignmentSettings;
import app.graph.layout3.PathBuilder;
import app.graph.layout4.Router;
import app.graph.layout4.RoutingSettings;
import app.graph.layout.LabelRestorer;
import app.graph.layout.LayoutPipeline;
import app.util.GraphHider;
import app.util.Maps;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A MultiStageLayouter whose runLayout wraps the core layouter in family-specific stages. Settings
 * made through the setters reach the helper classes through the package-level static accessors at
 * the bottom.
 */
public class FamilyTreeLayouter extends MultiStageLayouter
{
    /**
     * DataProvider key to identify the gender of a node.
     */
    public static final String FAMILY_TYPE_KEY =
            "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE";

    /**
     * Identifier for family nodes.
     */
    public static final String FAMILY_VALUE = "FAMILY";


    /**
     * Identifier for male individuals.
     */
    public static final String MALE_VALUE = "MALE";

    /**
     * Identifier for female individuals.
     */
    public static final String FEMALE_VALUE = "FEMALE";

    /**
     * Constant signaling a left aligned layout.
     */
    public static final int ALIGN_LEFT = -1;
    /**
     * Constant signaling a centered layout.
     */
    public static final int ALIGN_CENTER = 0;
    /**
     * Constant signaling a right aligned layout.
     */
    public static final int ALIGN_RIGHT = 1;

    /**
     * Values accepted by setEdgeType. Only MODE_DEFAULT lets isCoreLayoutActive return true. Any
     * other mode makes setupFamilyPorts create a PathBuilder when the core layouter is a
     * LayoutKeys, and MODE_THREE and MODE_FOUR swap which side a child is attached to.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    /**
     * Control flag; stays false.
     */
    static boolean traceFlag = false;

    /**
     * Read only by isCoreLayoutActive; when false, the preprocessing StageWrapper is disabled.
     */
    private boolean enabled = true;
    /**
     * Built lazily by getLayouter; null means the default LayoutKeys has not been created yet.
     */
    private Layouter coreLayouter;
    private double nodeDistance = 30.0D;
    private double rowDistance = 10.0D;
    private boolean balanced = true;
    private boolean reverseOrder = false;
    private int alignment = ALIGN_CENTER;
    private int edgeType = 0;
    private PathBuilder pathBuilder = null;
    private NodeMap groupLayouters;
    /**
     * Indexed by node index and sized by initNodeData before any dummy nodes exist; it marks nodes
     * already placed in a family group, so each node joins at most one collected list.
     */
    private boolean[] visited;
    private NodeMap nodeIds;
    private NodeMap parentIds;
    private NodeMap groupFlags;
    private NodeMap insets;
    /**
     * Parallel lists: familyNodes.get(i) is the dummy group node created for the member list
     * familyGroups.get(i), and runLayout relies on this when it deletes the dummies.
     */
    private ArrayList familyGroups;
    private NodeList familyNodes;
    /**
     * Coordinates of family nodes taken before setupFamilyPorts adds dummy nodes, so dummies have
     * no entry.
     */
    private NodeMap xOffsets;
    private NodeMap yOffsets;
    /**
     * Edge maps filled by setupFamilyPorts and splitFamilyGroups; removeProviders disposes them
     * and sets them to null.
     */
    private DataMap sourceGroupIds;
    private DataMap targetGroupIds;
    private DataMap sourcePortConstraints;
    private DataMap targetPortConstraints;

    public FamilyTreeLayouter()
    {
        // The cast requires the orientation stage to be an OrientationStage.
        setEdgesEnabled(false);
        ((OrientationStage) getOrientationStage()).setLayerSpacing(12);
        // Leaving this null makes getLayouter build the default lazily, so an alignment set before
        // the first layout is applied when it is built.
        coreLayouter = null;
    }

    public Layouter getLayouter()
    {
        // A layouter set through setLayouter is returned unchanged. Otherwise a LayoutKeys is
        // built with router mode 0, a first segment of 60 and a last segment of 20. The alignment
        // field is mapped to a ratio, for example ALIGN_RIGHT (1) becomes 1.0.
        if (coreLayouter == null)
        {
            LayoutKeys keys = new LayoutKeys();
            RoutingSettings rs = keys.getRoutingSettings();
            rs.setRouter(new Router((byte) 0));
            rs.setFirstSegmentLength(60.0D);
            rs.setLastSegmentLength(20.0D);
            AlignmentSettings as = keys.getAlignmentSettings();
            switch (this.alignment) {
                case ALIGN_LEFT:
                    as.setAlignment(0.0D);
                    break;
                case ALIGN_CENTER:
                    as.setAlignment(0.5D);
                    break;
                case ALIGN_RIGHT:
                    as.setAlignment(1.0D);
                    break;
            }
            coreLayouter = keys;
        }
        return this.coreLayouter;
    }

    private boolean isCoreLayoutActive()
    {
        // Any non-default edge type turns the core preprocessing off, whatever the layouter is.
        if (!enabled || edgeType != MODE_DEFAULT)
        {
            return false;
        }
        Layouter layouter = getLayouter();
        // look through a wrapping stage at the actual core layouter
        if (layouter instanceof LayoutHook)
        {
            // Only one level of wrapping is unwrapped; a hook around another hook is not
            // recognised as LayoutKeys.
            layouter = ((LayoutHook) layouter).getCoreLayouter();
        }
        return layouter instanceof LayoutKeys;
    }

    public void setLayouter(Layouter layouter)
    {
        // Passing null resets to the lazily built default on the next getLayouter call.
        this.coreLayouter = layouter;
    }

    public void setNodeDistance(double distance)
    {
        // Zero is accepted and only negative distances are rejected; setRowDistance below follows
        // the same rule.
        if (distance < 0.0D) throw new IllegalArgumentException();
        this.nodeDistance = distance;
    }

    public double getNodeDistance()
    {
        return nodeDistance;
    }

    public void setRowDistance(double distance)
    {
        if (distance < 0.0D) throw new IllegalArgumentException();
        this.rowDistance = distance;
    }

    public double getRowDistance()
    {
        return rowDistance;
    }

    public void setBalanced(boolean balanced)
    {
        this.balanced = balanced;
    }

    public boolean isBalanced()
    {
        return balanced;
    }

    public void setReverseOrder(boolean reverseOrder)
    {
        this.reverseOrder = reverseOrder;
    }

    public boolean isReverseOrder()
    {
        return reverseOrder;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public void setAlignment(int alignment)
    {
        double ratio;
        // The value is checked before anything changes, so an unknown value throws and leaves both
        // the field and the layouter untouched.
        switch (alignment) {
            case ALIGN_LEFT:
                ratio = 0.0D;
                break;
            case ALIGN_CENTER:
                ratio = 0.5D;
                break;
            case ALIGN_RIGHT:
                ratio = 1.0D;
                break;
            default:
                throw new IllegalArgumentException("Unknown alignment.");
        }
        // Only an already built LayoutKeys is updated. A custom layouter of another type keeps its
        // own alignment. When nothing is built yet, getLayouter later reads the stored field.
        if (coreLayouter != null)
        {
            if ((coreLayouter instanceof LayoutKeys))
            {
                ((LayoutKeys) coreLayouter).getAlignmentSettings().setAlignment(ratio);
            }
        }
        this.alignment = alignment;
    }

    public void setLabelingEnabled(boolean val)
    {
        super.setLabelingEnabled(val);
    }

    public void setPortsEnabled(boolean val)
    {
        super.setPortsEnabled(val);
    }

    public boolean isApplicable(LayoutGraph lg)
    {
        // Without the type provider the graph is rejected outright rather than failing later in
        // runLayout.
        DataProvider genderDP = lg.getDataProvider(FAMILY_TYPE_KEY);
        if (genderDP == null)
        {
            return false;
        }
        NodeCursor ncf = lg.getNodeCursor();
        while (true) {
            if (!ncf.valid())
            {
                break;
            }
            Node2 v = ncf.current();
            NodeCursor nc = v.predecessors();
            // Each edge is checked at its target. A family node's predecessors must be non-family
            // and number at most two, and an individual's predecessors must all be family nodes.
            // So an edge from one individual to another, or from one family node to another, makes
            // this return false.
            if (FAMILY_VALUE.equals(genderDP.get(v)))
            {
                if (nc.size() > 2)
                {
                    return false;
                }
                while (nc.valid())
                {
                    if (FAMILY_VALUE.equals(genderDP.get(nc.current())))
                    {
                        return false;
                    }
                    nc.next();
                }
            }
            else
            {
                while (nc.valid())
                {
                    if (!FAMILY_VALUE.equals(genderDP.get(nc.current())))
                    {
                        return false;
                    }
                    nc.next();
                }
            }
            ncf.next();
        }
        return true;
    }

    public int getEdgeType()
    {
        return edgeType;
    }

    public void setEdgeType(int type)
    {
        // Only the five MODE_ constants are accepted; anything else throws and keeps the previous
        // value.
        switch (type)
        {
            case MODE_DEFAULT:
            case MODE_ONE:
            case MODE_TWO:
            case MODE_THREE:
            case MODE_FOUR:
                edgeType = type;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    private void collectXOffsets(LayoutGraph graph)
    {
        // A fresh map is made on every call, so offsets from an earlier run never leak into the
        // next one. Nodes that are not family nodes get no entry.
        this.xOffsets = Maps.createNodeMap();
        DataProvider genderDP = graph.getDataProvider(FAMILY_TYPE_KEY);
        if (genderDP != null)
        {
            NodeCursor nc = graph.getNodeCursor();
            while (nc.valid())
            {
                Node2 n = nc.current();
                if (FAMILY_VALUE.equals(genderDP.get(n)))
                {
                    this.xOffsets.set(n, graph.getX(n));
                }
                nc.next();
            }
        }
    }

    private void collectYOffsets(LayoutGraph graph)
    {
        // Same collection as collectXOffsets, using the y coordinate.
        this.yOffsets = Maps.createNodeMap();
        DataProvider genderDP = graph.getDataProvider(FAMILY_TYPE_KEY);
        if (genderDP != null)
        {
            NodeCursor nc = graph.getNodeCursor();
            while (nc.valid())
            {
                Node2 n = nc.current();
                if (FAMILY_VALUE.equals(genderDP.get(n)))
                {
                    this.yOffsets.set(n, graph.getY(n));
                }
                nc.next();
            }
        }
    }

    protected void runLayout(LayoutGraph graph)
    {

        // Fails before anything is changed, so the graph's providers stay untouched.
        if (graph.getDataProvider(FAMILY_TYPE_KEY) == null)
        {
            throw new IllegalStateException(
                    "DataProvider " + FAMILY_TYPE_KEY + " is not registered to the graph.");
        }
        // Hides the caller's group nodes, and any node created below as gn, for the whole layout;
        // it is cleared only after the try/finally block.
        GraphHider groupHider = new GraphHider(graph);

        // The caller's grouping providers are kept in these locals so the finally block can
        // register them again.
        DataProvider originalGroups = graph.getDataProvider(GroupKeys.GROUP_KEY);
        DataProvider originalParentIds = graph.getDataProvider(GroupKeys.PARENT_ID_KEY);
        DataProvider originalNodeIds = graph.getDataProvider(GroupKeys.NODE_ID_KEY);
        DataProvider originalInsets = graph.getDataProvider(GroupKeys.INSETS_KEY);
        // Hides edges that join a group node to a non-group node; filterMap marks the same edges
        // so their labels can be restored afterwards.
        GraphHider crossingEdgeHider = new GraphHider(graph);
        DataMap filterMap = null;

        // Grouping data that is built here and passed to GroupHidingStage; it combines the
        // caller's hierarchy with the family groups.
        NodeMap intermediateGroups = Maps.createNodeMap();

        NodeMap intermediateParentIds = Maps.createNodeMap();
        NodeMap intermediateNodeIds = Maps.createNodeMap();
        NodeMap intermediateInsets = Maps.createNodeMap();


        // Maps a caller node id to its group node; only group nodes are entered, so it resolves
        // parent ids into group nodes.
        NodeMap nodeById = Maps.createNodeMap();

        NodeList addedGroupNodes = null;


        // Must run before setupFamilyPorts creates dummy nodes, so only the original family nodes
        // are recorded.
        collectXOffsets(graph);
        collectYOffsets(graph);

        if (originalGroups != null)
        {
            filterMap = graph.createDataMap();

            boolean edgeSelected = false;
            EdgeCursor ec = graph.edges();
            while (ec.valid())
            {
                Edge e = ec.current();
                // An edge counts as crossing when exactly one end is a group node, for example an
                // edge from a group node to an individual inside it.
                boolean sourceVal = originalGroups.getBool(e.source());
                boolean targetVal = originalGroups.getBool(e.target());

                if (sourceVal != targetVal)
                {
                    filterMap.set(e, true);
                    crossingEdgeHider.addEdge(e);
                    edgeSelected = true;
                }
                else
                {
                    filterMap.set(e, false);
                }
                ec.next();
            }
            // With no crossing edge the map is disposed and nulled, so the label restoration at
            // the end is skipped.
            if (!edgeSelected)
            {
                graph.disposeDataMap(filterMap);
                filterMap = null;
            }
            NodeCursor nc = graph.getNodeCursor();
            while (nc.valid())
            {
                Node2 n = nc.current();
                // Each caller group node is registered by id, hidden, and copied into the
                // intermediate maps marked as a group, keeping its caller parent id, node id and
                // insets.
                if (originalGroups.getBool(n))
                {
                    // NODE_ID_KEY and PARENT_ID_KEY are read here and below without a
                    // null check, so both must be registered whenever GROUP_KEY is.
                    nodeById.put(originalNodeIds.get(n), n);
                    groupHider.addNode(n);


                    intermediateGroups.set(n, true);

                    intermediateParentIds.set(n, originalParentIds.get(n));
                    intermediateNodeIds.set(n, originalNodeIds.get(n));
                    intermediateInsets.set(n, originalInsets != null ? originalInsets.get(n) : null);
                }
                nc.next();
            }

            // The caller's providers are taken off so that initNodeData can register the family
            // grouping under the same keys.
            if (originalGroups != null)
            {
                graph.removeData(GroupKeys.GROUP_KEY);
            }
            if (originalParentIds != null)
            {
                graph.removeData(GroupKeys.PARENT_ID_KEY);
            }
            if (originalNodeIds != null)
            {
                graph.removeData(GroupKeys.NODE_ID_KEY);
            }
            if (originalInsets != null)
            {
                graph.removeData(GroupKeys.INSETS_KEY);
            }
        }
        // Passed to setupFamilyPorts as the per-member group layouter, and passed to
        // FamilyLayoutRunner as well.
        PositionRecordingStage recorder = new PositionRecordingStage(this, null);

        try
        {
        setupFamilyPorts(graph, recorder);

        if (originalGroups != null)
        {
            // From here on the grouping keys hold the family groups registered by
            // setupFamilyPorts, because the caller's providers were taken off above; Grouping
            // sees those family groups, while the caller's hierarchy is read only through the
            // saved providers originalParentIds and originalNodeIds.
            Grouping grouping = new Grouping(graph);


            NodeCursor nc = graph.getNodeCursor();
            while (nc.valid())
            {
                Node2 n = nc.current();
                // Because the caller's group nodes are hidden, a group found here is a family
                // dummy. It is marked as a non-group for GroupHidingStage and takes its place in
                // the caller hierarchy from its members.
                if (grouping.isGroup(n))
                {
                    ArrayList groupMembers = new ArrayList();

                    intermediateGroups.set(n, false);
                    // keep one child per distinct parent id
                    Iterator it = grouping.childNodes(n).iterator();
                    while (it.hasNext())
                    {
                        Node2 child = (Node2) it.next();
                        // Members without a caller parent id are skipped. Parent ids are compared
                        // by reference, so children whose parent ids are A, A and B leave the
                        // first A child and the B child.
                        Object sourceGroup = originalParentIds.get(child);
                        if (sourceGroup != null)
                        {
                            boolean found = false;
                            for (int i = 0; i < groupMembers.size(); i++)
                            {
                                if (sourceGroup == originalParentIds.get(groupMembers.get(i)))
                                {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found)
                            {
                                groupMembers.add(child);
                            }
                        }
                    }

                    // No member lies inside a caller group, so the dummy adopts the ids of its
                    // first child.
                    if (groupMembers.size() == 0)
                    {
                        Node2 child = grouping.childNodes(n).firstNode();
                        intermediateParentIds.set(n, originalParentIds.get(child));
                        intermediateNodeIds.set(n, originalNodeIds.get(child));
                    }
                    else
                    {
                        // With one distinct caller parent, the dummy takes the parent id and node
                        // id of that member, which places the family group inside that caller
                        // group.
                        intermediateParentIds.set(n, originalParentIds.get(groupMembers.get(0)));
                        intermediateNodeIds.set(n, originalNodeIds.get(groupMembers.get(0)));
                        if (groupMembers.size() > 1)
                        {
                            // A member is dropped when its caller group is the direct parent of
                            // another member's caller group. For example, with a in G1 and b in G2
                            // nested in G1, a is removed and only b stays.
                            for (int i = 0; i < groupMembers.size(); i++)
                            {
                                Node2 parentGroup = (Node2) nodeById.get(originalParentIds.get(groupMembers.get(i)));
                                for (int j = 0; j < groupMembers.size(); j++)
                                {
                                    if (originalNodeIds.get(nodeById.get(originalParentIds.get(groupMembers.get(j)))).equals(originalParentIds.get(parentGroup)))
                                    {
                                        groupMembers.remove(j);
                                        j--;
                                    }
                                }
                            }
                            // The ids are taken again from whichever member is now first, because
                            // the pruning may have removed the previous first entry.
                            intermediateParentIds.set(n, originalParentIds.get(groupMembers.get(0)));
                            intermediateNodeIds.set(n, originalNodeIds.get(groupMembers.get(0)));
                            // Still more than one member: a new group node gn goes between them
                            // and their parent. It is listed in addedGroupNodes so it is removed
                            // after the layout.
                            if (groupMembers.size() != 1)
                            {
                                if (addedGroupNodes == null)
                                {
                                    addedGroupNodes = new NodeList();
                                }
                                Node2 gn = graph.createNode();
                                addedGroupNodes.add(gn);

                                intermediateGroups.set(gn, true);

                                // gn uses itself as its node id, which matches the parent id given
                                // to the regrouped members below.
                                intermediateNodeIds.set(gn, gn);
                                // climb the parent chains until two members share a parent
                                for (int i = 1; i < groupMembers.size(); i++)
                                {
                                    // For each later member, member 0's chain of caller groups is
                                    // climbed, and for every ancestor the other member's chain is
                                    // climbed, until both reach the same parent group. For
                                    // example, with a in G2, b in G3 and both G2 and G3 directly
                                    // inside G1, the first pass finds nothing, then the ancestor
                                    // G2 meets G3, so the entries become G2 and G3.
                                    Node2 ancestor = (Node2) groupMembers.get(0);
                                    boolean met = false;
                                    while (ancestor != null)
                                    {
                                        Node2 parentGroup = (Node2) nodeById.get(originalParentIds.get(ancestor));
                                        Node2 otherAncestor = (Node2) groupMembers.get(i);
                                        while (otherAncestor != null)
                                        {
                                            Node2 otherParentGroup = (Node2) nodeById.get(originalParentIds.get(otherAncestor));
                                            if (otherParentGroup == parentGroup)
                                            {
                                                if (groupMembers.get(0) != ancestor)
                                                {
                                                    for (int j = 0; j < i; j++)
                                                    {
                                                        // Earlier entries are replaced by the ancestor that
                                                        // was reached, so all entries stay siblings under
                                                        // the same common parent.
                                                        groupMembers.set(j, ancestor);
                                                    }
                                                }
                                                groupMembers.set(i, otherAncestor);
                                                met = true;
                                                break;
                                            }
                                            otherAncestor = otherParentGroup;
                                        }
                                        if (met)
                                        {
                                            break;
                                        }
                                        for (int j = 0; j < i; j++)
                                        {
                                            groupMembers.set(j, ancestor);
                                        }
                                        ancestor = parentGroup;
                                    }
                                }
                                // The sibling entries are placed under gn, gn goes under their
                                // common parent, and gn is hidden like the caller's groups.
                                for (int i = 0; i < groupMembers.size(); i++)
                                {
                                    intermediateParentIds.set(groupMembers.get(i), gn);
                                }
                                intermediateParentIds.set(gn, originalParentIds.get(groupMembers.get(0)));
                                groupHider.addNode(gn);
                            }
                        }
                    }
                }
                else
                {
                    // Ordinary nodes keep their caller ids unchanged.
                    intermediateGroups.set(n, false);
                    intermediateParentIds.set(n, originalParentIds.get(n));
                    intermediateNodeIds.set(n, originalNodeIds.get(n));
                }
                nc.next();
            }

            grouping.dispose();
        }


        // The layouter is read once here, so later setLayouter calls do not affect this run.
        FamilyCoreLayouter coreWrapper = new FamilyCoreLayouter(this, getLayouter());
        GroupHidingStage groupHidingStage = new GroupHidingStage(this, coreWrapper, groupHider, originalGroups, intermediateGroups, intermediateParentIds, intermediateNodeIds, intermediateInsets);

        LayoutStages stages = new LayoutStages();

        stages.addStage(groupHidingStage);

        StageWrapper preprocessor = new StageWrapper(stages);
        // The group preprocessing runs only when isCoreLayoutActive holds; otherwise the wrapper
        // is disabled.
        preprocessor.setEnabled(isCoreLayoutActive());
            new FamilyLayoutRunner(this, preprocessor, recorder, coreWrapper).doLayout(graph);
        }
        finally
        {

            // The family providers are removed before the caller's are registered again under the
            // same keys; doing it in the other order would remove the caller's providers. Being in
            // finally, this also runs when initNodeData throws a GraphStructureException.
            removeProviders(graph);

            if (originalGroups != null)
            {
                graph.addData(GroupKeys.GROUP_KEY, originalGroups);
            }
            if (originalParentIds != null)
            {
                graph.addData(GroupKeys.PARENT_ID_KEY, originalParentIds);
            }
            if (originalNodeIds != null)
            {
                graph.addData(GroupKeys.NODE_ID_KEY, originalNodeIds);
            }
            if (originalInsets != null)
            {
                graph.addData(GroupKeys.INSETS_KEY, originalInsets);
            }
        }
        // Unhides the caller's group nodes together with any gn first, then deletes the gn nodes
        // that were created here.
        groupHider.clear();
        if (addedGroupNodes != null)
        {
            int j;
            for (j = 0; j < addedGroupNodes.size(); j++)
            {
                graph.removeNode(addedGroupNodes.get(j));
            }
            addedGroupNodes = null;
        }
        crossingEdgeHider.clear();


        // familyNodes holds the dummy for each entry of familyGroups at the same index, so this
        // loop deletes every family dummy.
        if (familyGroups != null)
        {
            for (int i = 0; i < familyGroups.size(); i++)
            {
                graph.removeNode(familyNodes.get(i));
            }
        }


        if (filterMap != null)
        {
            // LabelRestorer acts only on edges marked in filterMap; the map is unregistered and
            // disposed even if it throws.
            graph.addData(LayoutPipeline.SELECTED_EDGES, filterMap);

            LabelRestorer labelRestorer = new LabelRestorer();
            labelRestorer.setDataKey(LayoutPipeline.SELECTED_EDGES);
            try
            {
                labelRestorer.doLayout(graph);
            }
            finally
            {
                graph.removeData(LayoutPipeline.SELECTED_EDGES);

                graph.disposeDataMap(filterMap);
            }
        }
    }

    private void setupFamilyPorts(LayoutGraph graph, Layouter groupLayouter)
    {
        DataProvider genderDP = graph.getDataProvider(FAMILY_TYPE_KEY);


        // The four edge maps must exist before initNodeData, because splitFamilyGroups writes port
        // constraints into two of them.
        this.sourceGroupIds = graph.createDataMap();
        this.targetGroupIds = graph.createDataMap();
        this.sourcePortConstraints = graph.createDataMap();
        this.targetPortConstraints = graph.createDataMap();

        if ((getLayouter() instanceof LayoutKeys))
        {
            if (edgeType != MODE_DEFAULT)
            {
                // The path builder is needed only for non-default edge types and only with a
                // LayoutKeys core; removeProviders disposes it.
                this.pathBuilder = ((LayoutKeys) getLayouter()).createPathBuilder(graph);
            }
        }
        // Must run after the four maps exist, because splitFamilyGroups writes
        // sourcePortConstraints and targetPortConstraints, and before the loop below, which reads
        // parentIds.
        initNodeData(graph, groupLayouter);

        NodeCursor nc = graph.getNodeCursor();
        while (nc.valid())
        {
            Node2 n = nc.current();
            if (FAMILY_VALUE.equals(graph.getDataProvider(FAMILY_TYPE_KEY).get(n)))
            {
                Node2 parent = null;
                // Edges leaving a family node go to its children. Each edge starts at the bottom
                // centre of the family node (height/2 below its centre) and ends at the top centre
                // of the child, with constraint codes 2 and 1 and the flag set.
                for (EdgeCursor ec = n.outEdges(); ec.valid(); ec.next())
                {
                    Node2 other = ec.current().target();
                    if (parent == null)
                    {
                        parent = other;
                    }
                    graph.setSourcePointRel(ec.current(), new LayoutPoint(0.0D, graph.getSize(ec.current().source()).getHeight() / 2.0D));

                    graph.setTargetPointRel(ec.current(), new LayoutPoint(0.0D, -graph.getSize(ec.current().target()).getHeight() / 2.0D));

                    this.sourcePortConstraints.set(ec.current(), PortConstraint.create((byte) 2, true));
                    this.targetPortConstraints.set(ec.current(), PortConstraint.create((byte) 1, true));
                    // The first child is the anchor and every later child is attached to its left
                    // or right. A male child goes left in MODE_ONE and MODE_TWO and right in
                    // MODE_THREE and MODE_FOUR; female children go the other way.
                    if ((this.pathBuilder != null) && (parent != other))
                    {
                        boolean reversed = (edgeType == MODE_FOUR) || (edgeType == MODE_THREE);
                        if (reversed != MALE_VALUE.equals(genderDP.get(other)))
                        {
                            this.pathBuilder.attachLeft(parent, other);
                        }
                        else
                        {
                            this.pathBuilder.attachRight(parent, other);
                        }
                    }
                }
                ArrayList labeledNodes = new ArrayList();
                // Every edge leaving this family shares the source group id CG plus the node
                // index. A target group id is given only to the first edge into each distinct
                // family group, plus every edge to a child that is in no group. For example, two
                // children in the same group leave only the first edge with a target id.
                String label = "CG" + n.getIndex();
                for (EdgeCursor ec = n.outEdges(); ec.valid(); ec.next())
                {
                    Edge current = ec.current();
                    this.sourceGroupIds.set(current, label);
                    Object other = this.parentIds.get(current.target());

                    if ((other == null) || (labeledNodes.indexOf(other) == -1))
                    {
                        this.targetGroupIds.set(ec.current(), label);
                        if (other != null)
                        {
                            labeledNodes.add(other);
                        }
                    }
                }
            }
            nc.next();
        }


        graph.addData(PortConstraintKeys.SOURCE_GROUP_ID_KEY, this.sourceGroupIds);
        graph.addData(PortConstraintKeys.TARGET_GROUP_ID_KEY, this.targetGroupIds);

        graph.addData(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, this.sourcePortConstraints);
        graph.addData(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, this.targetPortConstraints);
    }

    private void initNodeData(LayoutGraph graph, Layouter groupLayouter)
    {
        // Sized before any dummy is created, so it covers exactly the original nodes.
        this.visited = new boolean[graph.nodeCount()];
        this.familyGroups = new ArrayList();


        ArrayList groupIds = new ArrayList();
        this.familyNodes = new NodeList();
        this.nodeIds = graph.createNodeMap();
        this.parentIds = graph.createNodeMap();
        this.groupFlags = graph.createNodeMap();
        this.groupLayouters = graph.createNodeMap();
        this.insets = graph.createNodeMap();
        NodeCursor nc = graph.getNodeCursor();
        // Traversal runs from every node in turn. A node that is already visited yields an empty
        // list, and lists of size one are dropped by the size check, so an isolated node gets no
        // group.
        while (nc.valid())
        {
            NodeList nodeList = new NodeList();
            Node2 n = nc.current();
            // Ordinary node ids have the form n plus index and group ids have the form GN plus the
            // member indices, so the two kinds never collide.
            this.nodeIds.set(n, "n" + n.getIndex());
            boolean isFamilyNode = FAMILY_VALUE.equals(graph.getDataProvider(FAMILY_TYPE_KEY).get(n));
            if (isFamilyNode)
            {
                collectFamilyNodes(n, nodeList);
            }
            else
            {
                collectIndividualNodes(n, nodeList);
            }
            ArrayList partitions = new ArrayList();
            partitions.add(nodeList);
            // The collected list goes into partitions first; splitFamilyGroups shrinks that entry
            // in place and appends the parts it splits off.
            splitFamilyGroups(nodeList, partitions);
            for (int i = 0; i < partitions.size(); i++)
            {
                NodeList list = (NodeList) partitions.get(i);
                if (list.size() > 1)
                {
                    // The id lists every member index followed by a slash, for example GN3/5/7/
                    // for nodes 3, 5 and 7.
                    StringBuffer sb = new StringBuffer("GN");
                    for (int el = 0; el < list.size(); el++)
                    {
                        sb.append(String.valueOf(list.get(el).getIndex()));
                        sb.append('/');
                    }
                    groupIds.add(sb.toString());
                    this.familyGroups.add(list);
                }
            }
            nc.next();
        }
        // one dummy group node per family group
        for (int i = 0; i < this.familyGroups.size(); i++)
        {
            Node2 dummy = null;
            // One zero Margins instance is shared by the dummy and all its members.
            Margins bounds = new Margins(0.0D, 0.0D, 0.0D, 0.0D);
            // One dummy node per group becomes the group parent: each member gets the group id as
            // its parent id and the recording layouter as its group layouter. The dummy has no
            // parent id, so it sits at the top level.
            dummy = graph.createNode();



            NodeList list = (NodeList) this.familyGroups.get(i);
            this.familyNodes.add(dummy);
            for (int j = 0; j < list.size(); j++)
            {
                Node2 familyMember = list.get(j);
                this.parentIds.set(familyMember, groupIds.get(i));
                this.groupLayouters.set(familyMember, groupLayouter);

                this.insets.set(familyMember, bounds);
            }
            this.insets.set(dummy, bounds);
            this.groupFlags.set(dummy, true);
            this.nodeIds.set(dummy, groupIds.get(i));
        }
        // These keys are free at this point because runLayout took the caller's grouping providers
        // off earlier.
        graph.addData(GroupKeys.NODE_ID_KEY, this.nodeIds);
        graph.addData(GroupKeys.PARENT_ID_KEY, this.parentIds);
        graph.addData(GroupKeys.GROUP_KEY, this.groupFlags);
        graph.addData(GroupKeys.INSETS_KEY, this.insets);

        graph.addData(LayoutStages.LAYOUTER_DPKEY, this.groupLayouters);
    }

    private void collectFamilyNodes(Node2 family, NodeList familyGroup)
    {
        // Reached from an individual's successor, so a non-family node here means an edge from one
        // individual to another. Calls from initNodeData pass only family nodes.
        if (!FAMILY_VALUE.equals(family.getGraph().getDataProvider(FAMILY_TYPE_KEY).get(family)))
        {
            throw new GraphStructureException("Direct link between two individuals");
        }
        if (visited[family.getIndex()])
        {
            return;
        }
        familyGroup.add(family);
        this.visited[family.getIndex()] = true;
        int predecessorCount = 0;
        // From a family node the walk goes up to its parents. The count is checked after each
        // parent has been collected, so a third parent is walked before the exception is thrown.
        for (NodeCursor nc = family.predecessors(); nc.valid(); nc.next())
        {
            collectIndividualNodes(nc.current(), familyGroup);
            if (++predecessorCount > 2)
            {
                throw new GraphStructureException("Family node has more than two parent nodes");
            }
        }
    }

    private void collectIndividualNodes(Node2 individual, NodeList familyGroup)
    {
        // Reached from a family node's predecessor, so a family node here means an edge from one
        // family node to another.
        if (FAMILY_VALUE.equals(individual.getGraph().getDataProvider(FAMILY_TYPE_KEY).get(individual)))
        {
            throw new GraphStructureException("Direct link between two family nodes");
        }
        if (visited[individual.getIndex()])
        {
            return;
        }
        familyGroup.add(individual);
        this.visited[individual.getIndex()] = true;
        // From an individual the walk goes down to the families where it is a parent. Children are
        // never added, so a group holds partners and their shared family nodes, for example
        // parents A and B of F together with A's other family G and its partner C.
        for (NodeCursor nc = individual.successors(); nc.valid(); nc.next())
        {
            Node2 child = nc.current();
            collectFamilyNodes(child, familyGroup);
        }
    }

    private void splitFamilyGroups(NodeList family, ArrayList splitGroups)
    {
        int familyIndex = -1;
        int childIndex = -1;
        // Looks for the first family node in the list that has a child in the same list, meaning a
        // member who is also a child of another family in the group. If there is none, the list is
        // left as it is.
        for (int i = 0; i < family.size(); i++)
        {
            Node2 n = family.get(i);
            if (FAMILY_VALUE.equals(n.getGraph().getDataProvider(FAMILY_TYPE_KEY).get(n)))
            {
                boolean splittable = true;
                // childIndex is overwritten on every step, so it holds the match index only when
                // familyIndex was set in the same pass.
                for (NodeCursor nc = n.successors(); (nc.valid()) && (splittable); nc.next())
                {
                    childIndex = family.indexOf(nc.current());
                    if (childIndex > -1)
                    {
                        familyIndex = i;
                        splittable = false;
                    }
                }
                if (!splittable)
                {
                    break;
                }
            }
        }
        if (familyIndex == -1)
        {
            return;
        }
        NodeList splitSet = new NodeList();
        Node2 parentFamily = family.get(familyIndex);
        Node2 child = family.get(childIndex);
        NodeList toVisit = new NodeList();
        // The child is moved to splitSet along with the families it parents. For each other parent
        // of such a family, pathExists decides whether that family is moved together with its
        // partner chain or only recorded in toVisit.
        family.remove(child);
        splitSet.add(child);
        Node2 beforeMeet = null;
        for (NodeCursor nc = child.successors(); nc.valid(); nc.next())
        {
            Node2 s = nc.current();
            family.remove(s);
            splitSet.add(s);
            for (NodeCursor nc2 = s.predecessors(); nc2.valid(); nc2.next())
            {
                Node2 p = nc2.current();
                beforeMeet = p;
                if (p != child)
                {
                    if (pathExists(s, p, parentFamily, child))
                    {
                        moveToSplitSet(s, family, splitSet);
                    }
                    else
                    {
                        toVisit.add(s);
                    }
                }
            }
        }
        // Edges coming into the recorded families from parents other than the child get zero
        // relative end points and constraint code 0 on both ends.
        for (NodeCursor nc = toVisit.cursor(); nc.valid(); nc.next())
        {
            beforeMeet = nc.current();
            for (EdgeCursor ec2 = beforeMeet.inEdges(); ec2.valid(); ec2.next())
            {
                beforeMeet = ec2.current().source();
                if (beforeMeet != child)
                {
                    LayoutGraph g = (LayoutGraph) child.getGraph();
                    g.setSourcePointRel(ec2.current(), new LayoutPoint(0.0D, 0.0D));
                    g.setTargetPointRel(ec2.current(), new LayoutPoint(0.0D, 0.0D));
                    this.sourcePortConstraints.set(ec2.current(), PortConstraint.create((byte) 0, true));
                    this.targetPortConstraints.set(ec2.current(), PortConstraint.create((byte) 0, true));
                }
            }
        }
        // Both parts are split again recursively; splitSet is appended only after its own
        // sub-parts have been appended.
        splitFamilyGroups(family, splitGroups);
        splitFamilyGroups(splitSet, splitGroups);
        splitGroups.add(splitSet);
    }

    private boolean pathExists(Node2 s, Node2 p, Node2 a, Node2 b1)
    {
        // Each top-level call gets a fresh visited set, so calls do not share pairs.
        return pathExistsVisited(s, p, a, b1, new HashSet());
    }

    private boolean pathExistsVisited(Node2 s, Node2 p, Node2 a, Node2 b1, Set visited)
    {
        // A (family, parent) pair that is already in the set ends that branch with true, which
        // also stops the walk on cycles.
        if (!visited.add(new NodePair(s, p)))
        {
            return true;
        }
        // The walk alternates between the parent's other families and those families' other
        // parents, skipping the edge it came from. Reaching family a returns false, reaching
        // parent b1 returns true, and a false from any sub-branch is passed straight up.
        for (NodeCursor nc = p.successors(); nc.valid(); nc.next())
        {
            Node2 m = nc.current();
            if (m != s)
            {
                if (m == a)
                {
                    return false;
                }
                for (NodeCursor nc2 = m.predecessors(); nc2.valid(); nc2.next())
                {
                    Node2 m2 = nc2.current();
                    if (m2 != p)
                    {
                        if (m2 == b1)
                        {
                            return true;
                        }
                        if (!pathExistsVisited(m, m2, a, b1, visited))
                        {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void moveToSplitSet(Node2 s, NodeList family, NodeList splitSet)
    {
        // Moves each parent of s that is still in family, then every family of that parent that is
        // still in family, recursing on each one; the membership checks stop nodes from being
        // moved twice.
        for (NodeCursor nc = s.predecessors(); nc.valid(); nc.next())
        {
            Node2 p = nc.current();
            if (family.indexOf(p) >= 0)
            {
                family.remove(p);
                splitSet.add(p);

                for (NodeCursor nc2 = p.successors(); nc2.valid(); nc2.next())
                {
                    Node2 s2 = nc2.current();
                    if (family.indexOf(s2) > -1)
                    {
                        family.remove(s2);
                        splitSet.add(s2);

                        moveToSplitSet(s2, family, splitSet);
                    }
                }
            }
        }
    }

    private void removeProviders(LayoutGraph graph)
    {
        // Each map is unregistered, disposed and nulled, so a second call skips everything that
        // was already released.
        if (this.sourceGroupIds != null)
        {
            graph.removeData(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
            graph.disposeDataMap(this.sourceGroupIds);
            this.sourceGroupIds = null;
        }
        if (this.targetGroupIds != null)
        {
            graph.removeData(PortConstraintKeys.TARGET_GROUP_ID_KEY);
            graph.disposeDataMap(this.targetGroupIds);
            this.targetGroupIds = null;
        }
        if (this.sourcePortConstraints != null)
        {
            graph.removeData(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
            graph.disposeDataMap(this.sourcePortConstraints);
            this.sourcePortConstraints = null;
        }
        if (this.targetPortConstraints != null)
        {
            graph.removeData(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
            graph.disposeDataMap(this.targetPortConstraints);
            this.targetPortConstraints = null;
        }
        if (this.insets != null)
        {
            graph.removeData(GroupKeys.INSETS_KEY);
            graph.disposeNodeMap(this.insets);
            this.insets = null;
        }
        if (this.groupLayouters != null)
        {
            graph.removeData(LayoutStages.LAYOUTER_DPKEY);
            graph.disposeNodeMap(this.groupLayouters);
            this.groupLayouters = null;
        }
        if (this.nodeIds != null)
        {
            graph.removeData(GroupKeys.NODE_ID_KEY);
            graph.disposeNodeMap(this.nodeIds);
            this.nodeIds = null;
        }
        if (this.parentIds != null)
        {
            graph.removeData(GroupKeys.PARENT_ID_KEY);
            graph.disposeNodeMap(this.parentIds);
            this.parentIds = null;
        }
        if (this.groupFlags != null)
        {
            graph.removeData(GroupKeys.GROUP_KEY);
            graph.disposeNodeMap(this.groupFlags);
            this.groupFlags = null;
        }
        if (this.pathBuilder != null)
        {
            this.pathBuilder.dispose();
            this.pathBuilder = null;
        }
    }

    // Accessors used by the helper classes of this package.

    static boolean isCoreLayoutActiveOf(FamilyTreeLayouter layouter)
    {
        return layouter.isCoreLayoutActive();
    }

    static NodeList accessFamilyNodes(FamilyTreeLayouter layouter)
    {
        // Empty until initNodeData fills it; it holds the dummies in the same order as
        // familyGroups.
        return layouter.familyNodes;
    }

    static DataMap getTargetPortConstraints(FamilyTreeLayouter layouter)
    {
        // Set to null by removeProviders, so it can be used only during a run.
        return layouter.targetPortConstraints;
    }

    static NodeMap getInsets(FamilyTreeLayouter layouter)
    {
        // Also set to null by removeProviders; family members and their dummy share one zero
        // Margins instance.
        return layouter.insets;
    }

    static NodeMap getXOffsets(FamilyTreeLayouter layouter)
    {
        // Positions of family nodes recorded at the start of the most recent runLayout.
        return layouter.xOffsets;
    }

    static boolean isBalancedOf(FamilyTreeLayouter layouter)
    {
        return layouter.balanced;
    }

    static NodeMap getYOffsets(FamilyTreeLayouter layouter)
    {
        return layouter.yOffsets;
    }

    static double getRowDistanceOf(FamilyTreeLayouter layouter)
    {
        return layouter.rowDistance;
    }

    static double getNodeDistanceOf(FamilyTreeLayouter layouter)
    {
        return layouter.nodeDistance;
    }

    static int getAlignmentOf(FamilyTreeLayouter layouter)
    {
        return layouter.alignment;
    }

    static boolean isReverseOrderOf(FamilyTreeLayouter layouter)
    {
        return layouter.reverseOrder;
    }

    static int getEdgeTypeOf(FamilyTreeLayouter layouter)
    {
        return layouter.edgeType;
    }
}
