/*
 * Stores an edge's drawing as two port offsets and a list of bends that can be changed.
 */
package dalrarel.graph.layout;

import java.util.ArrayList;
import java.util.List;

import dalrarel.graph.geom.Point;

/**
 * The drawing of an edge: its ports as offsets from the centres of its end nodes, and its bends
 * in absolute coordinates.
 */
public class EdgeLayout {
  /**
   * Both ports start at (0, 0), the centre of each end node.
   */
  private Point sourcePort = new Point(0, 0);
  private Point targetPort = new Point(0, 0);
  /**
   * Created once and handed out directly, so callers edit the bends in place.
   */
  private final List bends = new ArrayList();

  public Point getSourcePort() {
    return sourcePort;
  }

  public void setSourcePort(Point sourcePort) {
    this.sourcePort = sourcePort;
  }

  public Point getTargetPort() {
    return targetPort;
  }

  public void setTargetPort(Point targetPort) {
    this.targetPort = targetPort;
  }

  /** Returns the bends, from source to target; the list may be changed. */
  public List getBends() {
    return bends;
  }
}
