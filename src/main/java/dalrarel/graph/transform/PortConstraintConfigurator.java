package dalrarel.graph.transform;

import java.util.WeakHashMap;

import dalrarel.graph.base.Edge;
import dalrarel.graph.base.EdgeCursor;
import dalrarel.graph.base.EdgeDataMap;
import dalrarel.graph.base.DataProvider;
import dalrarel.graph.util.BaseDataProvider;
import dalrarel.graph.util.EdgeMapFactory;
import dalrarel.graph.util.MapFactory;
import dalrarel.graph.layout.PortConstraintKeys;
import dalrarel.graph.layout.Graph;
import dalrarel.graph.layout.PortConstraintValue;
import dalrarel.graph.layout.SketchPortApplier;
import dalrarel.graph.view.EdgeUtils;
import dalrarel.graph.view.GraphView;
import dalrarel.binding.ConstraintSet;
import dalrarel.binding.EnumParameter;
import dalrarel.binding.OptionHandler;

/**
 * This class is intended to configure the port constraints of edges.
 */
public class PortConstraintConfigurator extends GraphTransformerBase {
  static final String PORT_CONSTRAINTS_KEY = "PORT_CONSTRAINTS";

  // attribute keys
  static final String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";
  static final String FROM_SKETCH_VALUE = "FROM_SKETCH";
  static final String ENTER_MANUALLY_VALUE = "ENTER_MANUALLY";
  static final String NORTH_VALUE = "NORTH";
  static final String SOUTH_VALUE = "SOUTH";
  static final String WEST_VALUE = "WEST";
  static final String EAST_VALUE = "EAST";
  static final String ANYSIDE_VALUE = "ANYSIDE";
  static final String ALL_VALUE = "ALL";
  static final String SELECTED_EDGES_VALUE = "SELECTED_EDGES";
  static final String SELECTED_NODES_VALUE = "SELECTED_NODES";

  static final String SIDE_AT_SOURCE_KEY = "SIDE_AT_SOURCE";
  static final String SIDE_AT_TARGET_KEY = "SIDE_AT_TARGET";
  static final String SOURCE_PORT_FIXED_KEY = "SOURCE_PORT_FIXED";
  static final String TARGET_PORT_FIXED_KEY = "TARGET_PORT_FIXED";

  static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
  static final String REMOVE_ALL_KEY = "REMOVE_ALL";

  // attribute values
  static final String[] CONFIGURATION_METHOD_VALUES = {FROM_SKETCH_VALUE, ENTER_MANUALLY_VALUE};
  /**
   * Index 0 here is the default for both side parameters, so both start at NORTH.
   */
  static final String[] SIDE_VALUES = {NORTH_VALUE, SOUTH_VALUE, EAST_VALUE, WEST_VALUE, ANYSIDE_VALUE};
  static final String[] SPHERE_OF_ACTION_VALUES = {ALL_VALUE, SELECTED_EDGES_VALUE, SELECTED_NODES_VALUE};

  // members
  private GraphView graph;
  private EdgeDataMap sourceDataMap;
  private EdgeDataMap targetDataMap;

  /**
   * Instantiates the configurator.
   */
  public PortConstraintConfigurator() {
    super(PORT_CONSTRAINTS_KEY, "Example Software Ltd", "Configures port constraints.");
  }

  /**
   * Creates the option handler that defines the UI for this transformer.
   */
  protected OptionHandler createParameters() {
    OptionHandler oh = new OptionHandler(this.getModuleName());

    // add configuration method
    oh.addEnum(CONFIGURATION_METHOD_KEY, CONFIGURATION_METHOD_VALUES, 0);
    // add side parameters
    EnumParameter sourceSideAttribute = oh.addEnum(SIDE_AT_SOURCE_KEY, SIDE_VALUES, 0);
    EnumParameter targetSideAttribute = oh.addEnum(SIDE_AT_TARGET_KEY, SIDE_VALUES, 0);
    // add port fixed parameters
    oh.addBool(SOURCE_PORT_FIXED_KEY, false);
    oh.addBool(TARGET_PORT_FIXED_KEY, false);
    // add sphere of action
    oh.addEnum(SPHERE_OF_ACTION_KEY, SPHERE_OF_ACTION_VALUES, 0);
    // add remove all
    oh.addBool(REMOVE_ALL_KEY, false);

    // add constraints
    // sort of inherited constraint: REMOVE_ALL <=> CONFIGURATION_METHOD
    ConstraintSet cs = new ConstraintSet(oh);
    // Once REMOVE_ALL is checked, the configuration method is disabled, because nothing is
    // configured in that case.
    cs.setEnabledOnValueEquals(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_KEY);
    ConstraintSet.Condition notRemoveAllCond = cs.createConditionValueEquals(REMOVE_ALL_KEY, Boolean.FALSE);
    // The side choices are enabled only for manual entry while REMOVE_ALL is unchecked.
    ConstraintSet.Condition configMethodEnterManuallyCond = cs.createConditionValueEquals(CONFIGURATION_METHOD_KEY, ENTER_MANUALLY_VALUE).and(notRemoveAllCond);

    cs.setEnabledOnCondition(configMethodEnterManuallyCond, sourceSideAttribute);
    cs.setEnabledOnCondition(configMethodEnterManuallyCond, targetSideAttribute);

    cs.setEnabledOnValueEquals(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);
    cs.setEnabledOnValueEquals(REMOVE_ALL_KEY, Boolean.FALSE, SOURCE_PORT_FIXED_KEY);
    cs.setEnabledOnValueEquals(REMOVE_ALL_KEY, Boolean.FALSE, TARGET_PORT_FIXED_KEY);

    return oh;
  }

  /**
   * Applies the configuration according to the user specified parameters.
   */
  protected void apply() {
    // This runs before the remove-all check. Provider maps are created and registered even when
    // they are about to be removed and disposed.
    initDataProviders();

    final OptionHandler oh = getOptionHandler();
    if (oh.getBool(REMOVE_ALL_KEY)) {
      removeDataProviders();
      return;
    }


    final EdgeCursor edges;
    EdgeDataMap origSource, origTarget;
    origSource = origTarget = null;
    // Any value other than ALL or SELECTED_EDGES falls through to the selected-nodes handling.
    final String soa = oh.getString(SPHERE_OF_ACTION_KEY);
    if (soa.equals(ALL_VALUE)) {
      edges = graph.edges();
    } else {
      if (soa.equals(SELECTED_EDGES_VALUE)) {
        edges = graph.selectedEdges();
      } else {
        // The unwrapped maps are kept here so the fields can be put back at the end of apply().
        // Later runs must write into the maps registered on the graph, not into filters built for
        // this run.
        origSource = sourceDataMap;
        origTarget = targetDataMap;

        // Writes to the source map go through only when the edge's source node is selected; the
        // target map below checks the target node. So an edge between a selected and an unselected
        // node gets only one end configured.
        sourceDataMap = new FilteredDataProvider(sourceDataMap,
            EdgeMapFactory.createSourceNodeProvider(EdgeUtils.selectedNodesProvider(graph)));
        targetDataMap = new FilteredDataProvider(targetDataMap,
            EdgeMapFactory.createTargetNodeProvider(EdgeUtils.selectedNodesProvider(graph)));

        // All edges are visited because the filters, not the cursor, decide which ends are
        // written.
        edges = graph.edges();
      }
    }

    final String cm = oh.getString(CONFIGURATION_METHOD_KEY);
    final boolean sourceFixed = oh.getBool(SOURCE_PORT_FIXED_KEY);
    final boolean targetFixed = oh.getBool(TARGET_PORT_FIXED_KEY);
    if (cm.equals(FROM_SKETCH_VALUE)) {
      applySketchPorts(graph, edges, sourceDataMap, sourceFixed, targetDataMap, targetFixed);
    } else {
      // translate the chosen side names into side flags
      byte[] sides = new byte[2];
      final String[] keys = {SIDE_AT_SOURCE_KEY, SIDE_AT_TARGET_KEY};
      for (int i = 0; i < sides.length; i++) {
        final String side = oh.getString(keys[i]);
        if (side.equals(NORTH_VALUE)) {
          sides[i] = 1;
        } else if (side.equals(SOUTH_VALUE)) {
          sides[i] = 2;
        } else if (side.equals(EAST_VALUE)) {
          sides[i] = 4;
        } else if (side.equals(WEST_VALUE)) {
          sides[i] = 8;
        } else {
          sides[i] = 0;
        }
      }
      applyPortSides(graph, edges, sourceDataMap, sides[0], sourceFixed, targetDataMap, sides[1], targetFixed);
    }

    // origSource is non-null only after the selected-nodes branch, so this restores the fields
    // saved before the filters were installed.
    if (origSource != null) {
      sourceDataMap = origSource;
      origSource = null;
      targetDataMap = origTarget;
      origTarget = null;
    }
  }

  /**
   * Initializes the data providers if necessary.
   */
  private void initDataProviders() {
    graph = getGraph();
    DataProvider dp = graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
    // An existing provider is reused only if it is an EdgeDataMap, since values are written into
    // it. Otherwise a new map backed by a WeakHashMap is registered under the same key.
    if (dp != null && dp instanceof EdgeDataMap) {
      sourceDataMap = (EdgeDataMap) dp;
    } else {
      sourceDataMap = MapFactory.createEdgeMap(new WeakHashMap());
      graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, sourceDataMap);
    }

    dp = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
    if (dp != null && dp instanceof EdgeDataMap) {
      targetDataMap = (EdgeDataMap) dp;
    } else {
      targetDataMap = MapFactory.createEdgeMap(new WeakHashMap());
      graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, targetDataMap);
    }
  }

  /**
   * Cleans up all port constraint related data providers.
   */
  private void removeDataProviders() {
    graph = getGraph();
    DataProvider dp = graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
    if (dp != null) {
      graph.removeDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
    }
    dp = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
    if (dp != null) {
      graph.removeDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
    }

    // Only the maps held in these fields are disposed. Both fields are null afterwards.
    if (sourceDataMap != null) {
      graph.disposeEdgeMap(sourceDataMap);
      sourceDataMap = null;
    }

    if (targetDataMap != null) {
      graph.disposeEdgeMap(targetDataMap);
      targetDataMap = null;
    }
  }

  /**
   * Applies port constraints derived from the sketch to the edges held by the given cursor.
   * @param graph the graph from which the edge list was taken.
   * @param cursor a cursor holding edges whose port constraints should be configured.
   * @param sourceDataMap a data provider in which source port constraints will be registered.
   * @param sourceFixed if <code>true</code> configured source ports will be marked as fixed.
   * @param targetDataMap a data provider in which target port constraints will be registered.
   * @param targetFixed if <code>true</code> configured target ports will be marked as fixed.
   */
  private void applySketchPorts(final Graph graph, final EdgeCursor cursor,
      final EdgeDataMap sourceDataMap, final boolean sourceFixed,
      final EdgeDataMap targetDataMap, final boolean targetFixed) {
    new SketchPortApplier().apply(graph, cursor, sourceDataMap, sourceFixed, targetDataMap, targetFixed);
  }

  /**
   * Applies the given source and target sides to all edges inside the given list.
   */
  private void applyPortSides(final Graph graph, final EdgeCursor cursor,
      final EdgeDataMap sourceDataMap, final byte sourceSide, final boolean sourceFixed,
      final EdgeDataMap targetDataMap, final byte targetSide, final boolean targetFixed) {
    while (cursor.ok()) {
      final Edge edge = cursor.edge();

      // Both ends of every visited edge are overwritten, even when a side is 0.
      sourceDataMap.set(edge, PortConstraintValue.create(sourceSide, sourceFixed));
      targetDataMap.set(edge, PortConstraintValue.create(targetSide, targetFixed));

      // The cursor is advanced to its end and left there, so it cannot be reused without being
      // reset.
      cursor.next();
    }
  }

  /**
   * An EdgeDataMap implementation that only forwards set requests to a delegate data map
   * if the specified edge is accepted by some filter data provider.
   */
  static class FilteredDataProvider extends BaseDataProvider {
    EdgeDataMap delegate;
    DataProvider filter;

    /**
     * Instantiates a <code>FilteredDataProvider</code> for the given delegate and filter providers.
     */
    FilteredDataProvider(EdgeDataMap delegate, DataProvider filter) {
      this.delegate = delegate;
      this.filter = filter;
    }

    /**
     * Only set is filtered. If the filter rejects an edge, that edge keeps whatever value the
     * delegate already held.
     */
    public void set(Object dataHolder, Object value) {
      if (filter.getBool(dataHolder)) {
        delegate.set(dataHolder, value);
      }
    }
  }
}
