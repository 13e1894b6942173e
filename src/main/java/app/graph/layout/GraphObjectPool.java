package app.graph.layout;

import app.base.Edge;
import app.graph.GraphFactory;
import app.base.Node2;

/**
 * Recycles edges and nodes through two stacks instead of creating new ones: the last released
 * object is the first reused. Pooled objects stay deactivated or disposed until they are taken
 * out.
 */
class GraphObjectPool {

    Edge[] edgePool;
    Node2[] nodePool;
    int edgePoolSize, nodePoolSize;

    private GraphFactory factory;

    public GraphObjectPool(GraphFactory factory) {
        this.factory = factory;
        // Each pool starts with capacity 200 and doubles when full: 200, 400, 800.
        this.edgePool = new Edge[200];
        this.edgePoolSize = 0;
        this.nodePool = new Node2[200];
        this.nodePoolSize = 0;
    }

    /**
     * creates an edge or reuses one from the pool
     */
    public Edge createEdge(Node2 src, Node2 tgt) {
        if (edgePoolSize == 0) {
            return factory.createEdge(src, tgt);
        } else {
            // Endpoints are reset before activation, so a reused edge never shows up with its old
            // nodes.
            Edge e = edgePool[--edgePoolSize];
            factory.setEndpoints(e, src, tgt);
            factory.activateEdge(e);
            return e;
        }
    }


    /**
     * Deactivates the edge and puts it into the pool for future reuse.
     */
    public void releaseEdge(Edge e) {
        factory.deactivateEdge(e);

        // Expand the pool if necessary
        if (edgePoolSize >= edgePool.length) {
            Edge[] newPool = new Edge[edgePoolSize * 2];
            System.arraycopy(edgePool, 0, newPool, 0, edgePool.length);
            edgePool = newPool;
        }
        edgePool[edgePoolSize++] = e;
    }


    /**
     * creates a node or reuses one from the pool
     */
    public Node2 createNode() {
        if (nodePoolSize == 0) {
            return factory.createNode();
        } else {
            Node2 n = nodePool[--nodePoolSize];
            factory.activateNode(n);
            return n;
        }
    }


    /**
     * Releases all incident edges, disposes the node
     * and puts it into the pool for future reuse.
     */
    public void releaseNode(Node2 n) {
        // Incident edges go back to the pool first, so a pooled node carries none. Each pass
        // relies on releaseEdge lowering the degree; otherwise the loop never ends.
        while (n.inDegree() > 0) {
            releaseEdge(n.firstInEdge());
        }

        while (n.outDegree() > 0) {
            releaseEdge(n.firstOutEdge());
        }

        factory.disposeNode(n);

        // Expand the pool if necessary
        if (nodePoolSize >= nodePool.length) {
            Node2[] newPool = new Node2[nodePoolSize * 2];
            System.arraycopy(nodePool, 0, newPool, 0, nodePool.length);
            nodePool = newPool;
        }
        nodePool[nodePoolSize++] = n;
    }

}
