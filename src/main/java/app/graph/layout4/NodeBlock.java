/*
 * Lays out the labels of one node as a horizontal block and searches for free room to put it along
 * a stretch between two points. The constructor computes each label's relative position once,
 * through layoutChildren, and decides whether the block is placeable. findSpace then picks the
 * block's start coordinate so that it avoids sorted crossing coordinates. setOffset fixes the
 * cross coordinate and writes absolute positions to every label, firing the graph's observer.
 * position stays 0 until findSpace succeeds, so findSpace must come before setOffset; unplace only
 * clears the placeable flag.
 */
package app.graph.layout4;

import app.labels.LabelItem;
import app.labels.LabelObserver;
import app.labels.LayoutGraph;
import app.labels.RouteOptions;
import app.geom.LayoutPoint;
import app.base.Edge;
import app.base.Node2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

class NodeBlock
{
    private final ArrayList members;
    private final Node2 node;
    private final LayoutGraph owner;
    
    private final Extent layoutResult;
    
    /**
     * Relative point of each member label within the block, filled for every member by
     * layoutChildren; applyOffsets adds position and offset to it.
     */
    private final HashMap positions;
    private boolean placed;
    /**
     * Cross coordinate stored by setOffset, already reduced by the layout's left value.
     */
    private double offset;
    /**
     * Start of the block along the stretch; written only when findSpace returns true.
     */
    private double position;
    
    private double margin;
    private double gap;
    
    /**
     * low is the end where the search starts and high the end it moves toward. When entryCase is
     * false the two are swapped, so low may exceed high and findSpace then scans downward.
     */
    private final double low;
    private final double high;

    NodeBlock(Node2 node, RouteData routes, LayoutPoint firstPoint, LayoutPoint nextPoint,
        boolean entryCase, LineModel model)
    {
        this.owner = (LayoutGraph) node.getGraph();
        // Without a model, margin and gap both default to 10.
        this.margin = (model == null) ? 10d : model.getMargin();
        this.gap = (model == null) ? 10d : model.getGap();
        this.node = node;
        this.positions = new HashMap();
        this.members = LineModel.labelsOf(node);

        boolean split = hasSplitParent(node, routes);
        boolean forward = firstPoint.x < nextPoint.x;

        this.layoutResult = layoutChildren(split, forward);

        // Picks which side bit all labels must share: 2 when split matches entryCase, otherwise 1
        // (see computeFlags).
        int flag = (split == entryCase) ? 2 : 1;
        
        double layoutSize = this.layoutResult.getSize() + (2d * this.margin);
        // The block is placeable only if the two points lie farther apart than the layout size
        // plus one margin at each end; with size 30 and margin 10 the distance must exceed 50.
        boolean useFixed = Math.abs(firstPoint.x - nextPoint.x) > layoutSize;
        
        this.placed = useFixed && hasFlag((byte) flag) && !hasFixedChild()
            && (this.layoutResult.getSpare() > 0.0d) && (this.layoutResult.getSize() > 0.0d);
        
        this.low = (entryCase) ? firstPoint.x : nextPoint.x;
        this.high = (entryCase) ? nextPoint.x : firstPoint.x;
    }
    
    void unplace()
    {
        this.placed = false;
    }
    
    public boolean isPlaced()
    {
        return this.placed;
    }
    
    public Node2 getNode()
    {
        return this.node;
    }
    
    /**
     * Requires crossings sorted ascending, as binarySearch needs. Each crossing strictly between
     * low and high is a blocked point. The method takes the first gap, walking from low toward
     * high, that holds the layout size plus both margins, and returns false when low equals high
     * or no gap fits.
     */
    public boolean findSpace(double[] crossings)
    {
        double rangeSize = this.layoutResult.getSize() + (2d * this.margin);
        
        int index = Arrays.binarySearch(crossings, this.low);
        // Index of the first crossing at or above low; a negative search result encodes the
        // insertion point p as -p - 1.
        int first = (index < 0) ? (-index - 1) : index;
        
        double current = this.low;
        
        
        if (this.low < this.high)
        {
            int comparison = -1;
            
            // A crossing at or beyond high makes comparison non-negative and ends the scan.
            for (int i = first; (i < crossings.length) && (comparison < 0); ++i)
            {
                comparison = (crossings[i] < this.high) ? -1 : ((crossings[i] == this.high) ? 0 : 1);
                
                if (comparison < 0)
                {
                    double next = crossings[i];
                    
                    // Example: low 0, high 100, size 30 and margin 10 need a range of 50. With
                    // crossings 20 and 90, the gap 0 to 20 is too small, while 20 to 90 fits, so
                    // position becomes 30.
                    if ((next - current) >= rangeSize)
                    {
                        this.position = current + this.margin;
                        return true;
                    }
                    
                    current = next;
                }
            }
            
            // The last gap runs from the last crossing passed up to high itself.
            if ((this.high - current) >= rangeSize)
            {
                this.position = current + this.margin;
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (this.low > this.high)
        {
            int comparison = 1;
            
            // Going downward, the block ends one margin short of the upper edge of the gap. The
            // scan starts at the last crossing at or below low.
            for (int i = (index < 0) ? first - 1 : first; (i >= 0) && (comparison > 0); --i)
            {
                comparison = (crossings[i] > this.high) ? 1 : ((crossings[i] == this.high) ? 0 : -1);
                
                if (comparison > 0)
                {
                    double next = crossings[i];
                    
                    if ((current - next) >= rangeSize)
                    {
                        this.position = current - this.layoutResult.getSize() - this.margin;
                        return true;
                    }
                    
                    current = next;
                }
            }
            
            // As in the upward case, the final gap runs from the last crossing passed down to
            // high.
            if ((current - this.high) >= rangeSize)
            {
                this.position = current - this.layoutResult.getSize() - this.margin;
                return true;
            }
            else
            {
                return false;
            }
            
        }
        else
        {
            // low equal to high leaves no room for any block.
            return false;
        }
    }

    private static boolean hasSplitParent(Node2 node, RouteData routes)
    {
        // The node's parent edge from its route data; the node counts as split only when that edge
        // exists and its route handle is ready.
        Edge parent = routes.infoOf(node).edge();
        return (parent != null) && routes.routeOf(parent).isReady();
    }

    private boolean hasFlag(byte flag)
    {
        // computeFlags returns 4 when labels share neither side bit, which matches neither 1 nor
        // 2, so such a block is never placed.
        return (computeFlags() & flag) != 0;
    }
    
    public double getSize()
    {
        return this.layoutResult.getSize();
    }
    
    public double getLeft()
    {
        return this.layoutResult.getLeft();
    }
    
    public double getRight()
    {
        return this.layoutResult.getRight();
    }
    
    public void setOffset(double offset)
    {
        // The layout's left value is subtracted once here, then applyOffsets adds the result to
        // each label's relative y.
        this.offset = offset - this.layoutResult.getLeft();
        applyOffsets();
    }
    
    private void applyOffsets()
    {
        // When the graph has an observer, it is notified after each label moves.
        LabelObserver custom = LineModel.observerOf(owner);
        
        Iterator it = members.iterator();
        
        while (it.hasNext())
        {
            LabelItem item = (LabelItem) it.next(); 
            // Every member has an entry, because each of layoutChildren's three branches records a
            // point for its label.
            LayoutPoint point = (LayoutPoint) positions.get(item);
            
            item.setPosition(this.position + point.getX(), this.offset + point.getY());
            
            if (custom != null)
            {
                custom.fire(owner, item);
            }
        }
    }

    /**
     * The first pass finds the tallest label on each side, so the second can align all labels to
     * one line at mainMax. Centered labels count half their size on both sides.
     */
    private Extent layoutChildren(boolean split, boolean forward)
    {
        // A label goes to the main side when prefersNegativeSide differs from whether the
        // direction is east. Flipping split or forward therefore swaps the two sides.
        Direction direction = (split == forward) ? Direction.EAST_INSTANCE : Direction.WEST_INSTANCE;

        double mainMax = 0.0d;
        double altMax = 0.0d;
        double left = 0.0d;
        double right = 0.0d;

        LabelObserver custom = LineModel.observerOf(owner);
        
        Iterator it = members.iterator();
        
        while (it.hasNext())
        {
            LabelItem item = (LabelItem) it.next();
            
            if (custom != null)
            {
                custom.fire(owner, item, direction);
            }
            
            RouteOptions options = item.getPlacementInfo();
            
            if (options.prefersOnLine())
            {
                double half = item.getGeometry().getHeight() / 2;
                mainMax = Math.max(mainMax, half);
                altMax = Math.max(altMax, half);
            }
            else if (options.prefersNegativeSide() ^ Direction.EAST_INSTANCE.equals(direction))
            {
                mainMax = Math.max(mainMax, item.getGeometry().getHeight() + sideSpace(item));
            }
            else
            {
                altMax = Math.max(altMax, item.getGeometry().getHeight() + sideSpace(item));
            }
        }

        ArrayList centered = new ArrayList(this.members.size());
        it = members.iterator();
        
        while (it.hasNext())
        {
            LabelItem item = (LabelItem) it.next();
            
            RouteOptions options = item.getPlacementInfo();
            
            if (options.prefersOnLine())
            {
                centered.add(item);
            }
            else if (options.prefersNegativeSide() ^ Direction.EAST_INSTANCE.equals(direction))
            {
                
                if (right > 0.0d)
                {
                    // The gap is added only once the cursor has moved past zero, so none goes
                    // before the first label of a side.
                    right += this.gap;
                }
                
                // Main-side labels sit above the mainMax line, their bottom raised by their side
                // distance; with mainMax 25, height 20 and distance 5, y is 0.
                positions.put(item,
                    new LayoutPoint(right, mainMax - item.getGeometry().getHeight() - sideSpace(item)));
                
                right += item.getGeometry().getWidth();
            }
            else
            {
                
                if (left > 0.0d)
                {
                    left += this.gap;
                }
                
                // Other-side labels start their side distance below the mainMax line; with mainMax
                // 25 and distance 5, y is 30.
                positions.put(item, new LayoutPoint(left, mainMax + sideSpace(item)));

                left += item.getGeometry().getWidth();
            }
        }

        // Both sides start at x 0 and run in parallel, so the width so far is the longer side.
        right = Math.max(right, left);

        Iterator centeredIt = centered.iterator();

        // Centered labels are appended after the longer of both sides.
        while (centeredIt.hasNext())
        {
            if (right > 0.0d)
            {
                right += this.gap;
            }
            
            LabelItem item = (LabelItem) centeredIt.next();
            // Centered labels straddle the line with their middle at mainMax.
            positions.put(item, new LayoutPoint(right, mainMax - (item.getGeometry().getHeight() / 2)));

            right += item.getGeometry().getWidth();
        }

        // right is now the total width after every label.
        return new Extent(right, altMax, mainMax, null);
    }

    private static double sideSpace(LabelItem item)
    {
        RouteOptions options = item.getPlacementInfo();
        // Only labels placed to a side get a distance, and a negative distance counts as 0.
        return (options.prefersNegativeSide() || options.prefersPositiveSide()) ? Math.max(0.0d, options.getDistance()) : 0.0d;
    }

    private boolean hasFixedChild()
    {
        Iterator it = members.iterator();
        
        while (it.hasNext())
        {
            LabelItem item = (LabelItem) it.next();
            
            // One member whose placement info reports isIgnored is enough to keep the block
            // unplaced.
            if (item.getPlacementInfo().isIgnored())
            {
                return true;
            }
        }
        
        return false;
    }
    
    private byte computeFlags()
    {
        // left stays true only if every label has bit 1 in its main flags, and right only if every
        // label has bit 2; the loop stops once both are false.
        boolean left = true;
        boolean right = true;
        
        Iterator it = members.iterator();
        
        while (it.hasNext() && (left || right))
        {
            LabelItem item = (LabelItem) it.next();
            byte flags = item.getPlacementInfo().getMainFlags();
            
            if ((flags & 1) == 0)
            {
                left = false;
            }
            
            if ((flags & 2) == 0)
            {
                right = false;
            }
        }
        
        // A node with no labels keeps both true and gets 3; labels with flags 3 and 1 give 1.
        if (left && right)
        {
            return 3;
        }
        else if (left)
        {
            return 1;
        }
        else if (right)
        {
            return 2;
        }
        else
        {
            return 4;
        }
    }
}
