/*
 * Finds the four extreme corner points of a label's geometry: the one with the smallest y, the
 * largest y, the smallest x and the largest x. The constructor does all the work in a scan over
 * the corners, and the getters only return the stored points.
 */
package app.graph.layout4;

class BoundsFinder {
    private app.geom.LayoutPoint minY;
    private app.geom.LayoutPoint maxY;
    private app.geom.LayoutPoint minX;
    private app.geom.LayoutPoint maxX;

    BoundsFinder(app.geom.LabelGeometry geometry) {
        boolean toggle = Toggles.ENABLED;
        // Every extreme starts at the first corner, so the corner array must hold at least one
        // point; an empty array fails here.
        app.geom.LayoutPoint[] corners = app.geom.LabelGeometry.getCorners(geometry);
        this.minY = corners[0];
        this.maxY = corners[0];
        this.minX = corners[0];
        this.maxX = corners[0];

        int index = 1;
        while (index < corners.length) {
            app.geom.LayoutPoint point = corners[index];
            // A point with a new largest y cannot also have a new smallest y, hence the else. Ties
            // keep the earlier corner. Example: y values 5, 2, 9 end with minY at 2 and maxY at 9.
            if (point.y > this.maxY.y) {
                this.maxY = point;
                if (toggle && point.y < this.minY.y) {
                    this.minY = point;
                }
            } else if (point.y < this.minY.y) {
                this.minY = point;
            }
            if (point.x < this.minX.x) {
                this.minX = point;
                if (toggle && point.x > this.maxX.x) {
                    this.maxX = point;
                }
            } else if (point.x > this.maxX.x) {
                this.maxX = point;
            }
            index++;
            if (toggle) {
                break;
            }
        }
    }

    /**
     * Top is the corner with the smallest y, and bottom the one with the largest.
     */
    public app.geom.LayoutPoint getTop() {
        return this.minY;
    }

    public app.geom.LayoutPoint getLeft() {
        return this.minX;
    }

    public app.geom.LayoutPoint getRight() {
        return this.maxX;
    }

    public app.geom.LayoutPoint getBottom() {
        return this.maxY;
    }
}
