/*
 * For each edge of the cursor, derives a side code for each end from the drawing. It stores each
 * code as a PortConstraintValue in the given source or target map, with the fixed flag passed in.
 * The side comes from the port's offset from its node's centre. When the port sits at the centre,
 * it comes instead from the direction of the neighbouring point on the path.
 */
package dalrarel.graph.layout;

import java.util.List;

import dalrarel.graph.base.EdgeCursor;
import dalrarel.graph.base.EdgeDataMap;
import dalrarel.graph.geom.Point;

/**
 * Takes port constraints from the drawing: each edge end gets the side of its node at which the
 * edge as drawn meets it.
 */
public class SketchPortApplier {
  /** Writes a PortConstraintValue for both ends of each edge of the cursor. */
  public void apply(Graph graph, EdgeCursor cursor, EdgeDataMap sourceMap, boolean sourceFixed,
      EdgeDataMap targetMap, boolean targetFixed) {
    // Leaves the caller's cursor past its last edge.
    for (; cursor.ok(); cursor.next()) {
      dalrarel.graph.base.Edge edge = cursor.edge();
      EdgeLayout layout = graph.getEdgeLayout(edge);
      NodeLayout source = graph.getNodeLayout(edge.getSource());
      NodeLayout target = graph.getNodeLayout(edge.getTarget());
      List bends = layout.getBends();
      // Without bends, the neighbour of each end is the other end's port location.
      Point afterSource = bends.isEmpty()
          ? PathRouter.portLocation(target, layout.getTargetPort()) : (Point) bends.get(0);
      Point beforeTarget = bends.isEmpty()
          ? PathRouter.portLocation(source, layout.getSourcePort())
          : (Point) bends.get(bends.size() - 1);
      // The maps must accept set. A BaseDataProvider that does not override set throws
      // UnsupportedOperationException.
      sourceMap.set(edge, PortConstraintValue.create(
          side(source, layout.getSourcePort(), afterSource), sourceFixed));
      targetMap.set(edge, PortConstraintValue.create(
          side(target, layout.getTargetPort(), beforeTarget), targetFixed));
    }
  }

  /**
   * Returns the side of the node toward its port, or, for a port at the centre, toward the next
   * point of the path; 0 where neither gives a direction.
   */
  private static byte side(NodeLayout node, Point port, Point next) {
    double dx = port.getX();
    double dy = port.getY();
    if (dx == 0 && dy == 0) {
      dx = next.getX() - node.getCenterX();
      dy = next.getY() - node.getCenterY();
    }
    // Reached when the port is at the centre and the next point is the centre too, so there is no
    // direction to measure.
    if (dx == 0 && dy == 0) {
      return 0;
    }
    // the lines through the node's corners part east and west from north and south
    if (Math.abs(dx) * node.getHeight() >= Math.abs(dy) * node.getWidth()) {
      return (byte) (dx > 0 ? 4 : 8);
    }
    return (byte) (dy > 0 ? 2 : 1);
  }
}
