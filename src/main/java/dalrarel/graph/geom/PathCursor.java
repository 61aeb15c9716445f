/*
 * Walks the points from first to last; call ok before current, then next.
 */
package dalrarel.graph.geom;

import java.util.List;

/**
 * Walks the points of an EdgePath once, from first to last.
 */
public class PathCursor {
  private final List points;
  private int index;

  /**
   * Package-private, so cursors come only from EdgePath.cursor().
   */
  PathCursor(List points) {
    this.points = points;
  }

  public boolean ok() {
    return index < points.size();
  }

  public Point current() {
    // Past the end, this throws IndexOutOfBoundsException.
    return (Point) points.get(index);
  }

  public void next() {
    index++;
  }
}
