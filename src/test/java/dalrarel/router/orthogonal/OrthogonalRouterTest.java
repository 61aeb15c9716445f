/*
 * Tests OrthogonalRouter's placement of 10 by 10 label candidates: createSelfLoops rings a node
 * with boxes, and routeEdge places boxes beside an edge. The fixture is a 40 by 60 node at
 * (100,100) joined to a like node at (400,100), so the edge runs level at y 130. Each test checks
 * candidate positions against this geometry, and label builds the edge label passed to routeEdge.
 */
package dalrarel.router.orthogonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dalrarel.graph.base.Node;
import dalrarel.graph.base.ObjectList;
import dalrarel.graph.geom.Point;
import dalrarel.graph.geom.Rectangle;
import dalrarel.graph.geom.Size;
import dalrarel.graph.layout.BendEdge;
import dalrarel.graph.layout.Edge;
import dalrarel.graph.layout.EdgeModel;
import dalrarel.graph.layout.NodeHandle;
import dalrarel.graph.layout.NodePainter;
import dalrarel.graph.layout.SelfLoopEdge;
import dalrarel.graph.view.GraphView;

public class OrthogonalRouterTest {
  private final GraphView graph = new GraphView();
  private final Node source = graph.createNode(100, 100, 40, 60);
  private final dalrarel.graph.base.Edge edge =
      graph.createEdge(source, graph.createNode(400, 100, 40, 60));

  @Test
  public void candidatesAroundNodeForNodeLabel() {
    ObjectList candidates = OrthogonalRouter.createSelfLoops(
        new NodeHandle(source, new Rectangle(0, 0, 10, 10), new NodePainter()), graph);
    // 24 comes from 6 boxes on each of the four sides.
    assertEquals(24, candidates.size());
    // left and right rows: 6 each, 10 apart, the last box's bottom at the node's bottom
    Point lastLeft = ((SelfLoopEdge) candidates.get(10)).getPosition();
    assertEquals(86, lastLeft.getX(), 1e-9);
    assertEquals(150, lastLeft.getY(), 1e-9);
    assertEquals(144, ((SelfLoopEdge) candidates.get(11)).getPosition().getX(), 1e-9);
    // above and below: 6 each from one box width left of the node to its right edge
    Point firstAbove = ((SelfLoopEdge) candidates.get(12)).getPosition();
    assertEquals(90, firstAbove.getX(), 1e-9);
    assertEquals(86, firstAbove.getY(), 1e-9);
    assertEquals(164, ((SelfLoopEdge) candidates.get(23)).getPosition().getY(), 1e-9);
  }

  @Test
  public void candidatesOnBothSidesOfEdgeForEdgeLabel() {
    ObjectList candidates = OrthogonalRouter.routeEdge(label(16 | 32), graph);
    int above = 0;
    int below = 0;
    for (Object candidate : candidates) {
      double y = ((BendEdge) candidate).getPosition().getY();
      // A box counts as above when its bottom y + 10 is under 130 and as below when its top is
      // over 130; the size check then proves no box touches the edge line.
      if (y + 10 < 130) {
        above++;
      } else if (y > 130) {
        below++;
      }
    }
    assertEquals(candidates.size(), above + below);
    assertTrue(above > 0 && above == below);
  }

  @Test
  public void distanceFilterKeepsCandidatesNearSourceNode() {
    ObjectList all = OrthogonalRouter.routeEdge(label(16 | 32), graph);
    // Adding flag 1 to the same flags must keep a smaller, non-empty subset of the candidates.
    ObjectList near = OrthogonalRouter.routeEdge(label(16 | 32 | 1), graph);
    assertTrue(near.size() > 0 && near.size() < all.size());
    for (Object candidate : near) {
      // the source node's right edge is at x = 140
      assertTrue(((BendEdge) candidate).getPosition().getX() - 140 < 100);
    }
  }

  /**
   * Wraps the fixture edge with a 10 by 10 label size and the given flag bits in a new EdgeModel.
   */
  private Edge label(int flags) {
    return new Edge(edge, new Size(10, 10), flags, new EdgeModel());
  }
}
