/*
 * Mutable box of a node, stored as its top-left corner and size. The centre is derived from these
 * on every call.
 */
package dalrarel.graph.layout;

/**
 * The box of a node: its top-left corner and its size.
 */
public class NodeLayout {
  private double x;
  private double y;
  private double width;
  private double height;

  public NodeLayout(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public double getCenterX() {
    // For example, x 100 and width 20 give centre x 110.
    return x + width / 2;
  }

  public double getCenterY() {
    return y + height / 2;
  }

  /** Gives the box the new size and puts its centre at the given point. */
  public void setCenterAndSize(double centerX, double centerY, double width, double height) {
    this.width = width;
    this.height = height;
    // The parameters shadow the fields, so the new size is used. For example, centre (60, -40)
    // with size 20 gives the corner (50, -50).
    this.x = centerX - width / 2;
    this.y = centerY - height / 2;
  }
}
