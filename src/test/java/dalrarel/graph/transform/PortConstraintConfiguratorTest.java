/*
 * Checks that PortConstraintConfigurator stores a PortConstraintValue per edge end in the graph's
 * data providers under the source and target constraint keys. It covers three option setups: sides
 * read from the drawing at selected nodes, sides entered by hand for selected edges, and removal
 * of all constraints. Each test sets option items by name, calls start, then reads the stored side
 * number and fixed flag back through assertPort.
 */
package dalrarel.graph.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JPanel;

import org.junit.Test;

import dalrarel.binding.OptionHandler;
import dalrarel.graph.base.Edge;
import dalrarel.graph.base.Node;
import dalrarel.graph.geom.Point;
import dalrarel.graph.layout.PortConstraintKeys;
import dalrarel.graph.layout.PortConstraintValue;
import dalrarel.graph.view.GraphView;

public class PortConstraintConfiguratorTest {
  /**
   * JUnit builds a new instance for every test method, so each test starts from this same fresh
   * graph, where b lies right of a and c below it.
   */
  private final GraphView graph = new GraphView();
  private final Node a = graph.createNode(0, 0, 20, 20);
  private final Node b = graph.createNode(100, 0, 20, 20);
  private final Node c = graph.createNode(0, 100, 20, 20);
  private final Edge ab = graph.createEdge(a, b);
  private final Edge ac = graph.createEdge(a, c);
  private final PortConstraintConfigurator configurator = new PortConstraintConfigurator();
  private final OptionHandler options = configurator.getOptionHandler();

  @Test
  public void fromSketchOnSelectedNodes() {
    Edge cb = graph.createEdge(c, b);
    // The bend sits at x 110, in line with b's centre, so cb's last segment runs straight into b
    // and decides its target side.
    graph.getEdgeLayout(cb).getBends().add(new Point(110, 110));
    // The offset of 10 is half of a's 20 height, so ab's source port lies on a's border rather
    // than at its centre.
    graph.getEdgeLayout(ab).setSourcePort(new Point(0, -10));
    graph.setSelected(a, true);
    graph.setSelected(b, true);
    options.getItem("SPHERE_OF_ACTION").setValue("SELECTED_NODES");
    // Only target ends are fixed, so the asserts expect fixed true at targets and false at
    // sources.
    options.getItem("TARGET_PORT_FIXED").setValue(Boolean.TRUE);
    configurator.start(graph, new JPanel());
    // a port on the border gives its side; a port at the centre, the first or last segment's
    assertPort(1, false, PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, ab);
    assertPort(8, true, PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, ab);
    assertPort(2, false, PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, ac);
    assertPort(2, true, PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, cb);
    // only the end at a selected node is written
    assertNull(graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY).get(ac));
    assertNull(graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY).get(cb));
  }

  @Test
  public void enteredManuallyOnSelectedEdges() {
    // Only ab is selected, so ac keeps no source value; EAST maps to side 4 and ANYSIDE to 0, and
    // only the source end is fixed.
    graph.setSelected(ab, true);
    options.getItem("CONFIGURATION_METHOD").setValue("ENTER_MANUALLY");
    options.getItem("SPHERE_OF_ACTION").setValue("SELECTED_EDGES");
    options.getItem("SIDE_AT_SOURCE").setValue("EAST");
    options.getItem("SIDE_AT_TARGET").setValue("ANYSIDE");
    options.getItem("SOURCE_PORT_FIXED").setValue(Boolean.TRUE);
    configurator.start(graph, new JPanel());
    assertPort(4, true, PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, ab);
    assertPort(0, false, PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, ab);
    assertNull(graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY).get(ac));
  }

  @Test
  public void removeAllAfterConfiguration() {
    // With default options the run reads the drawing, and ab, which heads from a toward b on its
    // right, gets the side 4 that EAST gives in the manual test.
    configurator.start(graph, new JPanel());
    assertPort(4, false, PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, ab);
    options.getItem("REMOVE_ALL").setValue(Boolean.TRUE);
    configurator.start(graph, new JPanel());
    // REMOVE_ALL drops both data providers entirely, not just the values for some edges.
    assertNull(graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY));
    assertNull(graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY));
  }

  /**
   * A missing provider or value ends the test with a NullPointerException rather than an assertion
   * failure.
   */
  private void assertPort(int side, boolean fixed, Object key, Edge edge) {
    PortConstraintValue value = (PortConstraintValue) graph.getDataProvider(key).get(edge);
    assertEquals(side, value.getSide());
    assertEquals(fixed, value.isFixed());
  }
}
