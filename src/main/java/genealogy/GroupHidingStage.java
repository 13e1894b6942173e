/*
 * Runs the next layout stage with the group nodes hidden and, when the graph had group data, with
 * substitute group mappings registered under the four group keys, then restores the hidden nodes
 * and drops those keys. doLayout holds the whole sequence: snapshot and hide, register, delegate,
 * unhide and remove.
 */
package genealogy;

import app.base.DataProvider;
import app.base.DataMap;
import app.base.NodeList;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.group.GroupKeys;
import app.util.GraphHider;

/**
 * <code>LayoutStage</code> implementation that temporarily hides the group nodes and, if the graph had
 * group information, provides the intermediate group data while the next stage runs.
 */
class GroupHidingStage extends ChainedStage {

  /**
   * Supplies and hides the group nodes; the same hider unhides them afterwards.
   */
  private final GraphHider groupHider;
  /**
   * Only its null test is used here: when it is non-null, the intermediate maps are registered for
   * the next stage.
   */
  private final DataProvider originalGroups;
  private final DataMap intermediateGroups;
  private final DataMap intermediateParentIds;
  private final DataMap intermediateNodeIds;
  private final DataMap intermediateInsets;
  private final FamilyTreeLayouter layouter;

  GroupHidingStage(final FamilyTreeLayouter layouter, final Layouter nextStage, final GraphHider groupHider,
                   final DataProvider originalGroups, final DataMap intermediateGroups,
                   final DataMap intermediateParentIds, final DataMap intermediateNodeIds,
                   final DataMap intermediateInsets) {
    super(nextStage);
    this.layouter = layouter;
    this.groupHider = groupHider;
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
    // The node list is copied before hiding so that exactly the hidden nodes can be restored after
    // the layout.
    final NodeList groupNodes = new NodeList(groupHider.getNodes());
    groupHider.hide();
    if (originalGroups != null) {
      graph.addData(GroupKeys.GROUP_KEY, intermediateGroups);
      graph.addData(GroupKeys.PARENT_ID_KEY, intermediateParentIds);
      graph.addData(GroupKeys.NODE_ID_KEY, intermediateNodeIds);
      graph.addData(GroupKeys.INSETS_KEY, intermediateInsets);
    }
    doNextLayout(graph);
    groupHider.unhideNodes(groupNodes, true);
    // All four keys are removed, including when originalGroups was null and this stage registered
    // nothing.
    graph.removeData(GroupKeys.GROUP_KEY);
    graph.removeData(GroupKeys.PARENT_ID_KEY);
    graph.removeData(GroupKeys.NODE_ID_KEY);
    graph.removeData(GroupKeys.INSETS_KEY);
  }
}
