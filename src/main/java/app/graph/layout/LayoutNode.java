/*
 * Mutable node record for layout; the constructor copies the starting width into originalWidth,
 * sets index to -1 and leaves minX and minY at 0.
 */
package app.graph.layout;

class LayoutNode {
  public double x;
  public double y;
  public double minX;
  public double minY;
  public int rank;
  public double width;
  public double height;
  public double originalWidth;
  public int index;


  public LayoutNode(int rank, double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.rank = rank;
    this.width = width;
    this.originalWidth = width;
    this.height = height;
    this.index = -1;
  }
}
