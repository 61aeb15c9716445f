/*
 * Wraps a node provider so it can be asked about edges. Each call maps the edge to its source or
 * target node and forwards the question. The wrapper holds no data of its own, and set stays
 * unsupported as inherited.
 */
package dalrarel.graph.util;

import dalrarel.graph.base.DataProvider;
import dalrarel.graph.base.Edge;

/**
 * Creates edge providers from node providers.
 */
public class EdgeMapFactory {
  /** Answers for an edge what the given provider answers for its source node. */
  public static DataProvider createSourceNodeProvider(DataProvider nodeProvider) {
    return new EndNodeProvider(nodeProvider, true);
  }

  /** Answers for an edge what the given provider answers for its target node. */
  public static DataProvider createTargetNodeProvider(DataProvider nodeProvider) {
    return new EndNodeProvider(nodeProvider, false);
  }

  private static final class EndNodeProvider extends BaseDataProvider {
    private final DataProvider nodeProvider;
    private final boolean source;

    EndNodeProvider(DataProvider nodeProvider, boolean source) {
      this.nodeProvider = nodeProvider;
      this.source = source;
    }

    public Object get(Object dataHolder) {
      return nodeProvider.get(endNode(dataHolder));
    }

    /**
     * Forwards to the node provider's own getBool instead of deriving the answer from get.
     */
    public boolean getBool(Object dataHolder) {
      return nodeProvider.getBool(endNode(dataHolder));
    }

    private Object endNode(Object dataHolder) {
      // Throws ClassCastException for a data holder that is not a dalrarel.graph.base.Edge.
      Edge edge = (Edge) dataHolder;
      return source ? edge.getSource() : edge.getTarget();
    }
  }
}
