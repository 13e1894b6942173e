/*
 * Groups node/edge pairs: either one single pair, marked incomplete, or the full cross product of
 * a node collection and an edge collection, sorted and marked complete. Accessors read the first
 * pair, and equality compares both the flag and the ordered pair list.
 */
package graph.paths;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class PairBundle
{
    PairBundle(Node node, EdgeDescriptor edge)
    {
        pairs = new ArrayList();
        pairs.add(new Pair(node, edge, null));
        complete = false;
    }

    /**
     * For each edge, every node is paired with it, so 2 edges and 3 nodes give 6 pairs. The sort
     * then orders them by node order and then edge order, using Pair.compareTo.
     */
    PairBundle(Collection nodes, Collection edges)
    {
        pairs = new ArrayList();
        Iterator iterator = edges.iterator();
        label0:
        do
        {
            if(!iterator.hasNext())
                break;
            EdgeDescriptor edge = (EdgeDescriptor)iterator.next();
            Iterator nodeIterator = nodes.iterator();
            do
            {
                if(!nodeIterator.hasNext())
                    continue label0;
                Node node = (Node)nodeIterator.next();
                pairs.add(new Pair(node, edge, null));
            } while(!Node.tracing);
            break;
        } while(!Node.tracing);
        Collections.sort(pairs);
        complete = true;
    }

    public Collection getPairs()
    {
        return Collections.unmodifiableCollection(pairs);
    }

    public boolean isComplete()
    {
        return complete;
    }

    /**
     * Reads the first pair, so an empty cross product makes this throw IndexOutOfBoundsException.
     */
    public Node getNode()
    {
        Pair theFirstPair = (Pair)pairs.get(0);
        return theFirstPair.node;
    }

    public EdgeDescriptor getEdge()
    {
        Pair theFirstPair = (Pair)pairs.get(0);
        return theFirstPair.edge;
    }
    
    /**
     * List equality depends on order, which is the sorted order for complete bundles.
     */
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        PairBundle b = (PairBundle)o;
        if(complete != b.complete)
            return false;
        if(pairs != null ? !pairs.equals(b.pairs) : b.pairs != null)
            return false;
        return true;
    }
    
    public int hashCode() {
        return 31 * (pairs != null ? pairs.hashCode() : 0) + (complete ? 1 : 0);
    }


    private ArrayList pairs;
    private boolean complete;
}
