package genealogy;

import app.graph.DataProvider;
import app.graph.MutableDataMap;
import app.graph.NodeList;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.group.GroupKeys;
import app.util.GroupHider;

/**
 * <code>LayoutStage</code> implementation that temporarily hides the group nodes and, if the graph had
 * group information, provides the intermediate group data while the next stage runs.
 */
class GroupHidingStage extends ChainedStage {

  private final GroupHider groupHider;
  private final DataProvider originalGroups;
  private final MutableDataMap intermediateGroups;
  private final MutableDataMap intermediateParentIds;
  private final MutableDataMap intermediateNodeIds;
  private final MutableDataMap intermediateInsets;
  private final FamilyTreeLayouter layouter;

  GroupHidingStage(final FamilyTreeLayouter layouter, final Layouter layouter1, final GroupHider of,
                   final DataProvider originalGroups, final MutableDataMap intermediateGroups,
                   final MutableDataMap intermediateParentIds, final MutableDataMap intermediateNodeIds,
                   final MutableDataMap intermediateInsets) {
    super(layouter1);
    this.layouter = layouter;
    this.groupHider = of;
    this.originalGroups = originalGroups;
    this.intermediateGroups = intermediateGroups;
    this.intermediateParentIds = intermediateParentIds;
    this.intermediateNodeIds = intermediateNodeIds;
    this.intermediateInsets = intermediateInsets;
  }

  public boolean canLayout(final LayoutGraph graph) {
    return true;
  }

  public void doLayout(final LayoutGraph graph) {
    // The group nodes are copied before hiding, so exactly this set is restored afterwards.
    final NodeList groupNodes = new NodeList(groupHider.getNodes());
    groupHider.hide();
    // Intermediate group data is set only when the graph had group information. The four keys are
    // removed either way, so none remain after this stage.
    if (originalGroups != null) {
      graph.setData(GroupKeys.GROUP_KEY, intermediateGroups);
      graph.setData(GroupKeys.PARENT_ID_KEY, intermediateParentIds);
      graph.setData(GroupKeys.NODE_ID_KEY, intermediateNodeIds);
      graph.setData(GroupKeys.INSETS_KEY, intermediateInsets);
    }
    doNextLayout(graph);
    groupHider.restore(groupNodes);
    graph.removeData(GroupKeys.GROUP_KEY);
    graph.removeData(GroupKeys.PARENT_ID_KEY);
    graph.removeData(GroupKeys.NODE_ID_KEY);
    graph.removeData(GroupKeys.INSETS_KEY);
  }
}
