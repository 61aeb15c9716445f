/*
 * Immutable pair of a side code and a fixed flag, built only through create. The side is stored as
 * given, with no check against the listed codes.
 */
package dalrarel.graph.layout;

/**
 * The side of its node at which an edge end must meet it, and whether the port is fixed there.
 * Sides: 1 north, 2 south, 4 east, 8 west, 0 any side.
 */
public class PortConstraintValue {
  private final byte side;
  private final boolean fixed;

  private PortConstraintValue(byte side, boolean fixed) {
    this.side = side;
    this.fixed = fixed;
  }

  public static PortConstraintValue create(byte side, boolean fixed) {
    return new PortConstraintValue(side, fixed);
  }

  public byte getSide() {
    return side;
  }

  public boolean isFixed() {
    return fixed;
  }
}
