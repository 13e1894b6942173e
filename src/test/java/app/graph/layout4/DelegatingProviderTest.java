/*
 * Checks that DelegatingProvider.get hands back one reused ValueHelper whose key is overwritten by
 * each call and whose owner is the provider. It also checks that the wrapped map is returned as
 * both the reader and the writer.
 */
package app.graph.layout4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.NodeMap;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class DelegatingProviderTest {

  @Test
  void handsOutOneSharedValueThatFollowsTheLatestKey() {
    NodeMap map = Maps.createNodeMap();
    map.setInt("a", 7);
    DelegatingProvider provider = new DelegatingProvider(map);

    ValueHelper first = (ValueHelper) provider.get("a");
    ValueHelper second = (ValueHelper) provider.get("b");

    assertSame(first, second);
    assertEquals("b", first.key);
    assertSame(provider, first.owner);
    assertSame(map, DelegatingProvider.getReader(provider));
    assertSame(map, DelegatingProvider.getWriter(provider));
    assertEquals(0, provider.getInt("a"));
  }
}
