package genealogy;

import app.base.DataProvider;
import app.util.Comparators;

import java.util.Comparator;

/**
 * Class implementing a specialized comparator that sorts according to two <code>DataProvider</code>s as the major
 * and minor sort keys.
 */
class DualKeyComparator implements Comparator {

  private DataProvider primaryKey;
  private DataProvider secondaryKey;
  private final FamilyTreeLayoutStage owner;

  DualKeyComparator(final FamilyTreeLayoutStage owner, final DataProvider primaryKey, final DataProvider secondaryKey) {
    this.owner = owner;
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
  }

  /**
   * Compares the two parameters according to the two <code>DataProvider</code>s.
   * @param object1 The first identifier.
   * @param object2 The second identifier.
   * @return Whether <code>object1</code> is to be considered after or before <code>object2</code>.
   */
  public int compare(final Object object1, final Object object2) {
    // Sorts ascending by the primary key, and by the secondary key only on ties. Both providers
    // must return an int for every compared object.
    final int value = Comparators.compare(this.primaryKey.getInt(object1), this.primaryKey.getInt(object2));
    if (value != 0) {
      return value;
    }
    return Comparators.compare(this.secondaryKey.getInt(object1), this.secondaryKey.getInt(object2));
  }
}
