/*
 * Keeps the layout of every node and edge in insertion-ordered maps keyed by the node or edge
 * object. Creation order is therefore the order that nodes() and edges() hand out, and a node or
 * edge belongs to this graph exactly when it has a layout here. Callers read and change geometry
 * through the stored NodeLayout and EdgeLayout objects, which stay live. getRectangle instead
 * builds a separate Rectangle from the numbers. Data providers are kept apart from the layouts,
 * one per key.
 */
package dalrarel.graph.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalrarel.graph.base.DataProvider;
import dalrarel.graph.base.EdgeCursor;
import dalrarel.graph.base.EdgeDataMap;
import dalrarel.graph.base.Node;
import dalrarel.graph.geom.Rectangle;
import dalrarel.graph.util.MapFactory;

/**
 * A graph with the layout of its nodes and edges and the data providers registered on it.
 */
public class Graph {
  /**
   * A LinkedHashMap keeps creation order, and its key set is the graph's node set.
   */
  private final Map nodeLayouts = new LinkedHashMap();
  private final Map edgeLayouts = new LinkedHashMap();
  /**
   * Holds one provider per key: adding under a key that is already taken replaces the old
   * provider.
   */
  private final Map dataProviders = new HashMap();

  /** Creates a node whose box has the given top-left corner and size. */
  public Node createNode(double x, double y, double width, double height) {
    Node node = new Node();
    nodeLayouts.put(node, new NodeLayout(x, y, width, height));
    return node;
  }

  /** Creates an edge that runs from centre to centre, without bends. */
  public dalrarel.graph.base.Edge createEdge(Node source, Node target) {
    dalrarel.graph.base.Edge edge = new dalrarel.graph.base.Edge(source, target);
    edgeLayouts.put(edge, new EdgeLayout());
    return edge;
  }

  public int nodeCount() {
    return nodeLayouts.size();
  }

  public int edgeCount() {
    return edgeLayouts.size();
  }

  /** Returns the nodes in the order they were created. */
  public List nodes() {
    // Returns a copied list, so nodes created later do not appear in it, and changing the list
    // does not change the graph.
    return new ArrayList(nodeLayouts.keySet());
  }

  /** Returns a cursor over the edges in the order they were created. */
  public EdgeCursor edges() {
    // The cursor runs over a copy of the keys taken now, so edges created later are not visited.
    return new EdgeCursor(new ArrayList(edgeLayouts.keySet()));
  }

  public NodeLayout getNodeLayout(Node node) {
    // Returns null for a node this graph did not create. Otherwise it returns the stored layout
    // itself, so changing it moves the node.
    return (NodeLayout) nodeLayouts.get(node);
  }

  /** Returns the node's box; x and y are its top-left corner. */
  public Rectangle getRectangle(Node node) {
    NodeLayout layout = getNodeLayout(node);
    // Throws NullPointerException for a node of another graph, because its layout is null. The
    // rectangle is built from the numbers, so changing it leaves the node where it is.
    return new Rectangle(layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight());
  }

  public EdgeLayout getEdgeLayout(dalrarel.graph.base.Edge edge) {
    return (EdgeLayout) edgeLayouts.get(edge);
  }

  /** Returns the node that the given node label belongs to. */
  public Node getFeature(NodeHandle handle) {
    return handle.node;
  }

  /** Returns the edge that the given edge label belongs to. */
  public dalrarel.graph.base.Edge getFeature(Edge label) {
    return label.edge;
  }

  public DataProvider getDataProvider(Object key) {
    return (DataProvider) dataProviders.get(key);
  }

  public void addDataProvider(Object key, DataProvider provider) {
    dataProviders.put(key, provider);
  }

  public void removeDataProvider(Object key) {
    dataProviders.remove(key);
  }

  /** Empties a map created by MapFactory; it holds no values afterwards. */
  public void disposeEdgeMap(EdgeDataMap map) {
    // Other kinds of EdgeDataMap are left as they are.
    if (map instanceof MapFactory.MapDataMap) {
      ((MapFactory.MapDataMap) map).clear();
    }
  }
}
