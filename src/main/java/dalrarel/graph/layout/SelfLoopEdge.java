/*
 * Immutable record of a candidate box position that keeps the box's top-left corner and its
 * holder.
 */
package dalrarel.graph.layout;

import dalrarel.graph.geom.Point;
import dalrarel.graph.geom.Rectangle;

/**
 * A candidate position of a box around a node.
 */
public class SelfLoopEdge {
  private final Point position;
  /**
   * Stored and returned exactly as it came in.
   */
  private final Object holder;

  public SelfLoopEdge(Point position, Rectangle box, Object holder, NodeHandle handle) {
    this.position = position;
    this.holder = holder;
  }

  /** Returns the top-left corner of the candidate box. */
  public Point getPosition() {
    return position;
  }

  public Object getHolder() {
    return holder;
  }
}
