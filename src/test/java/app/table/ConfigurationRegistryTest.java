/*
 * Tests that ConfigurationRegistry.applyConfig runs a configuration's RealizerInitializer on the
 * realizer, then update, then refresh, in that order.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ConfigurationRegistryTest {

  @Test
  void applyingAConfigurationInitializesUpdatesAndRefreshes() {
    List<String> calls = new ArrayList<>();
    ConfigurableRealizer realizer = new ConfigurableRealizer() {
      // update reads the realizer's `configuration` field, so "update round" shows the
      // configuration was assigned before update ran.
      public void update() { calls.add("update " + configuration.name); }
      public void refresh() { calls.add("refresh"); }
    };
    Map elements = new HashMap();
    // Elements are keyed by interface class, and the initializer is written as a lambda that logs
    // its call.
    elements.put(RealizerInitializer.class, (RealizerInitializer) r -> calls.add("initialize"));
    ConfigurationRegistry registry = ConfigurationRegistry.getInstance();
    registry.addConfig("round", elements);
    registry.applyConfig(realizer, "round");
    assertEquals(List.of("initialize", "update round", "refresh"), calls);
  }
}
