/*
 * Contract for a node collection filled by add or addWeighted and read back through next.
 */
package app.scoring;

import app.base.Node2;
import app.base.NodeList;

interface Tracker {
   void register(NodeList list);

   void add(Node2 node);

   void remove(Node2 node);

   boolean isEmpty();

   Node2 next();

   void addWeighted(Node2 node, double weight);
}
