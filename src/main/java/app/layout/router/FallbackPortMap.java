/*
 * Answers lookups from a map of any-side target port constraints first, and otherwise from the
 * target port constraints of the outer PortConstraintStage.
 */
package app.layout.router;

import app.util.DataProviderAdapter;

import java.util.HashMap;

class FallbackPortMap extends DataProviderAdapter {
   private final HashMap anySideTargetPortConstraints;
   private final PortConstraintStage outer;

   FallbackPortMap(PortConstraintStage outer, HashMap anySideTargetPortConstraints) {
      super();
      this.outer = outer;
      this.anySideTargetPortConstraints = anySideTargetPortConstraints;
   }

   public Object get(Object key) {
      // containsKey decides, so a key mapped to null in the any-side map yields null without
      // falling back.
      return this.anySideTargetPortConstraints.containsKey(key) ? this.anySideTargetPortConstraints.get(key) : PortConstraintStage.getTargetPortConstraints(this.outer).get(key);
   }
}
