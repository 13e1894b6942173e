/*
 * Orders points by their angle around the centroid of a point array. The centroid is computed
 * once, at construction. compare measures each point's direction from the centroid against the
 * vector (0, -1) and stretches that angle over a full turn.
 */
package app.scoring;

import app.geom.LayoutPoint;

import java.util.Comparator;

class AngleComparator implements Comparator {
    private LayoutPoint centroid;

    /**
     * Averages the coordinates; an empty array divides zero by zero and leaves a NaN centroid.
     */
    private AngleComparator( final LayoutPoint[] points ) {
        final int flag = Guard.flag;
        double sumX = 0.0;
        double sumY = 0.0;
        for ( int i = 0; i < points.length; sumX += points[ i ].x,
                sumY += points[ i ].y, ++i
        ) {
            if ( flag != 0 )
            {
                return;
            }

            if ( flag != 0 )
            {
                break;
            }
        }

        this.centroid = new LayoutPoint( sumX / points.length, sumY / points.length );
    }


    public int compare( final Object o1, final Object o2 ) {
        final LayoutPoint p1 = (LayoutPoint) o1;
        final LayoutPoint p2 = (LayoutPoint) o2;
        final double v1x = this.centroid.x - p1.x;
        final double v1y = this.centroid.y - p1.y;
        final double v2x = this.centroid.x - p2.x;
        final double v2y = this.centroid.y - p2.y;
        // v points from the point to the centroid, so cos = dot(v, (0, -1)) / |v|; v = (0, -1)
        // gives 1 and theta 0, v = (0, 1) gives -1 and theta pi.
        final double cosTheta1 = -v1y / Math.sqrt( v1x * v1x + v1y * v1y );
        final double cosTheta2 = -v2y / Math.sqrt( v2x * v2x + v2y * v2y );
        double theta1 = Math.acos( cosTheta1 );
        double theta2 = Math.acos( cosTheta2 );
        // acos only yields 0 to pi, so on the side not reported clockwise the angle becomes 2 pi
        // minus theta, one value in [0, 2 pi) per direction.
        if ( !Geometry.isClockwise( 0.0, -1.0, v1x, v1y ) ) {
            theta1 = 6.283185307179586 - theta1;
        }
        if ( !Geometry.isClockwise( 0.0, -1.0, v2x, v2y ) ) {
            theta2 = 6.283185307179586 - theta2;
        }
        // A point lying on the centroid gives 0 / 0, so its angle is NaN, every comparison is
        // false and it compares equal to any point.
        if ( theta1 < theta2 ) {
            return -1;
        }
        if ( theta1 > theta2 ) {
            return 1;
        }
        return 0;
    }

}
