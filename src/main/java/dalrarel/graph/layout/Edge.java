/*
 * Wraps a graph edge together with the size, flag bits and model of a box to place along it, and
 * only stores them.
 */
package dalrarel.graph.layout;

import dalrarel.graph.geom.Size;

/**
 * A box placed along an edge, such as an edge label. Its flags choose where candidates go: bit 1
 * or 2 keeps only those within 100 of the source or target node, bits 8, 16 and 32 put them on the
 * path, on one side or on the other.
 */
public class Edge {
  /**
   * Package-private, so only code in dalrarel.graph.layout reads the graph edge.
   */
  final dalrarel.graph.base.Edge edge;
  private final Size size;
  /**
   * Bits can be combined: 16 | 32 | 1 gives 49.
   */
  private final int flags;
  private final EdgeModel model;

  public Edge(dalrarel.graph.base.Edge edge, Size size, int flags, EdgeModel model) {
    this.edge = edge;
    this.size = size;
    this.flags = flags;
    this.model = model;
  }

  public Size getSize() {
    return size;
  }

  public int getFlags() {
    return flags;
  }

  public EdgeModel getModel() {
    return model;
  }
}
