/*
 * Holds a candidate position along an edge and the object that the candidate belongs to.
 */
package dalrarel.graph.layout;

import dalrarel.graph.geom.Point;
import dalrarel.graph.geom.Size;

/**
 * A candidate position of a box along an edge.
 */
public class BendEdge {
  private final Point position;
  private final Object holder;

  public BendEdge(Point position, Size size, Object holder, Edge label, boolean fixed) {
    this.position = position;
    this.holder = holder;
  }

  /** Returns the top-left corner of the candidate box. */
  public Point getPosition() {
    return position;
  }

  /**
   * Returns the holder as it was given, without a type.
   */
  public Object getHolder() {
    return holder;
  }
}
