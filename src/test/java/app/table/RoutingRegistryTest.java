/*
 * Exercises the RoutingRegistry singleton. A handler map built from defaultHandlers is registered
 * under a profile name and queried per handler type. The profile is then attached to a Router,
 * where attaching notifies the PathObserver before the router refreshes. Removing the profile
 * empties the live name set and makes later attaches fail. Registration needs both a
 * PathCalculator and a BendHandler.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class RoutingRegistryTest {
  /**
   * Both test instances get the registry from getInstance. Profiles registered here stay until
   * remove is called, so each test leaves no profile behind.
   */
  private final RoutingRegistry registry = RoutingRegistry.getInstance();
  private final List<String> calls = new ArrayList<>();

  private final Router router = new Router() {
    public void refresh() { calls.add("refresh"); }
  };

  @Test
  void registerGetAndAttach() {
    Map handlers = registry.defaultHandlers();
    assertTrue(handlers.get(BendHandler.class) instanceof DefaultBendHandler);
    assertTrue(handlers.get(PathCalculator.class) instanceof DefaultPathCalculator);
    // When the observer is called it records whether the router's current profile already holds
    // this observer. The expected "observer sees true" before "refresh" shows that attach sets the
    // profile first, notifies the observer and only then refreshes the router.
    PathObserver observer = r -> calls.add("observer sees " + registry.get("fast", PathObserver.class).equals(Router.getProfile(r).pathObserver));
    handlers.put(PathObserver.class, observer);
    registry.register("fast", handlers);

    assertSame(observer, registry.get("fast", PathObserver.class));
    assertSame(handlers.get(BendHandler.class), registry.get("fast", BendHandler.class));
    // A handler type absent from the map gives null, as does an unknown profile name.
    assertNull(registry.get("fast", CostModel.class));
    assertNull(registry.get("slow", BendHandler.class));
    Set names = registry.getProfileNames();
    assertEquals(Set.of("fast"), names);

    registry.attach(router, "fast");
    assertEquals(List.of("observer sees true", "refresh"), calls);
    // attaching the current profile again does nothing
    registry.attach(router, "fast");
    assertEquals(2, calls.size());

    registry.remove("fast");
    // The set returned earlier is a live view, so removing "fast" empties that same object.
    assertTrue(names.isEmpty());
    assertThrows(IllegalArgumentException.class, () -> registry.attach(router, "fast"));
  }

  @Test
  void profileNeedsPathCalculatorAndBendHandler() {
    Map handlers = registry.defaultHandlers();
    handlers.remove(BendHandler.class);
    // A map lacking either required handler is refused with IllegalArgumentException, and nothing
    // is registered, as the empty name set below confirms.
    assertThrows(IllegalArgumentException.class, () -> registry.register("p", handlers));
    Map other = registry.defaultHandlers();
    other.remove(PathCalculator.class);
    assertThrows(IllegalArgumentException.class, () -> registry.register("p", other));
    assertTrue(registry.getProfileNames().isEmpty());
  }
}
