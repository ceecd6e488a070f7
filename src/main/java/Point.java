/**
 * A mutable pair of integers, x and y; copy returns a new Point with the same coordinates.
 */
public final class Point {
    public int x;
    public int y;

    public final Point copy() {
        Point copy = new Point();
        copy.x = this.x;
        copy.y = this.y;
        return copy;
    }

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
