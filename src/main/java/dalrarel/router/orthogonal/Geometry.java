/*
 * Computes the straight-line gap between two axis-aligned boxes from how far apart they are on
 * each axis.
 */
package dalrarel.router.orthogonal;

import dalrarel.graph.geom.Rectangle;

/**
 * Measures between boxes.
 */
class Geometry {
  /** Returns the gap between two boxes, 0 where they touch or overlap. */
  static double distance(Rectangle a, Rectangle b) {
    double dx = Math.max(0, Math.max(a.x - (b.x + b.width), b.x - (a.x + a.width)));
    double dy = Math.max(0, Math.max(a.y - (b.y + b.height), b.y - (a.y + a.height)));
    // For example, a at (0, 0) with size 10 and b at (13, 14) with size 5 give dx 3 and dy 4, so
    // the gap is 5.
    return Math.sqrt(dx * dx + dy * dy);
  }
}
