package app.labels;

import app.table.Decryptor;
import app.geom.GeometryUtil;
import app.geom.LayoutPoint;
import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.base.ObjectList;

import java.awt.geom.Rectangle2D;

/**
 * Sweep-line event at a point of an edge path.
 */
class EdgeEvent extends SweepItem {

	static final byte TYPE_SOURCE = 0;
	static final byte TYPE_INNER = 1;
	static final byte TYPE_TARGET = 2;

	public EdgeEvent(final Edge edge, final LayoutPoint point, final int index, final byte type) {
		super(point.x);
		this.edge = edge;
		this.point = point;
		this.index = index;
		this.type = type;
	}

	/**
	 * Source and target events report at least the right edge of their node, so the sweep never
	 * stops inside that node. Example: a node at x=10 with width 30 and a position of 12 gives 40.
	 */
	public double getEnd() {
		if (type == TYPE_INNER) {
			return position;
		} else if (type == TYPE_SOURCE) {
			// be sure to "jump beyond" a node
			final Node2 n = edge.getSource();
			final NodeBounds sc = ((LayoutGraph) n.getGraph()).getNodeLayout(n);
			return Math.max(position, sc.getX() + sc.getWidth());
		} else if (type == TYPE_TARGET) {
			// be sure to "jump beyond" a node
			final Node2 n = edge.getTarget();
			final NodeBounds tc = ((LayoutGraph) n.getGraph()).getNodeLayout(n);
			return Math.max(position, tc.getX() + tc.getWidth());
		} else {
			return position;
		}
	}

	public void addToColumn(final ObjectList nodes, final ObjectList sweepline,
							final SequenceColumn col, final EdgeEvent[][] eventIndex,
							final SequenceColumn[] states) {
		column = col;
		Rectangle2D.Double b = col.outline;
		// Grows the shared outline to cover a 1x1 box at this event's point.
		GeometryUtil.union((b), (new Rectangle2D.Double(point.x, point.y, 1.0d, 1.0d)), (b));
		// An endpoint event closes a matching open event with the same edge and index: the match
		// is removed and this event is recorded in closedEvents. Without a match, this event is
		// opened on the sweepline.
		if (type == TYPE_SOURCE || type == TYPE_TARGET ) {
			for (ListCell lc = sweepline.firstCell(); null != lc; lc = lc.next()) {
				final EdgeEvent ch = (EdgeEvent) lc.getInfo();
				if (ch.edge == edge && ch.index == index) {
					sweepline.removeCell(lc);
					col.closedEvents.add(this);
					return;
				}
			}
			sweepline.add(this);
		}
		if (type == TYPE_INNER) {
			// The edge's next event shares this state; eventIndex for this edge must hold an entry
			// at index + 1.
			eventIndex[edge.getIndex()][index + 1].column = col;
			boolean self = false;
			boolean pred = false;
			for (ListCell lc = sweepline.firstCell(); null != lc; lc = lc.next()) {
				final EdgeEvent e = (EdgeEvent) lc.getInfo();
				if (e.edge == edge) {
					if (e.index == index) {
						sweepline.removeCell(lc);
						col.closedEvents.add(this);
						self = true;
						// Stop as soon as both segments meeting at this point have been found.
						if (pred) break;
					}
					if (e.index == index + 1) {
						sweepline.removeCell(lc);
						col.closedEvents.add(e);
						pred = true;
						if (self) break;
					}
				}
			}
			if (!self) {
				sweepline.add(this);
			}
			if (!pred) {
				// The segment starting here is opened as a source-type event at the same point.
				sweepline.add(new EdgeEvent(edge, point, index + 1, TYPE_SOURCE));
			}
		}
	}

	public String toString() {
		long key = seed ^ 0xff601e12284L;
		return new StringBuffer().append("EdgeEvent{edge=").append(edge).append(", point=").append(point)
				.append(", index=").append(index).append(", type=").append(type).append(", x=").append(position)
				.append('}').toString();
	}

	static LayoutPoint getPoint(EdgeEvent e) { return e.point; }
	static Edge getEdge(EdgeEvent e) { return e.edge; }
	static byte getType(EdgeEvent e) { return e.type; }
	static int getIndex(EdgeEvent e) { return e.index; }
	static void setIndex(EdgeEvent e, int index) { e.index = index; }

	final Edge edge;
	final LayoutPoint point;
	int index;
	final byte type;
	double distance;
	int count;
	private static final long seed = Decryptor.link(-2498410648936951795L, -6827304601293620036L, null).advance(262981677197247L);
}
