/*
 * Splits edge routing for large graphs into several runs of the next stage, which must contain an
 * OrthogonalEdgeRouter. doLayout first groups the nodes into levels by recursive median splits
 * that alternate between x and y, keeping the level size that gives the fewest rectangles from
 * findFreeCells. It then hides every edge whose end nodes share a level, and every node left
 * without a visible edge, adds filler nodes for those rectangles and runs the next stage once.
 * After removing the fillers and unhiding everything, it runs the next stage once per level with
 * the router in mode 2, then restores the router's mode and data provider. Small graphs, or a
 * router not in mode 0, go straight to the next stage.
 */
package app.graph.layout;

import app.util.DataProviders;
import app.util.GraphHider;
import app.algo.LevelIterator;
import app.util.Maps;
import app.util.Comparators;
import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.LayoutHook;
import app.labels.Layouter;
import app.paths.Flags;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class OrthogonalRoutingLayouter extends ChainedStage implements RectangleSorter {

    private static final boolean debugEnabled = false;
    /**
     * Size limit used by shouldRoute on node count plus edge count; doLayout also derives its
     * first trial cell size from it.
     */
    private int threshold = 1000;

    /** Creates a new instance of OrthogonalRoutingLayouter */
    public OrthogonalRoutingLayouter(Layouter next) {
        super();
        setNextStage(next);
    }

    /**
     * Delegates entirely, so this stage accepts exactly the graphs its next stage accepts.
     */
    public boolean canLayout(LayoutGraph graph) {
        return getNextStage().canLayout(graph);
    }


    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }


    public void doLayout(LayoutGraph graph) {
        
        
        // The lookup happens before the size check, so a chain without the router fails even for
        // small graphs.
        OrthogonalEdgeRouter orouter = findOrthogonalEdgeRouter();
        if (orouter == null)
            throw new IllegalStateException("No OrthogonalEdgeRouter in coreLayouter");
        
        if (!shouldRoute(graph, orouter)) {
            getNextStage().doLayout(graph);
            return;
        }

        
        NodeMap nodeIndices = graph.createNodeMap();
        
        int minCellSize = Integer.MAX_VALUE;
        int levelsCount = 0;
        
	// With the default threshold of 1000 this is 200, and the loop below tries 200, 400, 800 and
	// 1600; 3200 exceeds the bound of 2000.
	int initialCellSize = Math.min(getThreshold() / 4, 200);
        int bestCellSize = initialCellSize;

        
        Flags flag = Flags.of(graph);
        for (int cellSize = initialCellSize; cellSize <= Math.max(initialCellSize, 2000); cellSize *= 2) {
            
            flag.reset();

            // count levels
            levelsCount = countLevels(graph, nodeIndices, cellSize);
            // countLevels always returns at least 1, so this integer division cannot divide by
            // zero; for example, 1000 nodes in 8 levels gives 125.
            int levelAvrgCount = graph.nodeCount() / levelsCount;
            
            
            Set freeCells = findFreeCells(graph, nodeIndices);
            
            // minCellSize starts at Integer.MAX_VALUE, so the first trial with any rectangles
            // wins. A later trial must have fewer rectangles, and an average level population
            // below that current best rectangle count. Ties keep the smaller cell size.
            if (freeCells != null && 
                freeCells.size() < minCellSize &&
                levelAvrgCount < minCellSize) {
                minCellSize = freeCells.size();
                
                bestCellSize = cellSize;
            }
        }
        
        

         
        // Needed because nodeIndices still holds the levels of the last trial, not of the chosen
        // size.
        levelsCount = countLevels(graph, nodeIndices, bestCellSize);
        
        Set freeCells = findFreeCells(graph, nodeIndices);
        

        
        // now create an "empty" maze!
        

        NodeMap hasEdgeMap = graph.createNodeMap();
        DataMap edgesToRestore = graph.createEdgeMap();
        NodeList hiddenNodes = new NodeList();

        final EdgeCursor ec = graph.edges();
        while (ec.valid()) {
            final Edge anEdge = ec.edge();
            // Only edges joining nodes of different levels stay visible, together with their end
            // nodes.
            if (nodeIndices.getInt(anEdge.source()) != nodeIndices.getInt(anEdge.target())) {
                edgesToRestore.set(anEdge, true);
                hasEdgeMap.set(anEdge.source(), true);
                hasEdgeMap.set(anEdge.target(), true);
            }
            ec.next();
        }
        
        // Edges are hidden with their own hider before nodes are hidden, and the unhiding at the
        // end runs in the reverse order.
        GraphHider edgeHider = new GraphHider(graph);
        EdgeCursor ec1 = graph.edges();
        while (ec1.valid()) {
            if (!edgesToRestore.getBool(ec1.edge())) {
                edgeHider.hideEdge(ec1.edge());
            }
            ec1.next();
        }

        GraphHider nodeHider = new GraphHider(graph);
        NodeCursor nc = graph.nodes();
        while (nc.valid()) {
            // Uses the same rule as findFreeCells, so the nodes hidden here are exactly the
            // unmarked nodes whose area collectGridCells turned into rectangles.
            if (!hasEdgeMap.getBool(nc.node())) {
                nodeHider.hideNode(nc.node());
            }
            nc.next();
        }
        
        

        // now add free space as "nodes"
        ArrayList fillerNodes = null;
        // The filler nodes take up the area of the hidden nodes, so the routing pass that follows
        // sees that space as occupied.
        if (freeCells != null) {
            fillerNodes = new ArrayList(freeCells.size());
            Iterator iter = freeCells.iterator();
            while (iter.hasNext()) {
                Rectangle2D rect = (Rectangle2D) iter.next();
                Node2 node = graph.createNode();
                fillerNodes.add(node);
                graph.setSize(node, rect.getWidth(), rect.getHeight());
                graph.setLocation(node, rect.getX(), rect.getY());
            }
        }
        // This pass sees only the edges between levels, their end nodes and the filler nodes.
        getNextStage().doLayout(graph);


        // Fillers are removed before unhiding, so none of the per-level passes sees them.
        if (fillerNodes != null) {
            Iterator iter = fillerNodes.iterator();
            while (iter.hasNext()) {
                graph.removeNode((Node2) iter.next());
            }
        }

        nodeHider.unhideAll();
        edgeHider.unhideAll();


        
        
        
        
        
        // The mode and any existing provider under the router's key are saved here so they can be
        // put back after the level passes.
        byte orouterMode = orouter.getMode();        
        Object orouterKey = orouter.getKey();
        DataProvider prev = graph.getDataProvider(orouterKey);
        // Determine mode
        orouter.setMode((byte) 2);
        // A level pass shows the nodes of one level and the edges among them, and routes them all.
        graph.setDataProvider(orouterKey, DataProviders.constant(Boolean.TRUE));

        // assignRecursively numbers levels consecutively from 0, so counting up to levelsCount
        // visits each level once; each enter is paired with an exit for the same level.
        LevelIterator levelIter = new LevelIterator(graph, nodeIndices);

        Integer levelInteger;
        levelIter.begin();            
        for (int i = 0; i < levelsCount; i++) {
            levelInteger = new Integer(i);
            levelIter.enter(levelInteger);
            getNextStage().doLayout(graph);
            levelIter.exit(levelInteger);
        }
        levelIter.end();

        // We have to restore the router's data provider!
        
        if (prev != null) {
            graph.setDataProvider(orouterKey, prev);
        } else {
            graph.removeDataProvider(orouterKey);
        }
        
        orouter.setMode(orouterMode);
        
	// Frees the maps created from the graph in this method.
	graph.disposeEdgeMap(edgesToRestore);
	graph.disposeNodeMap(hasEdgeMap);
	graph.disposeNodeMap(nodeIndices);

    }
    
    

    /**
     * Returns the first router found in the chain of next stages; doLayout turns a null result
     * into an IllegalStateException.
     */
    OrthogonalEdgeRouter findOrthogonalEdgeRouter() {
        Layouter stage = getNextStage();
        // The search follows nested stages only; the first stage that is not a LayoutHook ends
        // it.
        while (stage instanceof LayoutHook) {
            if (stage instanceof OrthogonalEdgeRouter) {
                return (OrthogonalEdgeRouter) stage;
            }
            stage = ((LayoutHook) stage).getNextStage();
        }
        return null;
    }

    /**
     * Counts with the gridspace in mind.
     * @return number of levels found.
     */
    int countLevels(LayoutGraph graph, NodeMap nodeIndices, int cellSize) {
        // Only this array is sorted, not the graph; each level is a contiguous range of it after
        // the recursive sorts.
        Node2[] nodes = graph.nodeArray();    
        Comparator byX, byY;
        byX = new NodeComparator(graph, true);
        byY = new NodeComparator(graph, false);
        
        return assignRecursively(nodeIndices, cellSize, nodes, 0, nodes.length, byX, byY, true, 0);
    }
    
    /**
     * Splits nodes[startIndex, endIndex) into levels; indexStep bounds the number of nodes per
     * level. For example, with 5 nodes and step 2: sort by x and split at 2, so [0,2) becomes
     * level 0; [2,5) is sorted by y and split at 3, giving levels 1 and 2; the result is 3.
     * Returns the next unused level number, always above baseNumber.
     */
    int assignRecursively(NodeMap nodeIndexMap, int indexStep, Node2[] nodes, int startIndex, int endIndex, Comparator byX, Comparator byY, boolean useFirst, int baseNumber) {
        Comparator c;
        if (endIndex - startIndex - 1 < indexStep) {
            // small enough: all nodes of the range get the same level number
            for (int i = startIndex; i < endIndex; i++) {
                nodeIndexMap.set(nodes[i], baseNumber);
            }
            return baseNumber+1;
        } else {
            if (useFirst) {
                c = byX;
            } else {
                c = byY;
            }
            // Only the current range is re-sorted, by the axis that alternates with each recursion
            // depth.
            Comparators.sort(nodes, startIndex, endIndex, c);
        }
        baseNumber = assignRecursively(nodeIndexMap, indexStep, nodes, startIndex, startIndex + (endIndex - startIndex - 1) / 2, byX, byY, !useFirst, baseNumber);
        baseNumber = assignRecursively(nodeIndexMap, indexStep, nodes, startIndex + (endIndex - startIndex - 1) / 2, endIndex, byX, byY, !useFirst, baseNumber);
        return baseNumber;
    }

    /**
     * Mean of all widths and heights together: nodes of 30x10 and 50x30 give (40 + 80) / 4 = 30.
     * An empty graph gives 0.
     */
    double averageNodeSize(LayoutGraph graph) {
        double avgSize = 0;
        if (graph.isEmpty()) {
            return 0;
        }
        NodeCursor nc = graph.nodes();
        while (nc.valid()) {
            avgSize += graph.getWidth(nc.node()) + graph.getHeight(nc.node());
            nc.next();
        }
        avgSize /= 2.0 * graph.nodeCount();
        return avgSize;
    }
    
    /**
     * Marks the nodes that have an edge to another level, then tries grid sizes around the average
     * node size and returns the rectangles of the size giving the fewest. Returns null when the
     * average size yields no rectangles.
     */
    Set findFreeCells(LayoutGraph graph, DataProvider nodeIndices) {
            
        Set cells = null;
        
        final double avgSize = averageNodeSize(graph); // average width and height
                
        NodeMap hasEdgeMap = Maps.booleanNodeMap(new boolean[graph.nodeCount()]);
        EdgeCursor ec = graph.edges();
        while (ec.valid()) {
            Edge e = ec.edge();
            if (nodeIndices.getInt(e.source()) != nodeIndices.getInt(e.target())) {
                hasEdgeMap.set(e.source(), true);
                hasEdgeMap.set(e.target(), true);
            }
            ec.next();
        }
        
        cells = collectGridCells(graph, hasEdgeMap, avgSize);
        if (cells == null) {
            return null;
        }

        double bestCellSize = avgSize;
        double minCount = cells.size();

        // try smaller cells
        for (double searchCellSize = avgSize / 2.0; searchCellSize > 10.0d; searchCellSize /= 2.0) {
            cells = collectGridCells(graph, hasEdgeMap, searchCellSize);
            if (cells != null && cells.size() < minCount) {
                minCount = cells.size();
                bestCellSize = searchCellSize;
            }
        }

        // try larger cells
        for (double searchCellSize = avgSize * 2.0; searchCellSize < 1000.0d; searchCellSize *= 2.0) {
            cells = collectGridCells(graph, hasEdgeMap, searchCellSize);
            if (cells != null && cells.size() < minCount) {
                minCount = cells.size();
                bestCellSize = searchCellSize;
            }
        }

        // Recomputed because cells holds the last trial's result, not the best one.
        return collectGridCells(graph, hasEdgeMap, bestCellSize);
    }
    
    // Collects grid cells with cellSize * cellSize extent. Afterwards
    // neighbouring rectangles are merged into larger ones.
    Set collectGridCells(LayoutGraph graph, DataProvider hasEdgeMap, double cellSize) {
        
        // cells collects the rectangles returned; containedCells holds the grid cells touched by
        // marked nodes.
        Set cells = new HashSet();
        Set containedCells = new HashSet();
                    
        // r is a reused probe; getBounds2D stores a copy, because Rectangle2D equality and hashing
        // go by value and r keeps changing.
        Rectangle2D.Double r = new Rectangle2D.Double();
        double x = 0, y = 0, width = 0, height = 0, xFree, yFree;
        
        
        // Cells covered by the marked nodes
        NodeCursor nc = graph.nodes();
        while (nc.valid()) {
            Node2 node = nc.node();
            if (!hasEdgeMap.getBool(node)) {
                nc.next();
                continue;
            }
            
            x = graph.getX(node);
            y = graph.getY(node);
            width = graph.getWidth(node);
            height = graph.getHeight(node);
            // The grid is aligned to multiples of cellSize: with cell size 50, a node at x = 70 of
            // width 60 covers the columns starting at 50 and 100.
            xFree = Math.floor(x / cellSize) * cellSize;
            while (xFree < x+width) { // Loop for x position
                yFree = Math.floor(y / cellSize) * cellSize;
                while (yFree < y+height) { // Loop for y position
                    r.setFrame(xFree, yFree, cellSize, cellSize);
                    if (containedCells.contains(r) == false) {
                        containedCells.add(r.getBounds2D());
                    }
                    yFree += cellSize;
                }
                xFree += cellSize;
            }
            nc.next();
        }
        
        

        // Cells covered by the other nodes
        nc = graph.nodes();
        while (nc.valid()) {
            Node2 node = nc.node();
            if (hasEdgeMap.getBool(node)) {
                nc.next();
                continue;
            }
            
            x = graph.getX(node);
            y = graph.getY(node);
            width = graph.getWidth(node);
            height = graph.getHeight(node);
            xFree = Math.floor(x / cellSize) * cellSize;
            cellLoop:
            while (xFree < x+width) { // Loop for x position
                yFree = Math.floor(y / cellSize) * cellSize;
                while (yFree < y+height) { // Loop for y position
                    r.setFrame(xFree, yFree, cellSize, cellSize);
                    // Once a cell of this node is taken by a marked node, the node's own bounds
                    // are added instead and the labelled break leaves both loops. Cells already
                    // added for this node stay in the set.
                    if (containedCells.contains(r)) {
                        // cell is already covered: take the whole node instead
                        r.setFrame(x, y, width, height);
                        cells.add(r.getBounds2D());
                        break cellLoop;
                    }
                    if (!cells.contains(r)) {
                        cells.add(r.getBounds2D());
                    }
                    yFree+=cellSize;
                }
                xFree+=cellSize;
            }
            nc.next();
        }

        // Also keeps the merges below from reading arrayOfRectangles[0] of an empty array.
        if (cells.isEmpty()) {
            return null;
        }
        // Work for merge

        Rectangle2D.Double[] arrayOfRectangles = (Rectangle2D.Double[])
            cells.toArray(new Rectangle2D.Double[cells.size()]);

        // The merge only joins consecutive array entries, so it finds runs only where the
        // comparator's order puts touching cells next to each other.
        Comparators.sort(arrayOfRectangles,
		new ByXComparator(this) );
        
        Rectangle2D.Double rSource;
        Rectangle2D.Double rNeighbor;
        
        int sortedSetIndex;
        // merge horizontal neighbours
        rSource = arrayOfRectangles[0];
        for (sortedSetIndex = 1; sortedSetIndex < arrayOfRectangles.length; sortedSetIndex++) {
            rNeighbor = arrayOfRectangles[sortedSetIndex];
            // The touching edge, the top and the bottom must match. rSource keeps growing while
            // successive neighbours touch its right edge.
            if (rSource.getMaxX() == rNeighbor.getMinX() &&
                rSource.getMinY() == rNeighbor.getMinY() &&
                rSource.getMaxY() == rNeighbor.getMaxY()) {
                // Both are removed before the setFrame call, because the resize changes rSource's
                // hash; rSource is then added back with its new bounds. For example, (0,0,50,50)
                // and (50,0,50,50) become (0,0,100,50).
                cells.remove(rSource);
                cells.remove(rNeighbor);
                
                rSource.setFrame(rSource.x, rSource.y, rSource.width+rNeighbor.width, rSource.height);

                cells.add(rSource);
            } else {
                rSource = rNeighbor;
            }
        }


        // Work for merge
        arrayOfRectangles = (Rectangle2D.Double[])
            cells.toArray(new Rectangle2D.Double[cells.size()]);
        Comparators.sort(arrayOfRectangles,
                new RectangleComparator(this));

        // The same pattern vertically: for example, (0,0,100,50) followed by (0,50,100,50) becomes
        // (0,0,100,100).
        rSource = arrayOfRectangles[0];
        for (sortedSetIndex = 1; sortedSetIndex < arrayOfRectangles.length; sortedSetIndex++) {
                
            rNeighbor = arrayOfRectangles[sortedSetIndex];
            // Neighbor?
            if (rSource.getMaxY() == rNeighbor.getMinY() &&
                rSource.getMinX() == rNeighbor.getMinX() &&
                rSource.getMaxX() == rNeighbor.getMaxX()) {
                cells.remove(rSource);
                cells.remove(rNeighbor);

                rSource.setFrame(rSource.x, rSource.y, rSource.width, rSource.height+rNeighbor.height);

                cells.add(rSource);
            } else {
                rSource = rNeighbor;
            }
        }
        return cells;
    }
    
    /**
     * Routes only when the router is in mode 0 and the graph is large: with threshold 1000, 600
     * nodes and 500 edges give 1100, so it routes.
     */
    boolean shouldRoute(LayoutGraph graph, OrthogonalEdgeRouter orouter) {
        if (orouter.getMode() != 0) {
            return false;
        }
        if (graph.nodeCount() + graph.edgeCount() < getThreshold()) {
            return false;
        }
        return true;
    }


}
