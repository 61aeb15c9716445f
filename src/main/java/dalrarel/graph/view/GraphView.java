/*
 * Adds a selection to Graph: one set holds both the selected nodes and the selected edges.
 * selectedEdges filters the graph's edges through that set.
 */
package dalrarel.graph.view;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dalrarel.graph.base.EdgeCursor;
import dalrarel.graph.layout.Graph;

/**
 * A graph as shown to a user, with a selection of nodes and edges.
 */
public class GraphView extends Graph {
  private final Set selection = new HashSet();

  /** Selects or deselects a node or an edge. */
  public void setSelected(Object nodeOrEdge, boolean selected) {
    if (selected) {
      // Adding an item twice, or removing one that is not selected, changes nothing.
      selection.add(nodeOrEdge);
    } else {
      selection.remove(nodeOrEdge);
    }
  }

  public boolean isSelected(Object nodeOrEdge) {
    return selection.contains(nodeOrEdge);
  }

  /** Returns a cursor over the selected edges, in the graph's order. */
  public EdgeCursor selectedEdges() {
    List selected = new ArrayList();
    for (EdgeCursor cursor = edges(); cursor.ok(); cursor.next()) {
      if (isSelected(cursor.edge())) {
        selected.add(cursor.edge());
      }
    }
    // Returns a fresh cursor over a list built now, so later selection changes do not affect it.
    return new EdgeCursor(selected);
  }
}
