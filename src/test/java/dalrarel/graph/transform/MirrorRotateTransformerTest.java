/*
 * Runs MirrorRotateTransformer on a small GraphView through its option handler, then checks the
 * node boxes and a bend. It covers mirroring a selection, rotating by a given angle and by best
 * fit, and scaling with node size.
 */
package dalrarel.graph.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JPanel;

import org.junit.Test;

import dalrarel.binding.OptionHandler;
import dalrarel.graph.base.Node;
import dalrarel.graph.geom.Point;
import dalrarel.graph.geom.Rectangle;
import dalrarel.graph.view.GraphView;

public class MirrorRotateTransformerTest {
  private final GraphView graph = new GraphView();
  private final MirrorRotateTransformer transformer = new MirrorRotateTransformer();
  private final OptionHandler options = transformer.getOptionHandler();
  private final JPanel view = new JPanel();

  @Test
  public void mirrorOnXAxisMovesOnlySelection() {
    Node a = graph.createNode(0, 0, 20, 20);
    Node b = graph.createNode(100, 50, 20, 20);
    // Left unselected, so it neither moves nor widens the bounding box.
    Node c = graph.createNode(300, 300, 20, 20);
    graph.getEdgeLayout(graph.createEdge(a, b)).getBends().add(new Point(10, 60));
    graph.setSelected(a, true);
    graph.setSelected(b, true);
    // The two selected boxes and the bend span x 0 to 120 and y 0 to 70, so the mirror line is y
    // 35.
    options.getItem("OPERATION").setValue("MIRROR_ON_X-AXIS");
    options.getItem("ACT_ON_SELECTION_ONLY").setValue(Boolean.TRUE);
    transformer.start(graph, view);
    // Node a's centre y 10 becomes 60, so its corner is at 50. Node b's centre y 60 becomes 10.
    assertBox(0, 50, 20, 20, graph.getRectangle(a));
    assertBox(100, 0, 20, 20, graph.getRectangle(b));
    assertBox(300, 300, 20, 20, graph.getRectangle(c));
    Point bend = (Point) graph.getEdgeLayout(graph.edges().edge()).getBends().get(0);
    // The bend's y 60 mirrors to 10 because both of its ends moved.
    assertEquals(10, bend.getY(), 1e-9);
  }

  @Test
  public void rotateByAngleAndByBestFit() {
    Node a = graph.createNode(0, 0, 20, 20);
    Node b = graph.createNode(100, 0, 20, 20);
    options.getItem("OPERATION").setValue("ROTATE");
    options.getItem("ROTATION_ANGLE").setValue(Integer.valueOf(90));
    transformer.start(graph, view);
    // about the centre (60, 10) of the drawing, clockwise on screen
    assertBox(50, -50, 20, 20, graph.getRectangle(a));
    assertBox(50, 50, 20, 20, graph.getRectangle(b));

    // the drawing now stands tall: best fit turns it back to fit a wide view
    view.setSize(400, 100);
    options.getItem("APPLY_BEST_FIT_ROTATION").setValue(Boolean.TRUE);
    // After the first rotation the drawing is 20 wide and 120 tall. Turned 90 degrees it would fit
    // the 400 by 100 view at zoom 3.33, against 0.83 unturned.
    transformer.start(graph, view);
    Rectangle boxA = graph.getRectangle(a);
    Rectangle boxB = graph.getRectangle(b);
    // Holds only if the boxes end up mostly side by side, with their horizontal offset more than
    // four times their vertical one.
    assertTrue(Math.abs(boxA.getX() - boxB.getX()) > 4 * Math.abs(boxA.getY() - boxB.getY()));
  }

  @Test
  public void scaleWithNodeSize() {
    Node a = graph.createNode(0, 0, 20, 20);
    Node b = graph.createNode(100, 0, 20, 20);
    options.getItem("OPERATION").setValue("SCALE");
    options.getItem("SCALE_FACTOR").setValue(Double.valueOf(2));
    options.getItem("SCALE_NODE_SIZE").setValue(Boolean.TRUE);
    // Centres 10 and 110 about centre 60 move to -40 and 160, and the boxes double to 40.
    transformer.start(graph, view);
    assertBox(-60, -10, 40, 40, graph.getRectangle(a));
    assertBox(140, -10, 40, 40, graph.getRectangle(b));
  }

  private static void assertBox(double x, double y, double width, double height, Rectangle box) {
    assertEquals(x, box.getX(), 1e-9);
    assertEquals(y, box.getY(), 1e-9);
    assertEquals(width, box.width, 1e-9);
    assertEquals(height, box.height, 1e-9);
  }
}
