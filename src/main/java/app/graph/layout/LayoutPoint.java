/*
 * Mutable point with an optional node and flag, both left unset by the constructor.
 */
package app.graph.layout;

class LayoutPoint {
  public double x;
  public double y;
  public app.base.Node2 node;
  public boolean flag;


 LayoutPoint(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public String toString() {
    return "c="+x+"/l="+y;
  }
}
