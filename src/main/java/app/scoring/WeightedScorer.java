/*
 * Scores each label candidate as a weighted mean of penalty terms, optionally blended with a
 * fallback scorer. The constructor numbers every candidate across all groups, makes one
 * conflict-graph node per candidate, finds the largest first-candidate area and precomputes two
 * route-based terms per candidate. The add methods then accumulate overlap amounts into
 * per-candidate arrays, and score combines those arrays with the candidate's own factors and the
 * current weights. Only candidates from the constructor's groups can be scored, because score
 * unboxes their stored index.
 */
package app.scoring;

import app.geom.EdgeSegment;
import app.geom.EdgeSegments;
import app.geom.GeometryUtil;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.base.BendCursor;
import app.geom.SegmentCursor;
import app.geometry.Vector2;
import app.base.DataMap;
import app.base.Edge;
import app.base.ItemCursor;
import app.base.Node2;
import app.base.ObjectList;
import app.labels.Candidate;
import app.labels.EndpointBounds;
import app.labels.LabelLayoutInfo;
import app.labels.LabelModelHolder;
import app.labels.LayoutGraph;
import app.labels.PortLayout;
import app.labels.RouteOptions;
import app.labels.Scorer;
import app.util.Maps;

import java.util.HashMap;
import java.util.Map;

/**
 * Scores label candidates as a weighted average of several penalty terms,
 * optionally blended with a fallback scorer.
 */
class WeightedScorer implements Scorer {
	/**
	 * Added to the requested label distance in lateralPenalty; within that distance of an
	 * endpoint, the result is 1.
	 */
	static final double MARGIN = 15.0D;
	/**
	 * Lower bound for the fall-off range in lateralPenalty.
	 */
	static final double pathScale = 100.0D;
	private double distanceWeight = 3.0D;
	private double angleWeight = 3.0D;
	private double turnWeight = 1.5D;
	private double densityWeight = 1.0D;
	private double speedWeight = 1.0D;
	private double lengthWeight = 2.0D;
	private double riskWeight = 1.0D;
	private double exposureWeight = 1.0D;
	private double overlapWeight = 1.0D;
	/**
	 * Share of the fallback score in the blended result.
	 */
	private double blendFactor = 0.1D;
	private static final double edgeTolerance = 0.51D;
	/**
	 * Distance limit in neighborPenalty when the requested distance is negative.
	 */
	private static final int DEFAULT_RANGE = 40;
	/**
	 * Maps each candidate to its slot in the per-candidate arrays. indexItems assigns the slots in
	 * group order.
	 */
	private Map indexByItem = new HashMap();
	/**
	 * Maps each candidate to its group, for the group-size term in score.
	 */
	private Map itemGroups = new HashMap();
	/**
	 * Per-candidate accumulators. Score turns each sum a into 1 - a, or into 0 once a exceeds 1.
	 */
	private double[] startWeights;
	private double[] endWeights;
	private double[] coverageWeights;
	private double[] spacingWeights;
	/**
	 * Largest area among the groups' first candidates; score divides each candidate's area by it.
	 */
	private double maxValue;
	/**
	 * Filled once in the constructor: alignmentScores from turnAlignment, turnScores from
	 * routeAlignment.
	 */
	private double[] alignmentScores;
	private double[] turnScores;
	private Scorer fallbackScorer;
	/**
	 * The graph passed to the constructor.
	 */
	LayoutGraph graph;
	/**
	 * Conflict graph of the candidates: one node per candidate (nodeByLabel), the index of the
	 * candidate's group per node (groupIndex), and per conflict edge the overlap of its two
	 * candidates (pairOverlaps).
	 */
	Map nodeByLabel = new HashMap();
	Map groupIndex = new HashMap();
	app.base.Graph conflictGraph = new app.base.Graph();
	DataMap pairOverlaps = Maps.createDataMap();
	/**
	 * Mismatch at which turnAlignment's score reaches 0.
	 */
	private static final double scaleLimit = 100.0D;

	public double getBlendFactor() {
        return this.blendFactor;
    }

    public void setBlendFactor(double blend) {
        // While ScoringConfig.guard is 0, out-of-range values are clamped, so 1.5 becomes 1 and -2
        // becomes 0.
        if (blend < 0.0D) {
            this.blendFactor = 0.0D;
            if (ScoringConfig.guard == 0) {
                return;
            }
        }

        if (blend > 1.0D) {
            this.blendFactor = 1.0D;
            if (ScoringConfig.guard == 0) {
                return;
            }
        }

        this.blendFactor = blend;
    }

    public WeightedScorer(CandidateGroup[] groups, LayoutGraph graph) {
        // Order matters: indexItems must run before the arrays are sized by its count, and
        // accumulateScores needs both the index map and the arrays.
        maxValue = maxValueOf(groups);
        int count = indexItems(groups);
        startWeights = new double[count];
        endWeights = new double[count];
        coverageWeights = new double[count];
        spacingWeights = new double[count];
        alignmentScores = new double[count];
        turnScores = new double[count];
        this.graph = graph;
        accumulateScores(groups, graph);
    }

    public double getDistanceWeight() {
        return distanceWeight;
    }

    public void setDistanceWeight(double val) {
        distanceWeight = val;
    }

    public double getExposureWeight() {
        return exposureWeight;
    }

    public void setExposureWeight(double val) {
        exposureWeight = val;
    }

    public double getTurnWeight() {
        return turnWeight;
    }

    public void setTurnWeight(double val) {
        turnWeight = val;
    }

    public double getSpeedWeight() {
        return speedWeight;
    }

    public void setSpeedWeight(double val) {
        speedWeight = val;
    }

    public double getLengthWeight() {
        return lengthWeight;
    }

    public void setLengthWeight(double val) {
        lengthWeight = val;
    }

    public double getRiskWeight() {
        return riskWeight;
    }

    public void setRiskWeight(double val) {
        riskWeight = val;
    }

    public double getOverlapWeight() {
        return overlapWeight;
    }

    public void setOverlapWeight(double val) {
        overlapWeight = val;
    }

    public double getAngleWeight() {
        return angleWeight;
    }

    public void setAngleWeight(double val) {
        angleWeight = val;
    }

    public double getDensityWeight() {
        return densityWeight;
    }

    public void setDensityWeight(double val) {
        densityWeight = val;
    }

    public double score(Candidate candidate) {
        // The divisor holds each weight once, with the distance and turn weights scaled by the
        // candidate's factors just as their terms are, so the result is a weighted mean. If all
        // weights are zero, the method returns 0 instead of dividing.
        double totalWeight = distanceWeight * candidate.getDistanceFactor()
                           + turnWeight * candidate.getTurnFactor()
                           + riskWeight + lengthWeight + speedWeight
                           + exposureWeight + overlapWeight + angleWeight
                           + densityWeight;
        if (totalWeight == 0.0D) {
            return 0.0D;
        } else {
            double weightedSum = candidate.getOverlapFactor() * overlapWeight;
            // Unboxing throws a NullPointerException for a candidate that was not indexed in the
            // constructor.
            int idx = (Integer) indexByItem.get(candidate);
            weightedSum = weightedSum + turnScores[idx] * riskWeight + alignmentScores[idx] * exposureWeight;
            // Example: coverage 0.25 becomes 0.75 times the turn weight and turn factor, while
            // coverage 1.3 adds nothing.
            double term = coverageWeights[idx] > 1.0D ? 0.0D : 1.0D - coverageWeights[idx];
            weightedSum += term * turnWeight * candidate.getTurnFactor();
            term = startWeights[idx] > 1.0D ? 0.0D : 1.0D - startWeights[idx];
            weightedSum += term * distanceWeight * candidate.getDistanceFactor();
            term = endWeights[idx] > 1.0D ? 0.0D : 1.0D - endWeights[idx];
            weightedSum += term * angleWeight;
            term = spacingWeights[idx] > 1.0D ? 0.0D : 1.0D - spacingWeights[idx];
            weightedSum += term * densityWeight;
            // Group-size term: a group of 4 candidates contributes 0.25 times the length weight.
            weightedSum += 1.0D / ((CandidateGroup) itemGroups.get(candidate)).getCandidates().size() * lengthWeight;
            // Area term relative to maxValue: a candidate with half the largest first-candidate
            // area adds 0.5 times the speed weight.
            weightedSum += candidate.getGeometry().getHeight() * candidate.getGeometry().getWidth() / maxValue * speedWeight;
            double result = weightedSum / totalWeight;
            double blended;
            // Blend example: fallback 0.8, own result 0.4 and blend 0.1 give 0.08 + 0.36 = 0.44.
            if (fallbackScorer != null && blendFactor > 0.0D) {
                double fallbackScore = fallbackScorer.score(candidate);
                blended = fallbackScore * blendFactor + result * (1.0D - blendFactor);
            } else {
                blended = result;
            }

            return blended;
        }
    }

	private double turnAlignment(LayoutGraph graph, Candidate candidate) {
		LabelLayoutInfo labelInfo = candidate.getOwner();
		if (!(labelInfo instanceof PortLayout)) {
		   return 0.0D;
		} else {
		   // Only labels with a PortLayout owner get this term. It compares the smallest distance
		   // from any label corner to any segment of the edge path with the requested label
		   // distance.
		   LayoutPoint[] corners = LabelGeometry.getCorners(candidate.getGeometry());
		   Edge edge = edgeOf(labelInfo, graph);
		   BendCursor offsets = graph.getPath(edge).pointCursor();
		   // The cursor yields bend points, and each consecutive pair forms a segment, so the
		   // first point is read before the loop. A path with a single point leaves nearest at
		   // Double.MAX_VALUE, which scores 0.
		   LayoutPoint prev = offsets.current();
		   offsets.next();
	
		   double nearest;
		   for(nearest = Double.MAX_VALUE; offsets.ok(); offsets.next()) {
	          EdgeSegment seg = new EdgeSegment(prev, offsets.current());
	
	          for(int i = 0; i < corners.length; ++i) {
	             double d = Geometry.segmentPointDistance(seg, corners[i]);
	             if (d < nearest) {
	                nearest = d;
	             }
	
	             if (ScoringConfig.guard != 0) {
	                break;
	             }
	          }
	
	          prev = offsets.current();
	          if (ScoringConfig.guard != 0) {
	             break;
	          }
	       }
	
	       // Linear fall-off: a requested distance of 10 and a nearest corner at 35 give a
	       // mismatch of 25 and a score of 0.75. A mismatch above 100 scores 0, and a negative
	       // requested distance counts as 0.
	       double dist = Math.abs(nearest - Math.max(0.0D, ((PortLayout)labelInfo).getPlacement().getDistance()));
	       return dist > scaleLimit ? 0.0D : 1.0D - dist / scaleLimit;
	    }
    }

    private double totalLength(LayoutGraph graph, Edge edge) {
        EdgeSegments segments = graph.getPath(edge);
        double total = 0.0D;
        SegmentCursor cursor = segments.segments();

        while (cursor.ok()) {
            total += cursor.current().getLength();
            if (ScoringConfig.guard != 0) {
                break;
            }

            cursor.next();
            if (ScoringConfig.guard != 0) {
                break;
            }
        }

        return total;
   }

   private static Edge edgeOf(LabelLayoutInfo labelLayout, LayoutGraph graph) {
      return graph.edgeOf((PortLayout)labelLayout);
   }

   private double routeAlignment(LayoutGraph graph, Candidate candidate) {
      LabelLayoutInfo labelInfo = candidate.getOwner();
      if (labelInfo instanceof PortLayout) {
         RouteOptions options = ((PortLayout)labelInfo).getPlacement();
         Edge edge = edgeOf(labelInfo, graph);
         // A term only counts when some, but not all, of its options are set.
         boolean hasLateral = !(options.isAtSource() && options.isAtCenter() && options.isAtTarget()
        		 || !options.isAtSource() && !options.isAtCenter() && !options.isAtTarget());
         boolean hasNeighbor = !(options.prefersPositiveSide() && options.prefersNegativeSide() && options.prefersOnLine()
        		 || !options.prefersPositiveSide() && !options.prefersNegativeSide() && !options.prefersOnLine());
         // When both option sets apply, the two penalties are averaged. When neither applies, the
         // candidate gets the full 1, and non-edge labels get 0.
         if (hasLateral && hasNeighbor) {
            return (lateralPenalty(graph, edge, candidate, options) + neighborPenalty(graph, edge, candidate, options)) * 0.5D;
         } else {
            return hasLateral ? lateralPenalty(graph, edge, candidate, options) : (hasNeighbor ? neighborPenalty(graph, edge, candidate, options) : 1.0D);
         }
      } else {
         return 0.0D;
      }
   }

   private double lateralPenalty(LayoutGraph graph, Edge edge, Candidate candidate, RouteOptions options) {
      // The penalty starts at 1 and is multiplied by d / range for each requested anchor closer
      // than range, so 1 - penalty rises as the label nears the source, target or middle. Being
      // within maxDist of an endpoint returns 1 at once. Example: range 100 and a source distance
      // of 40 (beyond maxDist 15) give a penalty of 0.4 and a result of 0.6. Range grows with long
      // paths: a path of length 800 gives 160.
      double totalLen = totalLength(graph, edge);
      double maxDist = MARGIN + Math.max(0.0D, options.getDistance());
      double range = Math.max(pathScale, totalLen * 0.2D);
      double penalty = 1.0D;
      LabelGeometry geo = candidate.getGeometry();
      if (options.isAtSource()) {
         double d = Geometry.distanceToRect(EndpointBounds.boundsOf(graph, edge.source()), geo);
         if (d <= maxDist) {
            return 1.0D;
         }

         if (d < range) {
            penalty *= d / range;
         }
      }

      if (options.isAtTarget()) {
         double d = Geometry.distanceToRect(EndpointBounds.boundsOf(graph, edge.target()), geo);
         if (d <= maxDist) {
            return 1.0D;
         }

         if (d < range) {
            penalty *= d / range;
         }
      }

      if (options.isAtCenter()) {
         EdgeSegments segments = graph.getPath(edge);
         // Middle segment index: 5 path points give floor(4 * 0.5) = 2.
         int mid = (int)Math.floor((segments.pointCount() - 1) * 0.5D);
         EdgeSegment seg = segments.get(mid);
         double d = Geometry.pointToPolygonDistance(geo, LayoutPoint.midpoint(seg.getStart(), seg.getEnd()));
         penalty *= d / range;
      }

      return 1.0D - penalty;
   }

   private double neighborPenalty(LayoutGraph graph, Edge edge, Candidate candidate, RouteOptions options) {
      EdgeSegments segments = graph.getPath(edge);
      // On multi-segment paths, each segment closer than maxDist that overlaps the label bounds
      // and passes isOppositeHeading raises the penalty. It rises to 1 if the label is upright or
      // parallel to that segment, and to 0.5 otherwise; the maximum over segments is kept.
      if (segments.size() > 1) {
         double penalty = 0.0D;
         // Example: a requested distance of 5 becomes a limit of 6.02.
         double maxDist = options.getDistance() < 0.0D ? DEFAULT_RANGE : options.getDistance() + 1.02D;
         SegmentCursor cursor = segments.segments();

         while (cursor.ok()) {
            EdgeSegment seg = cursor.current();
            double d = Geometry.distanceToSegments(candidate.getGeometry(), seg);
            if (ScoringConfig.guard != 0) {
               return d;
            }

            if (d < maxDist && overlaps(candidate.getBounds(), seg) && isOppositeHeading(candidate, seg)) {
               if (isHeadingAligned(seg, candidate)) {
                  penalty = Math.max(penalty, 1.0D);
                  if (ScoringConfig.guard != 0) {
                     penalty = Math.max(penalty, 0.5D);
                  }
               } else {
                  penalty = Math.max(penalty, 0.5D);
               }
            }

            cursor.next();
            if (ScoringConfig.guard != 0) {
               return penalty;
            }
         }

         return penalty;
      } else {
         // A single-segment path is scored by side alone, with no distance or overlap check.
         return isOppositeHeading(candidate, segments.get(0)) ? 1.0D : 0.0D;
      }
   }

   private static boolean overlaps(LayoutRect label, EdgeSegment seg) {
      // Overlap of the label's y and x projections with the segment's bounding box. A segment less
      // than 0.51 wide needs only y overlap, one less than 0.51 high needs only x overlap, and any
      // other segment needs either. Touching counts when the label starts before the box (>=) but
      // not when it starts after it (>).
      LayoutRect segBounds = seg.getBounds();
      boolean yOverlap;
      if (label.getY() < segBounds.getY()) {
         yOverlap = label.getY() + label.getHeight() >= segBounds.getY();
      } else {
         yOverlap = segBounds.getY() + segBounds.getHeight() > label.getY();
      }

      boolean xOverlap;
      if (label.getX() < segBounds.getX()) {
         xOverlap = label.getX() + label.getWidth() >= segBounds.getX();
      } else {
         xOverlap = segBounds.getX() + segBounds.getWidth() > label.getX();
      }

      if (segBounds.getWidth() < edgeTolerance) {
         return yOverlap;
      } else if (segBounds.getHeight() < edgeTolerance) {
         return xOverlap;
      } else {
         return yOverlap || xOverlap;
      }
   }

   private static boolean isHeadingAligned(EdgeSegment seg, Candidate candidate) {
      LabelGeometry geo = candidate.getGeometry();
      // Upright labels always count as aligned. For other labels, the up vector turned a quarter,
      // (-upY, upX), is the baseline direction; it counts as parallel to the segment when the
      // angle is within 0.51 degrees of 0, 180 or 360.
      if (geo.getUpX() == 0.0D && geo.getUpY() == -1.0D) {
         return true;
      } else {
         double angle = GeometryUtil.toDegrees(Vector2.angle(new Vector2(seg.getDeltaX(), seg.getDeltaY()), new Vector2(-geo.getUpY(), geo.getUpX())));
         return angle < 0.51D || Math.abs(angle - 180.0D) < 0.51D || Math.abs(angle - 360.0D) < 0.51D;
      }
   }

   private static boolean isOppositeHeading(Candidate candidate, EdgeSegment seg) {
      // Labels without a PortLayout owner always pass. A label that meets the segment under
      // intersectsSegment with tolerance -1.02 passes only if the placement prefers on-line
      // positions.
      if (!(candidate.getOwner() instanceof PortLayout)) {
         return true;
      } else {
         RouteOptions options = ((PortLayout)candidate.getOwner()).getPlacement();
         LabelGeometry geo = candidate.getGeometry();
         LayoutPoint center = geo.getCenter();
         boolean backward = seg.getDeltaX() < 0.0D;
         boolean forward = seg.getDeltaX() > 0.0D;
         // Slopes within ±0.51 count as flat. For flat segments, the label centre's y is compared
         // with the segment's start y, and the segment's x direction decides the left-of-line
         // combinations.
         boolean falling = seg.getSlope() < -0.51D;
         boolean rising = seg.getSlope() > 0.51D;
         boolean flat = !falling && !rising;
         boolean allowLeftOfLine = options.allowsLeftOfLine();
         boolean allowRightOfLine = options.allowsRightOfLine();
         boolean allowLateral = options.allowsLateral();
         boolean dirPositive = options.prefersPositiveSide();
         boolean dirNegative = options.prefersNegativeSide();
         boolean dirLine = options.prefersOnLine();
         if (LabelGeometry.intersectsSegment(geo, seg, -1.02D)) {
            return dirLine;
         } else if (flat) {
            double startY = seg.getStart().getY();
            double labelY = center.getY();
            return dirPositive && allowRightOfLine && labelY < startY
                    || dirPositive && allowLateral && labelY > startY
                    || dirPositive && allowLeftOfLine && forward && labelY < startY
                    || dirPositive && allowLeftOfLine && backward && labelY > startY
                    || dirNegative && allowRightOfLine && labelY > startY
                    || dirNegative && allowLateral && labelY < startY
                    || dirNegative && allowLeftOfLine && forward && labelY > startY
                    || dirNegative && allowLeftOfLine && backward && labelY < startY;
         } else {
            // Steep segments are directed from start to end when falling and from end to start
            // when rising; orientation then gives the side of the label centre, and a positive
            // side counts as above.
            LayoutPoint origin = falling ? seg.getStart() : seg.getEnd();
            LayoutPoint endpoint = falling ? seg.getEnd() : seg.getStart();
            int side = orientation(origin.x, origin.y, endpoint.x, endpoint.y, center.x, center.y);
            boolean above = side > 0;
            if (above) {
               if (allowRightOfLine && dirPositive
            		   || allowLateral && dirNegative
            		   || allowLeftOfLine && falling && dirPositive
            		   || allowLeftOfLine && rising && dirNegative) {
                  return true;
               }
            } else if (allowRightOfLine && dirNegative
            		|| allowLateral && dirPositive
            		|| allowLeftOfLine && falling && dirNegative
            		|| allowLeftOfLine && rising && dirPositive)
               {
               return true;
            }

            return false;
         }
      }
   }

    /**
     * Returns on which side of the directed line from a to b the point c lies;
     * collinear points are ordered along the line.
     */
    static int orientation(double ax, double ay, double bx, double by, double cx, double cy) {
        double abx = bx - ax;
        double aby = by - ay;
        double acx = cx - ax;
        double acy = cy - ay;
        // The cross product of ab and ac gives the side: c (5, -3) against a (0, 0) and b (10, 0)
        // gives 30, hence 1. For collinear c, a point behind a gives -1. A point between a and b
        // is clamped to 0, and a point beyond b gives 1.
        double value = acx * aby - acy * abx;
        if (value == 0.0D) {
            value = acx * abx + acy * aby;
            if (value > 0.0D) {
                value = (acx - abx) * abx + (acy - aby) * aby;
                if (value < 0.0D) {
                    value = 0.0D;
                }
            }
        }

        return value < 0.0D ? -1 : (value > 0.0D ? 1 : 0);
    }

    private void accumulateScores(CandidateGroup[] groups, LayoutGraph graph) {
    	int ni = 0;

    	outer:
    		for(;ni < groups.length; ++ni) {
          // Each candidate's slot comes from indexByItem, so indexItems must have run first.
          ItemCursor cursor = groups[ni].getCandidates().cursor();

           while(cursor.ok()) {
              Candidate candidate = (Candidate)cursor.current();
              int idx = (Integer)indexByItem.get(candidate);
              alignmentScores[idx] = turnAlignment(graph, candidate);
              turnScores[idx] = routeAlignment(graph, candidate);
              cursor.next();
              if (ScoringConfig.guard != 0) {
                 break outer;
              }
           }
      }

   }

   private int indexItems(CandidateGroup[] groups) {
      int idx = 0;
      int gi = 0;

      outer:
         for(;gi < groups.length; ++gi) {
            CandidateGroup group = groups[gi];
            ItemCursor cursor = group.getCandidates().cursor();

            while(cursor.ok()) {
               Candidate candidate = (Candidate)cursor.current();
               // Indices continue across groups, and the returned count, the number of candidates
               // indexed, sizes every per-candidate array. Each candidate also gets a
               // conflict-graph node tagged with its group's position in groups.
               indexByItem.put(candidate, idx++);
               itemGroups.put(candidate, group);
               Node2 node = conflictGraph.createNode();
               nodeByLabel.put(candidate, node);
               groupIndex.put(node, gi);
               cursor.next();
               if (ScoringConfig.guard != 0) {
                  break outer;
               }
            }
         }

      return idx;
   }

    void addRectOverlap(Candidate candidate, Node2 node, LayoutRect rect) {
        int idx = (Integer) indexByItem.get(candidate);
        // startWeights feeds score's distance term, weighed with the distance weight and the
        // candidate's distance factor.
        startWeights[idx] += Overlap.withRect(candidate.getGeometry(), rect);
    }

    void addWidthTerm(Candidate candidate, LabelGeometry geom, LayoutRect bounds) {
        int idx = (Integer) indexByItem.get(candidate);
        // spacingWeights feeds score's term weighed by densityWeight.
        spacingWeights[idx] += Overlap.withRect(geom, bounds);
    }

    void addShiftDelta(Candidate candidate, Node2 node, LayoutRect original, LayoutRect shifted) {
        int idx = (Integer) indexByItem.get(candidate);
        LabelGeometry geo = candidate.getGeometry();
        double originalScore = Overlap.withRect(geo, original);
        double shiftedScore = Overlap.withRect(geo, shifted);
        // Adds the change in overlap when the rectangle moves from original to shifted. A drop
        // from 0.6 to 0.2 subtracts 0.4, which raises the angle term in score.
        endWeights[idx] += shiftedScore - originalScore;
    }

    void addCoverage(Candidate candidate, Edge edge, EdgeSegment seg) {
        int idx = (Integer) indexByItem.get(candidate);
        // coverageWeights feeds score's term weighed with the turn weight and the candidate's turn
        // factor.
        double coverage = Overlap.withSegment(candidate.getGeometry(), seg);
        if (candidate.getOwner() != null && candidate.getOwner() instanceof PortLayout) {
            PortLayout portLayout = (PortLayout) candidate.getOwner();
            // Overlap with the label's own edge counts half.
            if (edge.getGraph() != null && edge.getGraph() instanceof LayoutGraph && edge.equals(((LayoutGraph) edge.getGraph()).edgeOf(portLayout))) {
                coverage /= 2.0D;
            }
        }

        coverageWeights[idx] += coverage;
    }

    void addSpacing(Candidate candidate, LabelGeometry geom, EdgeSegment seg) {
        double spacing = Overlap.withSegment(geom, seg);
        int idx = (Integer) indexByItem.get(candidate);
        // Edge-label owners add the full overlap, and LabelModelHolder owners add 0.33 of it.
        if (candidate.getOwner() instanceof PortLayout) {
            spacingWeights[idx] += spacing;
            if (ScoringConfig.guard == 0) {
                return;
            }
        }

        if (candidate.getOwner() instanceof LabelModelHolder) {
            spacing *= 0.33D;
            spacingWeights[idx] += spacing;
        }
    }

    /**
     * Records the conflict edge between two candidates, valued by their overlap.
     */
    void addPairEdge(Candidate a, Candidate b, Edge edge) {
        pairOverlaps.setDouble(edge, Overlap.withRect(a.getGeometry(), b.getGeometry().getBox()));
    }

    /**
     * The spacing terms of label bounds against nodes and edges count only with a positive
     * density weight, which weighs them in score.
     */
    static boolean isAlignmentEnabled(WeightedScorer scorer) {
        return scorer.densityWeight > 0.0D;
    }

    void addPairOverlap(Candidate a, Candidate b, double value) {
        // Pairs overlapping by more than 0.5 add a flat 0.1 to both candidates' spacing sums,
        // whatever the exact amount.
        if (value > 0.5D) {
            spacingWeights[(Integer) indexByItem.get(a)] += 0.1D;
            spacingWeights[(Integer) indexByItem.get(b)] += 0.1D;
        }
    }

    private double maxValueOf(CandidateGroup[] groups) {
        double max = 0.0D;
        int gi = 0;

        while (gi < groups.length) {
            ObjectList group = groups[gi].getCandidates();
            // Only the first candidate of each non-empty group is measured; if every group is
            // empty, the result is 0.
            if (!group.isEmpty()) {
                Candidate candidate = (Candidate) group.first();
                double area = candidate.getGeometry().getHeight() * candidate.getGeometry().getWidth();
                if (area > max) {
                    max = area;
                }
            }

            if (ScoringConfig.guard != 0) {
                break;
            }

            ++gi;
        }

        return max;
    }

    /**
     * Passing null turns blending off, because score checks for a fallback before calling it.
     */
    public void setFallbackScorer(Scorer fallback) {
        fallbackScorer = fallback;
    }
}
