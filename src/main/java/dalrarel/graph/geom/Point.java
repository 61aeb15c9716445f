/*
 * Holds a pair of coordinates that never change; adding two points gives a new point.
 */
package dalrarel.graph.geom;

/**
 * An immutable point in the plane.
 */
public class Point {
  private final double x;
  private final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /** Returns the point at the sum of both coordinates. */
  public static Point add(Point p, Point q) {
    // Example: (1, 2) plus (3, 4) gives (4, 6), and neither input changes.
    return new Point(p.x + q.x, p.y + q.y);
  }
}
