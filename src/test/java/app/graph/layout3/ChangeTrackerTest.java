/*
 * Tests ChangeTracker on a plain graph: it publishes its change map under
 * ChangeJournal.CHANGE_MAP_KEY, keeps one list of records per object in call order, and removes
 * that provider on release.
 */
package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.DataMap;
import app.base.Graph;
import app.base.ObjectList;
import org.junit.jupiter.api.Test;

class ChangeTrackerTest {

  @Test
  void keepsTheRecordsOfEachObjectInCallOrder() {
    Graph g = new Graph();
    ChangeTracker tracker = new ChangeTracker(g);
    Object item = "item";
    tracker.recordAdd("id", item);
    tracker.recordRemoveRange("id", item, 3, 2);

    DataMap map = (DataMap) g.getDataProvider(ChangeJournal.CHANGE_MAP_KEY).get(null);
    assertSame(tracker.getChangeMap(), map);
    ObjectList records = (ObjectList) map.get(item);
    assertEquals(2, records.size());
    ChangeRecord removal = (ChangeRecord) records.get(1);
    // A range removal is recorded with kind -1, start index 3 and count 2.
    assertEquals(-1, removal.kind);
    assertEquals(3, removal.index);
    assertEquals(2, removal.count);

    // clearEntry drops the two earlier records, so the next set starts a fresh list of one.
    tracker.clearEntry(item);
    tracker.recordSet("id", item);
    assertEquals(1, ((ObjectList) map.get(item)).size());

    tracker.release();
    assertNull(g.getDataProvider(ChangeJournal.CHANGE_MAP_KEY));
  }
}
