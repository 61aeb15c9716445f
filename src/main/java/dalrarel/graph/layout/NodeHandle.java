/*
 * Pairs a node with a box and the NodePainter that turns that box into a holder.
 */
package dalrarel.graph.layout;

import dalrarel.graph.base.Node;
import dalrarel.graph.geom.Rectangle;

/**
 * A box placed at a node, such as a node label, with the painter that places it.
 */
public class NodeHandle {
  /**
   * Package-visible so that Graph.getFeature can read it without a getter.
   */
  final Node node;
  private final Rectangle box;
  private final NodePainter painter;

  public NodeHandle(Node node, Rectangle box, NodePainter painter) {
    this.node = node;
    this.box = box;
    this.painter = painter;
  }

  public Rectangle getBox() {
    return box;
  }

  public NodePainter getPainter() {
    return painter;
  }
}
