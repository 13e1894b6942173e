/*
 * Checks GroupKey equality: a key from a name alone must equal, and hash like, a key with null
 * group ids or the DEFAULT_EDGE_GROUP_ID string in both places.
 */
package app.graph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class GroupKeyTest {

  @Test
  void missingGroupIdsAreTheDefaultGroup() {
    GroupKey plain = new GroupKey("g");
    GroupKey nulls = new GroupKey("g", null, null);
    assertEquals(plain, nulls);
    assertEquals(plain.hashCode(), nulls.hashCode());
    assertEquals(new GroupKey("g", "DEFAULT_EDGE_GROUP_ID", "DEFAULT_EDGE_GROUP_ID"), plain);
    // A boolean flag or a single non-default id makes the key differ from the plain one.
    assertNotEquals(new GroupKey("g", true), plain);
    assertNotEquals(new GroupKey("g", "s", null), plain);
  }
}
