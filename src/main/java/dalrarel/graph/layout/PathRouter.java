/*
 * Turns an edge layout into absolute points. Ports are stored as offsets from node centres and are
 * resolved through portLocation, which EdgeModel and SketchPortApplier also use. Bends are taken
 * as they stand.
 */
package dalrarel.graph.layout;

import java.util.ArrayList;
import java.util.List;

import dalrarel.graph.geom.EdgePath;
import dalrarel.graph.geom.Point;

/**
 * Builds the path of an edge as drawn.
 */
public class PathRouter {
  /**
   * Returns the points from the source port through the bends to the target port, in absolute
   * coordinates, starting at the point with the given index.
   */
  public static EdgePath createPath(EdgeLayout edge, NodeLayout source, NodeLayout target,
      int firstPoint) {
    List points = new ArrayList();
    points.add(portLocation(source, edge.getSourcePort()));
    points.addAll(edge.getBends());
    points.add(portLocation(target, edge.getTargetPort()));
    // subList throws IndexOutOfBoundsException unless firstPoint lies between 0 and the point
    // count. With no bends there are two points, so firstPoint 1 leaves only the target port.
    return new EdgePath(points.subList(firstPoint, points.size()));
  }

  /** Returns the absolute location of a port given as an offset from the node's centre. */
  static Point portLocation(NodeLayout node, Point port) {
    // For example, centre (110, 60) and port (-10, 0) give (100, 60).
    return new Point(node.getCenterX() + port.getX(), node.getCenterY() + port.getY());
  }
}
