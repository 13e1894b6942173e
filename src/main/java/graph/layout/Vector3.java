/*
 * Mutable three-component vector with a Euclidean length, e.g. (3,4,0) gives 5.
 */
package graph.layout;

final class Vector3
{
    public double x;
    public double y;
    public double z;

    public double length()
    {
        return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }
}
