/*
 * Turns a box placed along an edge into its holder, a Point that gives the box's top-left corner
 * relative to the point where the edge leaves its source node.
 */
package dalrarel.graph.layout;

import dalrarel.graph.geom.Point;
import dalrarel.graph.geom.Rectangle;

/**
 * Places boxes along edges.
 */
public class EdgeModel {
  /** Returns where the box sits: its top-left corner as an offset from the edge's source port. */
  public Object createEdgeHolder(Rectangle box, EdgeLayout edge, NodeLayout source,
      NodeLayout target) {
    // The port is an offset from the source node's centre. For example, centre (50, 50) and port
    // (10, 0) put the start at (60, 50), so a box at (70, 40) gives (10, -10).
    Point start = PathRouter.portLocation(source, edge.getSourcePort());
    return new Point(box.getX() - start.getX(), box.getY() - start.getY());
  }
}
