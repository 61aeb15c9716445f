/*
 * Holds an edge's drawn points in order and hands out cursors over them.
 */
package dalrarel.graph.geom;

import java.util.List;

/**
 * The points of an edge as drawn, from its source to its target.
 */
public class EdgePath {
  private final List points;

  public EdgePath(List points) {
    // The list is kept, not copied, so its later changes show in pointCount and in new cursors.
    this.points = points;
  }

  public int pointCount() {
    return points.size();
  }

  /** Returns a cursor at the first point. */
  public PathCursor cursor() {
    return new PathCursor(points);
  }
}
