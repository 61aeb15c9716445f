/*
 * Gives the holder for a box placed at a node: a Point from the node's centre to the box's
 * top-left corner. For example, a box at (5, 0) on a node centred at (10, 10) gives (-5, -10).
 */
package dalrarel.graph.layout;

import dalrarel.graph.geom.Point;
import dalrarel.graph.geom.Rectangle;

/**
 * Places boxes at nodes.
 */
public class NodePainter {
  /** Returns where the box sits: its top-left corner as an offset from the node's centre. */
  public Object createHolder(Rectangle box, NodeLayout node) {
    return new Point(box.getX() - node.getCenterX(), box.getY() - node.getCenterY());
  }
}
