/*
 * Holds per-node bookkeeping for a tree: links to the parent, first child, sibling, previous, next
 * and last nodes, a pivot node, a depth and a size. All node links start null and depth starts at
 * 0 until their setters run. Size is fixed by the constructor because it has no setter. Accessors
 * other than the constructor are package-private, so only code in this package can change the
 * links.
 */
package app.layout.radial;

import app.base.Node2;

/**
 * Intermediate data structure to encode tree structure
 */
public class NodeData {
    
    /**
     * Side constants 0 and 1; nothing in this class reads them.
     */
    public static final int LEFT  = 0;
    public static final int RIGHT = 1;
    
    private Node2 parentNode;
    private Node2 nextNode;
    private Node2 sibling;
    private Node2 lastNode;
    private Node2 prevNode;
    private Node2 pivot;
    private Node2 firstChild;
    
    /**
     * Stays 0 until setDepth is called.
     */
    private int   depth;
    private int   size;


    public NodeData(int size) {
        this.size = size;
    }


    Node2 getParentNode() { 
        return parentNode; 
    }
    
    void setParentNode(Node2 parentNode) { 
        this.parentNode = parentNode;
    }

    void setNextNode(Node2 nextNode) { 
        this.nextNode = nextNode; 
    }

    Node2 getNextNode() { 
        return nextNode; 
    }
  
    Node2 getSibling() { 
        return sibling; 
    }

    void setSibling(Node2 sibling) { 
        this.sibling = sibling; 
    }  

    Node2 getLastNode() { 
        return this.lastNode; 
    }

    void setLastNode (Node2 lastNode) { 
        this.lastNode = lastNode; 
    }

    Node2 getPrevNode() { 
        return prevNode; 
    }

    void setPrevNode (Node2 prevNode) { 
        this.prevNode = prevNode; 
    }

    Node2 getPivot() { 
        return pivot; 
    }

    void setPivot (Node2 pivot) { 
        this.pivot = pivot;
    }

    Node2 getFirstChild() { 
        return firstChild; 
    }

    void setFirstChild (Node2 firstChild) { 
        this.firstChild = firstChild; 
    }

    int getDepth() { 
        return depth; 
    }

    void setDepth(int depth) { 
        this.depth = depth; 
    }

    int getSize() { 
        return size; 
    }
}
