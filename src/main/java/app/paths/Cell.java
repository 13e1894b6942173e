/*
 * Record holding a distance, an index, a parent Tree and a link to the next Cell.
 */
package app.paths;

import app.table.Decryptor;

class Cell implements Cloneable {
  Cell next;
  double distance;
  Tree parent;
  int index;
  
  /**
   * Object.clone copies fields shallowly, so the copy shares next and parent with the original.
   */
  public Object clone() {
    long key = ownKey ^ 0x7b314f3ad7d6L;
    try {
      return super.clone();
    } catch(CloneNotSupportedException ent) {
      throw new InternalError("Bogus");
    }
  }
  
private static final long ownKey = Decryptor.link(-2740900635094001938L, -1533490395063181086L, null).advance(186527273772377L);
}
