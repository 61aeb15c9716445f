/*
 * Builds three nodes and two edges in one GraphView, then drives each module through its
 * OptionHandler by setting item values, calling start(graph, view) and printing the result. The
 * transformer runs five times on one handler, so an option set earlier stays in force for later
 * runs unless it is reset. The port configurator runs three times the same way, and port() reads
 * its results back through the graph's data providers. The last steps bind a combo to the
 * OPERATION item and print both directions of that binding, then print candidate lists from the
 * router.
 */
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import dalrarel.binding.BoundComboBox;
import dalrarel.binding.EnumParameter;
import dalrarel.binding.OptionHandler;
import dalrarel.graph.base.Edge;
import dalrarel.graph.base.Node;
import dalrarel.graph.geom.Point;
import dalrarel.graph.geom.Rectangle;
import dalrarel.graph.geom.Size;
import dalrarel.graph.layout.BendEdge;
import dalrarel.graph.layout.EdgeModel;
import dalrarel.graph.layout.NodeHandle;
import dalrarel.graph.layout.NodePainter;
import dalrarel.graph.layout.PortConstraintKeys;
import dalrarel.graph.layout.PortConstraintValue;
import dalrarel.graph.layout.SelfLoopEdge;
import dalrarel.graph.transform.MirrorRotateTransformer;
import dalrarel.graph.transform.PortConstraintConfigurator;
import dalrarel.graph.view.GraphView;
import dalrarel.router.orthogonal.OrthogonalRouter;

/** Builds a small graph and runs each job of the library on it once. */
public class Example {
  /**
   * Static initializers run in text order, so graph exists before the nodes and edges that are
   * created through it.
   */
  static GraphView graph = new GraphView();
  /**
   * Each node is 40 wide and 60 high; a and c share x = 0 and b sits to the right, so the box()
   * output shows how each run moved and resized them.
   */
  static Node a = graph.createNode(0, 0, 40, 60);
  static Node b = graph.createNode(200, 50, 40, 60);
  static Node c = graph.createNode(0, 150, 40, 60);
  static Edge ab = graph.createEdge(a, b);
  static Edge ac = graph.createEdge(a, c);

  /**
   * The raw List returned by getBends is added to below, which javac reports as unchecked.
   */
  @SuppressWarnings("unchecked")
  public static void main(String[] args) {
    // Gives edge a-c one bend at (100, 180) in absolute coordinates; a-b has no bends.
    graph.getEdgeLayout(ac).getBends().add(new Point(100, 180));
    // Selects a, b and a-b and leaves c and a-c unselected, for the options in steps 1 and 5 that
    // refer to the selection.
    graph.setSelected(a, true);
    graph.setSelected(b, true);
    graph.setSelected(ab, true);
    JPanel view = new JPanel();
    // Only the size is set; 400 x 100 is the view that the step-2 message refers to.
    view.setSize(400, 100);

    MirrorRotateTransformer mirror = new MirrorRotateTransformer();
    OptionHandler options = mirror.getOptionHandler();
    // Options are set through their items; a number outside an item's bounds makes setValue throw
    // IllegalArgumentException.
    options.getItem("ACT_ON_SELECTION_ONLY").setValue(Boolean.TRUE);
    mirror.start(graph, view);
    System.out.println("1. mirrored on X axis, selection only: " + boxes());
    // Reset here, so this value does not carry over into the later runs on the same handler.
    options.getItem("ACT_ON_SELECTION_ONLY").setValue(Boolean.FALSE);
    options.getItem("OPERATION").setValue("MIRROR_ON_Y-AXIS");
    mirror.start(graph, view);
    System.out.println("1. mirrored on Y axis: " + boxes());
    options.getItem("OPERATION").setValue("ROTATE");
    options.getItem("ROTATION_ANGLE").setValue(Integer.valueOf(90));
    mirror.start(graph, view);
    System.out.println("2. rotated by 90: " + boxes());
    // OPERATION is still ROTATE and the angle is still 90 from the run before.
    options.getItem("APPLY_BEST_FIT_ROTATION").setValue(Boolean.TRUE);
    mirror.start(graph, view);
    System.out.println("2. rotated to fit a 400 x 100 view: " + boxes());
    options.getItem("OPERATION").setValue("SCALE");
    options.getItem("SCALE_FACTOR").setValue(Double.valueOf(0.5));
    options.getItem("SCALE_NODE_SIZE").setValue(Boolean.TRUE);
    mirror.start(graph, view);
    System.out.println("3. scaled by 0.5 with node sizes: " + boxes());

    PortConstraintConfigurator ports = new PortConstraintConfigurator();
    OptionHandler portOptions = ports.getOptionHandler();
    portOptions.getItem("SOURCE_PORT_FIXED").setValue(Boolean.TRUE);
    ports.start(graph, view);
    System.out.println("4. port constraints from the sketch: " + portConstraints());
    // SOURCE_PORT_FIXED from the run before stays set.
    portOptions.getItem("CONFIGURATION_METHOD").setValue("ENTER_MANUALLY");
    portOptions.getItem("SPHERE_OF_ACTION").setValue("SELECTED_EDGES");
    portOptions.getItem("SIDE_AT_SOURCE").setValue("WEST");
    portOptions.getItem("SIDE_AT_TARGET").setValue("SOUTH");
    ports.start(graph, view);
    System.out.println("5. entered by hand on the selected edge: " + portConstraints());
    // The manual settings from the run before stay set as well.
    portOptions.getItem("REMOVE_ALL").setValue(Boolean.TRUE);
    ports.start(graph, view);
    System.out.println("6. after REMOVE_ALL: " + portConstraints());

    // Reads only the enabled state of each item as it stands after all the runs.
    System.out.println("7. with SCALE: ROTATION_ANGLE enabled "
        + options.getItem("ROTATION_ANGLE").isComboEnabled() + ", SCALE_FACTOR enabled "
        + options.getItem("SCALE_FACTOR").isComboEnabled() + "; with REMOVE_ALL: SIDE_AT_SOURCE enabled "
        + portOptions.getItem("SIDE_AT_SOURCE").isComboEnabled());

    EnumParameter operation = (EnumParameter) options.getItem("OPERATION");
    // The lambda answers "Rotate" for the key ROTATE and null for every other key.
    BoundComboBox combo = new BoundComboBox(operation, key -> "ROTATE".equals(key) ? "Rotate" : null);
    JComboBox comboBox = (JComboBox) combo.getComboComponent();
    System.out.println("8. combo items " + comboBox.getItemCount() + ", selected "
        + comboBox.getSelectedItem());
    // Each change is made on one side and read back on the other, so both directions of the
    // binding are shown.
    operation.setValue("MIRROR_ON_X-AXIS");
    System.out.println("8. after the option changed: selected " + comboBox.getSelectedItem());
    comboBox.setSelectedItem("ROTATE");
    System.out.println("8. after a selection in the combo: option " + operation.getValue());

    List around = OrthogonalRouter.createSelfLoops(
        new NodeHandle(c, new Rectangle(0, 0, 10, 10), new NodePainter()), graph);
    // The list is raw, so each element is cast to SelfLoopEdge; get(0) throws if the list is
    // empty.
    System.out.println("9. " + around.size() + " candidates around a node, first at "
        + point(((SelfLoopEdge) around.get(0)).getPosition()) + ", holder "
        + point(((SelfLoopEdge) around.get(0)).getHolder()));
    // Fully qualified because the simple name Edge already refers to the imported
    // dalrarel.graph.base.Edge; the flags 16 | 32 give 48.
    List along = OrthogonalRouter.routeEdge(
        new dalrarel.graph.layout.Edge(ab, new Size(10, 10), 16 | 32, new EdgeModel()), graph);
    // get(0) and get(size - 1) throw if the list is empty.
    System.out.println("10. " + along.size() + " candidates along an edge, first at "
        + point(((BendEdge) along.get(0)).getPosition()) + ", last at "
        + point(((BendEdge) along.get(along.size() - 1)).getPosition()));
    // Same edge and size with bit 1 added, 16 | 32 | 1 = 49, so any change in the count comes from
    // that bit alone.
    along = OrthogonalRouter.routeEdge(
        new dalrarel.graph.layout.Edge(ab, new Size(10, 10), 16 | 32 | 1, new EdgeModel()), graph);
    System.out.println("10. " + along.size() + " of them within 100 of the source node");
  }

  static String boxes() {
    // Always lists the nodes in the order a, b, c.
    return box(a) + " " + box(b) + " " + box(c);
  }

  static String box(Node node) {
    Rectangle box = graph.getRectangle(node);
    // Position with one decimal and size as whole numbers: a box at (0, 0) of 40 by 60 prints as
    // [0.0, 0.0, 40 x 60].
    return String.format("[%.1f, %.1f, %.0f x %.0f]", box.getX(), box.getY(), box.width, box.height);
  }

  static String point(Object point) {
    // Takes Object because the router lists are raw; anything other than a Point throws
    // ClassCastException.
    return String.format("(%.1f, %.1f)", ((Point) point).getX(), ((Point) point).getY());
  }

  static String portConstraints() {
    StringBuilder text = new StringBuilder();
    for (Edge edge : new Edge[] {ab, ac}) {
      // The leading space of " a-c " separates the two edges, giving text such as "a-b - to - a-c
      // - to -" when the provider has no values.
      text.append(edge == ab ? "a-b " : " a-c ");
      text.append(port(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, edge)).append(" to ");
      text.append(port(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, edge));
    }
    return text.toString();
  }

  static String port(Object key, Edge edge) {
    // No provider under the key prints "none"; a provider with no value for the edge prints "-".
    if (graph.getDataProvider(key) == null) {
      return "none";
    }
    PortConstraintValue value = (PortConstraintValue) graph.getDataProvider(key).get(edge);
    // A value prints as its side, followed by " fixed" when isFixed is true.
    return value == null ? "-" : "side " + value.getSide() + (value.isFixed() ? " fixed" : "");
  }
}
