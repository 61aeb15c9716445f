/*
 * Moves a drawing in place. apply chooses the nodes to move, takes the centre of their bounding
 * box, moves each node centre with map, and then rewrites the ports and bends of the edges. Ports
 * are offsets from node centres, so they are mapped about the origin rather than the centre, and
 * they scale only when node sizes scale. computeBestFitRotation is separate from apply: it only
 * measures the rotated bounding box of the whole graph and changes nothing. The settings are plain
 * fields read at each apply, so they must be set before the call.
 */
package dalrarel.graph.layout.transform;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import dalrarel.graph.base.DataProvider;
import dalrarel.graph.base.Edge;
import dalrarel.graph.base.EdgeCursor;
import dalrarel.graph.geom.Point;
import dalrarel.graph.layout.EdgeLayout;
import dalrarel.graph.layout.Graph;
import dalrarel.graph.layout.NodeLayout;

/**
 * Mirrors, rotates or scales the drawing of a graph about the centre of its bounding box. Node
 * boxes move with their centres and keep their size, unless scaled with their node size; bends and
 * ports move with them.
 */
public class TransformEngine {
  /** The operations, by index. */
  public static final int MIRROR_ON_X_AXIS = 0;
  public static final int MIRROR_ON_Y_AXIS = 1;
  public static final int ROTATE = 2;
  public static final int SCALE = 3;

  /**
   * Any value other than the two mirror indices and ROTATE is handled by map as scaling.
   */
  private int operation;
  private double rotationAngle;
  /**
   * The default of 1 leaves a scaled drawing unchanged.
   */
  private double scaleFactor = 1;
  private boolean scaleNodeSize;
  private boolean subgraphLayouterEnabled;

  public int getOperation() {
    return operation;
  }

  public void setOperation(int operation) {
    this.operation = operation;
  }

  /** Returns the angle in degrees, clockwise on screen (y grows downward). */
  public double getRotationAngle() {
    return rotationAngle;
  }

  public void setRotationAngle(double rotationAngle) {
    this.rotationAngle = rotationAngle;
  }

  public double getScaleFactor() {
    return scaleFactor;
  }

  public void setScaleFactor(double scaleFactor) {
    this.scaleFactor = scaleFactor;
  }

  public boolean isScaleNodeSize() {
    return scaleNodeSize;
  }

  public void setScaleNodeSize(boolean scaleNodeSize) {
    this.scaleNodeSize = scaleNodeSize;
  }

  /** When enabled, only the selected nodes and the edges between them are moved. */
  public void setSubgraphLayouterEnabled(boolean subgraphLayouterEnabled) {
    this.subgraphLayouterEnabled = subgraphLayouterEnabled;
  }

  /**
   * Applies the operation to the graph: to all of it, or, with the subgraph layouter enabled, to
   * the nodes for which selectedNodes answers true, about the centre of their own bounding box.
   */
  public void apply(Graph graph, DataProvider selectedNodes) {
    // Works on a copy, so removing unselected nodes does not touch the graph.
    Set moved = new HashSet(graph.nodes());
    if (subgraphLayouterEnabled) {
      for (Iterator it = moved.iterator(); it.hasNext();) {
        // Only a true answer from the provider keeps a node. The provider is never consulted while
        // the subgraph layouter is off.
        if (!selectedNodes.getBool(it.next())) {
          it.remove();
        }
      }
    }
    // Angle 0 measures the boxes as they stand. With no node left, the bounds keep their starting
    // extremes and the loops below move nothing.
    double[] bounds = bounds(graph, moved, 0);
    // For example, boxes and a bend spanning x 0 to 120 and y 0 to 70 give the centre (60, 35).
    double cx = (bounds[0] + bounds[2]) / 2;
    double cy = (bounds[1] + bounds[3]) / 2;
    // The size factor depends only on scaleNodeSize, not on the operation.
    double sizeFactor = scaleNodeSize ? scaleFactor : 1;

    for (Iterator it = moved.iterator(); it.hasNext();) {
      NodeLayout node = graph.getNodeLayout((dalrarel.graph.base.Node) it.next());
      // Moves the centre rather than the corner, so each box stays on its centre, and
      // setCenterAndSize derives the new corner.
      Point center = map(node.getCenterX(), node.getCenterY(), cx, cy, scaleFactor);
      node.setCenterAndSize(center.getX(), center.getY(),
          node.getWidth() * sizeFactor, node.getHeight() * sizeFactor);
    }
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      Edge edge = cursor.edge();
      EdgeLayout layout = graph.getEdgeLayout(edge);
      boolean sourceMoved = moved.contains(edge.getSource());
      boolean targetMoved = moved.contains(edge.getTarget());
      // A port moves only with its own node: an end whose node stays in place keeps its offset.
      if (sourceMoved) {
        Point port = layout.getSourcePort();
        // Mapped about (0, 0) because the port is an offset from its node's centre. Mirroring
        // flips the offset, rotation turns it, and scaling stretches it by sizeFactor alone.
        layout.setSourcePort(map(port.getX(), port.getY(), 0, 0, sizeFactor));
      }
      if (targetMoved) {
        Point port = layout.getTargetPort();
        layout.setTargetPort(map(port.getX(), port.getY(), 0, 0, sizeFactor));
      }
      // Bends are absolute points and move only when both ends move, so an edge leaving the moved
      // part keeps its bends.
      if (sourceMoved && targetMoved) {
        List bends = layout.getBends();
        for (int i = 0; i < bends.size(); i++) {
          Point bend = (Point) bends.get(i);
          // Uses the same centre and factor as the nodes, so each bend keeps its place relative to
          // them.
          bends.set(i, map(bend.getX(), bend.getY(), cx, cy, scaleFactor));
        }
      }
    }
  }

  /**
   * Returns the angle in degrees at which the rotated drawing of the whole graph fits a view of
   * the given size at the largest zoom; of equal fits, the one found first from 0 on.
   */
  public static double computeBestFitRotation(Graph graph, double width, double height) {
    Set nodes = new HashSet(graph.nodes());
    double bestAngle = 0;
    double bestZoom = -1;
    // Tries 180 whole-degree angles, 0 to 90 and then -89 to -1. Turning a drawing by a further
    // 180 degrees gives a bounding box of the same size, so this range covers every direction.
    for (int i = 0; i < 180; i++) {
      int angle = i <= 90 ? i : i - 180;
      double[] bounds = bounds(graph, nodes, Math.toRadians(angle));
      // For example, extents 120 by 20 in a 400 by 100 view give min(3.33, 5) = 3.33.
      double zoom = Math.min(width / (bounds[2] - bounds[0]), height / (bounds[3] - bounds[1]));
      // bestZoom starts below any ratio of positive sizes, so angle 0 always sets the first best.
      if (zoom > bestZoom) {
        bestZoom = zoom;
        bestAngle = angle;
      }
    }
    return bestAngle;
  }

  /** Returns the point (x, y) moved by the operation about (cx, cy), scaling by factor. */
  private Point map(double x, double y, double cx, double cy, double factor) {
    double dx = x - cx;
    double dy = y - cy;
    // dx and dy are relative to the centre. Each case changes them, and the sum at the end puts
    // the centre back.
    if (operation == MIRROR_ON_X_AXIS) {
      // For example, y 10 about centre y 35 becomes 60.
      dy = -dy;
    } else if (operation == MIRROR_ON_Y_AXIS) {
      dx = -dx;
    } else if (operation == ROTATE) {
      double angle = Math.toRadians(rotationAngle);
      // The old dx is kept in rotatedX because dy still needs it. At 90 degrees the offset (-50,
      // 0) becomes (0, -50).
      double rotatedX = dx * Math.cos(angle) - dy * Math.sin(angle);
      dy = dx * Math.sin(angle) + dy * Math.cos(angle);
      dx = rotatedX;
    } else {
      // Reached for SCALE and for any other operation value.
      dx *= factor;
      dy *= factor;
    }
    return new Point(cx + dx, cy + dy);
  }

  /**
   * Returns minimum x, minimum y, maximum x and maximum y of the boxes of the given nodes and of
   * the bends of the edges between them, with centres and bends turned about the origin by the
   * angle in radians; the boxes keep their size.
   */
  private static double[] bounds(Graph graph, Set nodes, double angle) {
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    // Starts at the extremes so the first point sets every entry. With no points, the array comes
    // back unchanged.
    double[] bounds = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      NodeLayout node = graph.getNodeLayout((dalrarel.graph.base.Node) it.next());
      // Turns about the origin, not about the drawing's centre. The box's position shifts, but its
      // width and height, which are all that computeBestFitRotation uses, do not.
      double x = node.getCenterX() * cos - node.getCenterY() * sin;
      double y = node.getCenterX() * sin + node.getCenterY() * cos;
      // Only centres turn; each box is added upright at its own size around its turned centre.
      include(bounds, x - node.getWidth() / 2, y - node.getHeight() / 2);
      include(bounds, x + node.getWidth() / 2, y + node.getHeight() / 2);
    }
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      Edge edge = cursor.edge();
      // Uses the same rule as apply: only bends of edges with both ends in the set count.
      if (nodes.contains(edge.getSource()) && nodes.contains(edge.getTarget())) {
        for (Iterator it = graph.getEdgeLayout(edge).getBends().iterator(); it.hasNext();) {
          Point bend = (Point) it.next();
          include(bounds, bend.getX() * cos - bend.getY() * sin, bend.getX() * sin + bend.getY() * cos);
        }
      }
    }
    return bounds;
  }

  private static void include(double[] bounds, double x, double y) {
    bounds[0] = Math.min(bounds[0], x);
    bounds[1] = Math.min(bounds[1], y);
    bounds[2] = Math.max(bounds[2], x);
    bounds[3] = Math.max(bounds[3], y);
  }
}
