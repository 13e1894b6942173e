package app.graph.layout4;

/**
 * How the ports of a node are modelled during self-loop routing. SelfLoopRouter, SideSource and
 * LoopRouter only pass it on; no member of it is called in this tree.
 */
interface PortModel
{
}
