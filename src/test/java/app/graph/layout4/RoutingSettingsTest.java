/*
 * Covers RoutingSettings. copy shares the router instance and carries over the distance, length,
 * bundling, recursive-style and default-style options, but not the wrapped flag. setMinLength and
 * setRecursiveStyle reject bad values with IllegalArgumentException and keep the previous value.
 */
package app.graph.layout4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RoutingSettingsTest {

  @Test
  void copySharesTheRouterAndKeepsTheOptionsButNotWrapped() {
    RoutingSettings settings = new RoutingSettings();
    assertFalse(settings.isStraightStyle());
    settings.setMinDistance(12);
    settings.setFirstSegmentLength(3);
    settings.setBundled(true);
    settings.setWrapped(true);
    settings.setRecursiveStyle(RoutingSettings.RECURSIVE_SECOND);
    // The straight style starts out false on a new instance, and after this call it reads true on
    // the copy.
    settings.setDefaultStyle(true);

    RoutingSettings copy = settings.copy();

    assertSame(settings.getRouter(), copy.getRouter());
    assertTrue(copy.isStraightStyle());
    assertEquals(12, copy.getMinDistance());
    assertEquals(3, copy.getFirstSegmentLength());
    assertTrue(copy.isBundled());
    assertEquals(RoutingSettings.RECURSIVE_SECOND, copy.getRecursiveStyle());
    assertFalse(copy.isWrapped());
  }

  @Test
  void rejectsNegativeLengthsAndUnknownRecursiveStyles() {
    RoutingSettings settings = new RoutingSettings();
    assertThrows(IllegalArgumentException.class, () -> settings.setMinLength(-1));
    // 20 is the default minimum length, left untouched by the rejected -1; zero itself is
    // accepted.
    assertEquals(20, settings.getMinLength());
    settings.setMinLength(0);
    assertEquals(0, settings.getMinLength());
    // 3 is rejected as a recursive style, so the style stays at its starting value RECURSIVE_NONE.
    assertThrows(IllegalArgumentException.class, () -> settings.setRecursiveStyle(3));
    assertEquals(RoutingSettings.RECURSIVE_NONE, settings.getRecursiveStyle());
  }
}
