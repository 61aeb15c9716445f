/*
 * Holds an offset that can be changed, normalized, scaled in place and added to points.
 */
package dalrarel.graph.geom;

/**
 * A direction with a length, scaled in place.
 */
public class Vector {
  private double dx;
  private double dy;

  public Vector(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  /** Returns the vector of length 1 in the same direction; the zero vector stays zero. */
  public static Vector unit(Vector v) {
    // Example: (3, 4) has length 5 and gives the unit vector (0.6, 0.8).
    double length = Math.sqrt(v.dx * v.dx + v.dy * v.dy);
    // A zero length returns (0, 0) instead of dividing by zero, which would give NaN.
    return length == 0 ? new Vector(0, 0) : new Vector(v.dx / length, v.dy / length);
  }

  /** Multiplies this vector by the given factor. */
  public void scale(double factor) {
    // Changes this vector itself, whereas unit returns a new one.
    dx *= factor;
    dy *= factor;
  }

  /** Returns the point p moved by v. */
  public static Point add(Point p, Vector v) {
    return new Point(p.getX() + v.dx, p.getY() + v.dy);
  }
}
