/*
 * Steps once through a snapshot of a list of edges, using ok, edge and next.
 */
package dalrarel.graph.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a list of edges once, from first to last.
 */
public class EdgeCursor {
  private final List edges;
  private int index;

  /** Creates a cursor over a copy of the given edges. */
  public EdgeCursor(List edges) {
    // The list is copied, so later changes to the given list do not reach the cursor.
    this.edges = new ArrayList(edges);
  }

  public boolean ok() {
    return index < edges.size();
  }

  public Edge edge() {
    // Only valid while ok() is true; past the end, get throws IndexOutOfBoundsException.
    return (Edge) edges.get(index);
  }

  public void next() {
    index++;
  }
}
