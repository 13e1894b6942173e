package app.graph.layout;

import app.base.DataMap;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.ObjectList;
import app.base.NodeMap;
import app.geom.EdgeSegment;
import app.geom.LayoutPoint;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Computes candidate bus tracks for a set of positioned nodes in a layout graph.
 */
class BusRouter {
    /**
     * Side codes accepted by sideSegment; any other value makes it return null.
     */
    private static final byte CENTER = 0;
    private static final byte RIGHT = 1;
    private static final byte BOTTOM = 2;
    private static final byte LEFT = 3;
    private static final byte TOP = 4;

    private final RouterConfig config; 
    /**
     * Caps each node's distance contribution in assignPositions at 40% of the routing bounds;
     * bounds 500 wide give at most 200 per node horizontally.
     */
    private final double spacingRatio = 0.4;
    private boolean flipped = false;

    private int bundleSize;
    private double minSpacing;
    private Rectangle2D bounds;
    private Rectangle2D nodeBounds;
    

    /**
     * Creates an instance of the router with the given settings.
     */
    BusRouter(RouterConfig config) {
	this.config = config;
    }
    

    int getBundleSize() {
	return bundleSize;
    }


    void setBundleSize(int bundleSize) {
	this.bundleSize = bundleSize;
    }

    
    double getMinSpacing() {
	return minSpacing;
    }
    

    void setMinSpacing(double minSpacing) {
	this.minSpacing = minSpacing;
    }
    
    
    boolean isFlipped() {
        return flipped;
    }
    
    
    void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
    

    /**
     * Computes bus tracks that allow to connect a set of nodes.
     * Each returned track has a node in the graph; candidates that are not
     * selected are removed from the graph again.
     * @param graph the underlying graph
     * @param nodeSet a set of nodes that are positioned in the layout
     * @return the tracks found for the node set
     */
    List route(LayoutGraph graph, NodeCursor nodeSet) {

	// Must run first: findChannels reads bounds and addCandidates reads nodeBounds.
	computeBounds(graph, nodeSet);

	// find free routing space (candidates for a channel)
	boolean[] hv = { true, false };
	List[] cContainer = { new ObjectList(), new ObjectList() };

	findChannels(graph, hv[0], cContainer[0]);
	findChannels(graph, hv[1], cContainer[1]);

	// derive track candidates to embed a channel on horizontal or vertical tracks
	List[] tContainer = { new ObjectList(), new ObjectList() };
	// In extended mode the candidate positions are snapped to the grid given by the cost model's
	// origin and the configured spacing.
	addCandidates(cContainer[0], tContainer[0], hv[0], config.isExtended());
	addCandidates(cContainer[1], tContainer[1], hv[1], config.isExtended());

	// If either orientation has no candidate, both are searched again without snapping; candidates
	// from the first pass stay in the lists.
	if (anyEmpty(tContainer)) {
	    if (config.isExtended()) {
		addCandidates(cContainer[0], tContainer[0], hv[0], false);
		addCandidates(cContainer[1], tContainer[1], hv[1], false);
	    }
	    // Last resort is one horizontal track 20 long through the centre of the bounds, so the
	    // result always holds at least one track.
	    if (anyEmpty(tContainer)) {
		EdgeSegment s = new EdgeSegment(bounds.getCenterX() - 10, bounds.getCenterY(), 
			bounds.getCenterX() + 10, bounds.getCenterY());
		tContainer[0].add(new Track(s, true, bounds));
	    }
	}

	return assignTracks(graph, tContainer, nodeSet);
    }


    /**
     * Creates tracks from the edge segments of both containers. Per container the
     * first segment is always taken; further ones only while they are not shorter
     * than the minimum spacing and the bundle size is not reached.
     * @param graph the graph in which the track nodes are placed
     * @param tContainer the horizontal and vertical segment candidates
     * @return the created tracks
     */
    List collectTracks(LayoutGraph graph, List[] tContainer) {
        // A negative bundle size throws here.
        List result = new ArrayList(2 * bundleSize);
        boolean[] hv = { true, false };
        for (int i = 0; i < hv.length; ++i) {
            if (!tContainer[i].isEmpty()) {
                // Sorting reorders the caller's list in place.
                Collections.sort(tContainer[i], new SpanComparator(this));
                int counter = 0;
                for (Iterator it = tContainer[i].iterator(); it.hasNext(); ) {
                    EdgeSegment c = (EdgeSegment)it.next();
                    // The first segment per orientation is always taken, so a bundle size of 0
                    // still yields one track each; after it, the loop stops at the first segment
                    // shorter than minSpacing.
                    if (counter > 0 && (c.getLength() < minSpacing || counter >= bundleSize)) {
                        break;
                    }                    
                    LayoutPoint source = c.getStart();
                    LayoutPoint target = c.getEnd();
                    EdgeSegment s = new EdgeSegment(source.getX(), source.getY(), 
                            target.getX(), target.getY());
                    Track t = new Track(s);
                    t.placeNode(graph);
                    result.add(t);
                    counter++;
                }
            }            
        }
        return result;
    }    


    private void computeBounds(LayoutGraph graph, NodeCursor nodeSet) {
	nodeBounds = BoundsCalc.calculate(graph, nodeSet);
	// The larger margin is widened by the spacing in extended mode and doubled otherwise; margins
	// 5 and 10 with spacing 20 give 30 or 20 on every side.
	int margin = Math.max(config.getMinMargin(), config.getMaxMargin());
	if (config.isExtended()) {
	    margin += config.getSpacing();
	} else {
	    margin *= 2;
	}
	bounds = new Rectangle2D.Double(nodeBounds.getX() - margin, 
		nodeBounds.getY() - margin, 
		nodeBounds.getWidth() + 2d * margin, 
		nodeBounds.getHeight() + 2d * margin);
    }


    private void findChannels(LayoutGraph graph, boolean hv, List channels) {
	ChannelTask ct = new ChannelTask(this, channels);
	ChannelFinder.find(ct, graph, hv, bounds, 
		graph.getHorizontalSpacing(), graph.getVerticalSpacing());
    }
    
    
    private void addCandidates(Collection channels, List tContainer, boolean hv, boolean bundled) {
	for (Iterator it = channels.iterator(); it.hasNext(); ) {
	    Rectangle2D r = (Rectangle2D)it.next();
	    EdgeSegment segment = sideSegment(r, CENTER, hv, 
		    bundled, config.getCostModel().getOrigin(), config.getSpacing());
	    // sideSegment returns null only when snapping leaves no valid segment; such channels give
	    // no candidate.
	    if (segment != null) {
		// The flag is true only for channels that do not intersect the bounds of the node set.
		boolean fixed = !nodeBounds.intersects(r);
		tContainer.add(new Track(segment, fixed, r));
	    }
	}	
    }
    
    
    private List assignTracks(LayoutGraph graph, List[] tContainer, NodeCursor nodeSet) {
	NodeMap locations = graph.getPositionMap();

	List result = new ArrayList(2 * bundleSize);
	for (int i = 0; i < tContainer.length; ++i) {
	    List layer = tContainer[i];
	    // Layers without candidates are skipped; the fallback in route fills only the first one.
	    if (layer.size() == 0) {
		continue;
	    }
	    List candidates = selectCandidates(layer);
	    assignPositions(graph, candidates, nodeSet, locations);
	    
	    // here all coordinates are set for this layer
	    int counter = 0;
	    for (int entry = 0; entry < candidates.size(); ++entry) {
		Track t = (Track)candidates.get(entry);
		// Tracks beyond the bundle size, or too close to an accepted parallel track, lose their
		// node in the graph.
		if (counter >= bundleSize || !isFreeTrack(result, t)) {
		    graph.removeNode(t.getNode());
		    continue;
		}
		result.add(t);
		counter++;
	    }
	    // make at least one track valid otherwise
	    if (counter == 0) {
		graph.unhideNode(((Track)candidates.get(0)).getNode());
		result.add(candidates.get(0));
	    }
	    
	}
	// Tracks of both layers are ordered together by their scores in locations.
	Collections.sort(result, orderBy(locations));

	// Restores the map fetched at the start, since assignPositions sets the position map to the
	// node rectangles.
	graph.setPositionMap(locations);
	return result;
    }


    private ArrayList selectCandidates(List layer) {
	// Sorting reorders the layer in place.
	Collections.sort(layer, new CandidateOrder(this));
	ArrayList candidates = new ArrayList(layer.size());
	for (Iterator it = layer.iterator(); it.hasNext(); ) {
	    Track t = (Track)it.next();
	    // The first track is always kept; after it the list is cut at the first length not above
	    // minSpacing, a NaN length included.
	    if (!(t.getLength() > minSpacing) && !candidates.isEmpty()) {
		break;
	    }
	    candidates.add(t);
	}
	return candidates;
    }


    private void assignPositions(LayoutGraph graph, List candidates, 
	    NodeCursor nodeSet, NodeMap locations) {
	if (candidates.isEmpty()) {
	    return;
	}
	NodeMap trackBounds = graph.getPositionMap();
	
	// cache all boundary coordinates of the underlying nodes
	for (nodeSet.toFirst(); nodeSet.valid(); nodeSet.next()) {
	    trackBounds.put(nodeSet.current(), 
		    toRectangle(graph.getNodeBounds(nodeSet.current())));
	}
	
	double hf = spacingRatio * bounds.getWidth();
	double vf = spacingRatio * bounds.getHeight();
	for (Iterator it = candidates.iterator(); it.hasNext(); ) {
	    Track t = (Track)it.next();
	    // The node must exist before its score is stored under it below.
	    t.placeNode(graph);
	    double score = 0.0;
	    for (nodeSet.toFirst(); nodeSet.valid(); nodeSet.next()) {
		Rectangle2D r = (Rectangle2D)trackBounds.get(nodeSet.current());
		// The score sums the gaps between the track bounds and each node, each axis capped; gaps
		// 30 and 250 with caps of 200 add 230, and overlap on an axis adds 0.
		double x = Math.min(Math.abs(overlapRect(t.getBounds(), r, true)), hf);
		double y = Math.min(Math.abs(overlapRect(t.getBounds(), r, false)), vf);
		score = score + x + y;
	    }
	    // Rounded to the nearest whole number, halves up.
	    locations.put(t.getNode(), Math.floor(score + 0.5));
	}
	graph.setPositionMap(trackBounds);
	Collections.sort(candidates, orderBy(locations));
    }


    private boolean isFreeTrack(Collection result, Track t) {
	int margin = config.getMaxMargin();
	for (Iterator it = result.iterator(); it.hasNext(); ) {
	    Track s = (Track)it.next();
	    // Only parallel tracks conflict, and only strictly within twice the max margin; with
	    // margin 5 and a track at 100, 90 and 110 pass but 91 does not.
	    if (s.isHorizontal() == t.isHorizontal() &&
		    (s.getCoordinate() - margin * 2d) < t.getCoordinate() && 
		    t.getCoordinate() < (s.getCoordinate() + margin * 2d))  {
		return false;
	    }
	}
	return true;
    }
    
    
    private Comparator orderBy(final NodeMap locations) {
	return new PositionComparator(this, locations);
    }    
    
    
    @SuppressWarnings("unused")
    private void debugDump(LayoutGraph graph, List[] tContainer) {
	DataMap gx = (DataMap)graph.getDataProvider("y.layout.router.BusRouter.DEBUG_INFO_DPKEY");
	for (int i = 0; i < tContainer.length; ++i) {
	    for (Iterator it = tContainer[i].iterator(); it.hasNext(); ) {
		Rectangle2D r = (Rectangle2D)it.next();
		Node2 n = graph.createNode();
		graph.setSize(n, r.getWidth(), r.getHeight());
		graph.setLocation(n, r.getX(), r.getY());
		gx.put(n, "bbRectangle");
	    }
	}
    }


    private static double overlap(EdgeSegment a, EdgeSegment s, boolean hv) {
	double first1 = hv ? a.getStartX() : a.getStartY();
	double second1 = hv ? a.getEndX() : a.getEndY();
	double min1 = Math.min(first1, second1);
	double max1 = Math.max(first1, second1);
	double first2 = hv ? s.getStartX() : s.getStartY();
	double second2 = hv ? s.getEndX() : s.getEndY();
	return intervalGap(min1, max1, Math.min(first2, second2), Math.max(first2, second2));
    }


    private static double overlapRect(Rectangle2D a, Rectangle2D r, boolean hv) {
	double min1 = hv ? a.getX() : a.getY();
	double max1 = hv ? a.getX() + a.getWidth() : a.getY() + a.getHeight();
	double min2 = hv ? r.getX() : r.getY();
	double max2 = hv ? r.getX() + r.getWidth() : r.getY() + r.getHeight();
	return intervalGap(min1, max1, min2, max2);
    }
    

    /**
     * Signed gap between [a,b] and [c,d]: negative if the second lies wholly before, positive if
     * after, 0 if they touch or overlap; [10,20] against [0,5] gives -5.
     */
    private static double intervalGap(double a, double b, double c, double d) {
	if (d < a) {
	    return d - a;
	}
	if (b < c) {
	    return c - b;
	}
	return 0.0;
    }
    
        
    /**
     * Returns the boundary segment specified by the parameters.
     * @param r the channel rectangle
     * @param side the side to embed the channel
     * @param vertical the orientation used for the center side
     * @param orthogonalSnap whether the coordinates are adjusted to the grid
     * @param snapOffset the origin of the grid
     * @param spacing the grid spacing
     * @return a segment on the specified side with position depending on snapping,
     * or null if the side is unknown or no valid segment remains after snapping
     */
    static EdgeSegment sideSegment(Rectangle2D r, byte side, boolean vertical, 
	    boolean orthogonalSnap, LayoutPoint snapOffset, int spacing) {
	
	double ctr;
	// Left and right force a segment running along y, top and bottom one running along x; the
	// centre keeps the given orientation.
	switch (side) {
	case CENTER:
	    if (vertical) {
		ctr = Math.ceil(r.getCenterY());	    
	    } else {
		ctr = Math.ceil(r.getCenterX());
	    }
	    break;
	case RIGHT:
	    vertical = false;
	    // Max sides round down and min sides round up so coordinates stay inside the rectangle;
	    // maxX 9.8 gives 9.
	    ctr = Math.floor(r.getMaxX());
	    break;
	case LEFT:
	    vertical = false;
	    ctr = Math.ceil(r.getMinX());
	    break;
	case TOP:
	    vertical = true;
	    ctr = Math.ceil(r.getMinY());
	    break;
	case BOTTOM:
	    vertical = true;
	    ctr = Math.floor(r.getMaxY());
	    break;
	default:
	    return null;
	}
	
	double min;
	double max;
	// When vertical is true the segment runs along x at y = ctr, spanning the rounded width of the
	// rectangle.
	if (vertical) {
	    min = Math.ceil(r.getMinX());
	    max = Math.floor(r.getMaxX());
	} else {
	    max = Math.floor(r.getMaxY());
	    min = Math.ceil(r.getMinY());
	}
	
	if (orthogonalSnap) {
	    // The origin coordinates are truncated to ints; ctr snaps on its own axis, min and max on
	    // the other.
	    int mc = (int)(vertical ? snapOffset.getX() : snapOffset.getY());
	    ctr = RouterConfig.adjust(ctr, (int)(vertical ? snapOffset.getY() : snapOffset.getX()), spacing, 
		    vertical ? r.getMinY() : r.getMinX(), 
		    vertical ? r.getMaxY() : r.getMaxX());
	    min = RouterConfig.adjustBound(min, mc, spacing, true);
	    max = RouterConfig.adjustBound(max, mc, spacing, false);
	    // A NaN or a crossed range after snapping yields null.
	    if (Double.isNaN(ctr) || Double.isNaN(min) || Double.isNaN(max) || max < min) {
		return null;
	    }
	}

	return vertical ? new EdgeSegment(min, ctr, max, ctr) : new EdgeSegment(ctr, min, ctr, max);
    }

    
    static Rectangle2D toRectangle(NodeBounds ab) {
	return new Rectangle2D.Double(ab.getX(), ab.getY(), ab.getWidth(), ab.getHeight());
    }


    static boolean anyEmpty(Collection[] tContainer) {
	// A null array counts as empty, an empty array does not, and a null element throws.
	if (tContainer == null) {
	    return true;
	}
	for (int i = 0; i < tContainer.length; ++i) {
	    if (tContainer[i].isEmpty()) {
		return true;
	    }
	}
	return false;
    }


    static RouterConfig getConfig(BusRouter b) {
	return b.config;
    }
    
    
    static boolean isFlippedOf(BusRouter b) {
	return b.flipped;
    }
}
