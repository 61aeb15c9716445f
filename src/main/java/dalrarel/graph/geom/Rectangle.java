/*
 * A box with public final coordinates and size, where x and y are the top-left corner; the getters
 * return the same fields.
 */
package dalrarel.graph.geom;

/**
 * A box given by its top-left corner and its size.
 */
public class Rectangle {
  public final double x;
  public final double y;
  public final double width;
  public final double height;

  public Rectangle(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /** Creates a box at the given point with the size of the other box. */
  public Rectangle(Point location, Rectangle size) {
    // Only the width and height of the second box are used: location (5, 5) with box (0, 0, 40,
    // 60) gives (5, 5, 40, 60).
    this(location.getX(), location.getY(), size.width, size.height);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
