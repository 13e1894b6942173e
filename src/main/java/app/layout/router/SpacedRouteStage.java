/*
 * Base route stage that, while its SpacedRouter has spacing enabled, places ports with fixed
 * spacing after each node is routed and marks the base stage inactive during routeNodeSafe.
 */
package app.layout.router;

import app.base.Node2;

class SpacedRouteStage extends BaseRouteStage {
   private double horizontalSpacing;
   private double verticalSpacing;
   private final SpacedRouter outer;

   private SpacedRouteStage(SpacedRouter outer) {
      super();
      this.outer = outer;
      // Fixed gaps passed to placeWithSpacing; nothing in this class changes them.
      this.horizontalSpacing = 2.0;
      this.verticalSpacing = 5.0;
   }

   protected NodeRouting routeNode(Node2 node) {
      NodeRouting routing = super.routeNode(node);
      // The router is asked on every call, so a change to its spacing setting applies from the
      // next node on.
      if (SpacedRouter.isSpacingEnabled(this.outer)) {
         (new NodePortPlacer(node, this.graph)).placeWithSpacing(routing, (byte)0, this.horizontalSpacing, this.verticalSpacing, super.getContext(), super.getDataProvider(), super.getDataMap());
      }

      return routing;
   }

   protected NodeRouting routeNodeSafe(Node2 node) {
      if (SpacedRouter.isSpacingEnabled(this.outer)) {
         // The stage is set active again right after the call, whatever its state was before.
         super.setActive(false);
         NodeRouting routing = super.routeNodeSafe(node);
         super.setActive(true);
         return routing;
      } else {
         return super.routeNodeSafe(node);
      }
   }

   /**
    * Delegates to the private constructor; the marker argument is not used.
    */
   SpacedRouteStage(SpacedRouter outer, AccessMarker marker) {
      this(outer);
   }
}
