package app.scoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.LabelGeometry;
import app.geom.LayoutRect;
import org.junit.jupiter.api.Test;

class GeometryTest {

  @Test
  void aLabelTurnedLeftIsMeasuredFromItsOwnBox() {
    // 40 wide, 10 high, up vector pointing left: its box spans x 90..100 and y 60..100
    LabelGeometry label = new LabelGeometry(100, 100, 40, 10, -1, 0);
    assertEquals(10.0, Geometry.distanceToRect(new LayoutRect(80, 0, 40, 50), label), 1e-9);
    assertEquals(0.0, Geometry.distanceToRect(new LayoutRect(85, 55, 10, 10), label), 1e-9);
  }
}
