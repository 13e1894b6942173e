/*
 * Computes distances between label shapes, rectangles, edge segments and points for the scoring
 * code. A label whose up vector is exactly one of the four axis directions becomes a rectangle and
 * is measured by interval gaps. A rotated label is first tested for touching within epsilon, which
 * gives 0, and is otherwise measured through its corner polygon. Every distance ends in
 * segmentProjectionDistance, which takes its coordinates as x1, x2, y1, y2 rather than as point
 * pairs. All methods are static and share only the epsilon tolerance.
 */
package app.scoring;

import app.geom.EdgeSegment;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;

final class Geometry {
	/**
	 * Tolerance handed to the intersection and containment tests for rotated labels.
	 */
	private static final double epsilon = 0.001D;

	private Geometry() {
	}

	private static boolean isAxisAligned(LabelGeometry geo) {
		// Exact comparison: an up vector that is only nearly axis-parallel, such as (0.0001, -1),
		// counts as rotated and takes the polygon route.
		return geo.getUpX() == 0.0D && geo.getUpY() == -1.0D ||
				geo.getUpX() == 0.0D && geo.getUpY() == 1.0D ||
				geo.getUpX() == -1.0D && geo.getUpY() == 0.0D ||
				geo.getUpX() == 1.0D && geo.getUpY() == 0.0D;
	}

	// Bounding rectangle of an axis-aligned label, or null if the label is rotated.
	private static LayoutRect toRect(LabelGeometry geo) {
		// The anchor is the label's lower-left corner in its own frame, so each up direction puts
		// the rectangle elsewhere, and for a quarter turn width and height swap. Example: anchor
		// (10, 20), width 30, height 5 and up (0, -1) give a rectangle at (10, 15) sized 30 by 5.
		double x;
		double y;
		double height;
		double width;
		if (geo.getUpX() == 0.0D && geo.getUpY() == -1.0D) {
			x = geo.getAnchorX();
			y = geo.getAnchorY() - geo.getHeight();
			height = geo.getHeight();
			width = geo.getWidth();
			if (ScoringConfig.guard == 0) {
				return new LayoutRect(x, y, width, height);
			}
		}
		
		if (geo.getUpX() == 0.0D && geo.getUpY() == 1.0D) {
			x = geo.getAnchorX() - geo.getWidth();
			y = geo.getAnchorY();
			height = geo.getHeight();
			width = geo.getWidth();
			if (ScoringConfig.guard == 0) {
				return new LayoutRect(x, y, width, height);
			}
		}
		
		if (geo.getUpX() == 1.0D && geo.getUpY() == 0.0D) {
			x = geo.getAnchorX();
			y = geo.getAnchorY();
			height = geo.getWidth();
			width = geo.getHeight();
			if (ScoringConfig.guard == 0) {
				return new LayoutRect(x, y, width, height);
			}
		}
		
		if (geo.getUpX() == -1.0D && geo.getUpY() == 0.0D) {
			x = geo.getAnchorX() - geo.getHeight();
			y = geo.getAnchorY() - geo.getWidth();
			height = geo.getWidth();
			width = geo.getHeight();
			if (ScoringConfig.guard == 0) {
				return new LayoutRect(x, y, width, height);
			}
		}
		
		return null;
	}

	static double distanceToRect(LayoutRect rect, LabelGeometry geo) {
		// Rotated labels that overlap rect within epsilon give 0; otherwise the rectangle's sides
		// are measured against the label polygon's sides.
		if (isAxisAligned(geo)) {
		   return rectDistance(rect, toRect(geo));
		} else if (LabelGeometry.intersectsRect(geo, rect, epsilon)) {
		   return 0.0D;
		} else {
		   return rectToPolygonDistance(rect, LabelGeometry.getCorners(geo));
		}
	}

	static double rectDistance(LayoutRect first, LayoutRect second) {
		if (LayoutRect.intersects(first, second)) {
		   return 0.0D;
		} else {
		   // Per-axis gaps combine as a Euclidean length: gaps of 3 on y and 4 on x give 5, and a
		   // gap on one axis only gives that gap. Squaring drops the sign of a negative gap from
		   // intervalGap.
		   double gapY = edgeDistance(first, second, false);
		   double gapX = edgeDistance(first, second, true);
		   return Math.sqrt(gapY * gapY + gapX * gapX);
		}
	}

	static double distanceToSegments(LabelGeometry geo, EdgeSegment seg) {
		// Takes the minimum over the four sides of the corner polygon, so getCorners must return
		// at least four points; a side crossing seg makes the result 0.
		LayoutPoint[] corners = LabelGeometry.getCorners(geo);
		double distance = segmentDistance(new EdgeSegment(corners[0], corners[1]), seg);
		distance = Math.min(distance, segmentDistance(new EdgeSegment(corners[1], corners[2]), seg));
		distance = Math.min(distance, segmentDistance(new EdgeSegment(corners[2], corners[3]), seg));
		distance = Math.min(distance, segmentDistance(new EdgeSegment(corners[3], corners[0]), seg));
		return distance;
	}

	private static double edgeDistance(LayoutRect first, LayoutRect second, boolean alongX) {
		double start1 = alongX ? first.getX() : first.getY();
		double end1 = alongX ? first.getX() + first.getWidth() : first.getY() + first.getHeight();
		double start2 = alongX ? second.getX() : second.getY();
		double end2 = alongX ? second.getX() + second.getWidth() : second.getY() + second.getHeight();
		return intervalGap(start1, end1, start2, end2);
	}

	private static double intervalGap(double start1, double end1, double start2, double end2) {
		// Example: [0, 10] against [15, 20] gives 5, [15, 20] against [0, 10] gives -5, and
		// overlapping or touching intervals give 0.
		if (end2 < start1) {
			return end2 - start1;
		} else {
			return end1 < start2 ? start2 - end1 : 0.0D;
		}
	}

	/**
	 * Distance between two segments as the smallest endpoint-to-segment distance, with no crossing
	 * test; its only caller runs after distanceToRect has ruled out intersection. The coordinates
	 * are regrouped because segmentProjectionDistance takes x1, x2, y1, y2.
	 */
	private static double segmentBoxDistance(double ax1, double ay1, double ax2, double ay2, double bx1, double by1, double bx2, double by2) {
		double distance = segmentProjectionDistance(ax1, ax2, ay1, ay2, bx1, by1);
		distance = Math.min(distance, segmentProjectionDistance(ax1, ax2, ay1, ay2, bx2, by2));
		distance = Math.min(distance, segmentProjectionDistance(bx1, bx2, by1, by2, ax1, ay1));
		distance = Math.min(distance, segmentProjectionDistance(bx1, bx2, by1, by2, ax2, ay2));
		return distance;
	}

	private static double segmentDistance(EdgeSegment first, EdgeSegment second) {
		// For two segments that do not cross, the closest pair of points always includes an
		// endpoint of one of them, so four endpoint distances suffice.
		if (EdgeSegment.intersection(first, second) != null) {
			return 0.0D;
		} else {
			double distance = segmentPointDistance(first, second.getStart());
			distance = Math.min(distance, segmentPointDistance(first, second.getEnd()));
			distance = Math.min(distance, segmentPointDistance(second, first.getStart()));
			distance = Math.min(distance, segmentPointDistance(second, first.getEnd()));
			return distance;
		}
	}

	private static double rectToPolygonDistance(LayoutRect rect, LayoutPoint[] corners) {
		// Each polygon side, wrapping from the last corner to the first, is measured against the
		// rectangle's left, right, top and bottom sides. An empty corner array leaves
		// Double.MAX_VALUE.
		double right = rect.x + rect.getWidth();
		double bottom = rect.y + rect.getHeight();
		double nearest = Double.MAX_VALUE;
		for(int i = 0; i < corners.length; ++i) {
			LayoutPoint from = corners[i];
			LayoutPoint to = corners[(i + 1) % corners.length];
			double distance = segmentBoxDistance(from.x, from.y, to.x, to.y, rect.x, rect.y, rect.x, bottom);
			distance = Math.min(distance, segmentBoxDistance(from.x, from.y, to.x, to.y, right, rect.y, right, bottom));
			distance = Math.min(distance, segmentBoxDistance(from.x, from.y, to.x, to.y, rect.x, rect.y, right, rect.y));
			distance = Math.min(distance, segmentBoxDistance(from.x, from.y, to.x, to.y, rect.x, bottom, right, bottom));
			nearest = Math.min(nearest, distance);
			if (ScoringConfig.guard != 0) {
				return nearest;
			}
		}

		return nearest;
	}

	static double pointToPolygonDistance(LabelGeometry geo, LayoutPoint point) {
		// Same three-way split as distanceToRect, but for a point.
		if (isAxisAligned(geo)) {
		   return rectPointDistance(toRect(geo), point);
		} else if (LabelGeometry.containsPoint(geo, point, epsilon)) {
		   return 0.0D;
		} else {
		   LayoutPoint[] corners = LabelGeometry.getCorners(geo);
		   double nearest = Double.MAX_VALUE;
		   for(int i = 0; i < corners.length; ++i) {
		      LayoutPoint from = corners[i];
		      LayoutPoint to = corners[(i + 1) % corners.length];
		      nearest = Math.min(nearest, segmentProjectionDistance(from.x, to.x, from.y, to.y, point.x, point.y));
		      if (ScoringConfig.guard != 0) {
		         return nearest;
		      }
		   }

		   return nearest;
	   }
	}

	private static double rectPointDistance(LayoutRect rect, LayoutPoint point) {
		if (rect.contains(point)) {
		   return 0.0D;
		} else {
		   double distance = Double.MAX_VALUE;
		   distance = Math.min(distance, segmentProjectionDistance(rect.x, rect.x, rect.y, rect.y + rect.getHeight(), point.x, point.y));
		   distance = Math.min(distance, segmentProjectionDistance(rect.x + rect.getWidth(), rect.x + rect.getWidth(), rect.y, rect.y + rect.getHeight(), point.x, point.y));
		   distance = Math.min(distance, segmentProjectionDistance(rect.x, rect.x + rect.getWidth(), rect.y, rect.y, point.x, point.y));
		   distance = Math.min(distance, segmentProjectionDistance(rect.x, rect.x + rect.getWidth(), rect.y + rect.getHeight(), rect.y + rect.getHeight(), point.x, point.y));
		   return distance;
	   }
	}

	// Distance from (px, py) to the segment from (x1, y1) to (x2, y2).
	static double segmentProjectionDistance(double x1, double x2, double y1, double y2, double px, double py) {
		// Works with squared lengths. If p lies at or behind the start (dot product with the
		// direction not positive), the result is the distance to the start; a zero-length segment
		// also takes this path and never reaches the division. Otherwise the offset becomes end
		// minus p, and its squared projection on the direction is subtracted, which leaves the
		// squared perpendicular distance. Example: segment (0,0)-(10,0) and p (4,3) give dot 40,
		// offset (6,-3), numerator 60, projection 36, and squared 36 + 9 - 36 = 9, so the result
		// is 3.
		double dx = x2 - x1;
		double dy = y2 - y1;
		double offsetX = px - x1;
		double offsetY = py - y1;
		double projection = 0.0D;
		if (offsetX * dx + offsetY * dy > 0.0D) {
		   offsetX = dx - offsetX;
		   offsetY = dy - offsetY;
		   double numerator = offsetX * dx + offsetY * dy;
		   if (numerator <= 0.0D) {
		      projection = 0.0D;
		      if (ScoringConfig.guard != 0) {
		         projection = numerator * numerator / (dx * dx + dy * dy);
		      }
		   } else {
		      projection = numerator * numerator / (dx * dx + dy * dy);
		   }
		}
	
		double squared = offsetX * offsetX + offsetY * offsetY - projection;
		// Rounding can leave a tiny negative value for points on the line, so it is clamped to 0
		// before the square root.
		if (squared < 0.0D) {
		   return 0.0D;
		} else {
		   return Math.sqrt(squared);
	    }
	}

	/**
	 * Whether turning from the direction (ax, ay) towards (bx, by) is a clockwise turn on screen
	 * (y grows downwards), taking at most half a turn. Parallel directions count as clockwise.
	 */
	static boolean isClockwise(double ax, double ay, double bx, double by) {
		// Sign of the cross product: from (1, 0) to (0, 1) gives 1, a right-then-down turn.
		return ax * by - ay * bx >= 0.0D;
	}

	static double segmentPointDistance(EdgeSegment seg, LayoutPoint point) {
		return segmentProjectionDistance(seg.getStart().x, seg.getEnd().x, seg.getStart().y, seg.getEnd().y, point.getX(), point.getY());
   }
}
