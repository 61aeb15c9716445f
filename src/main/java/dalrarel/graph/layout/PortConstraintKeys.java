package dalrarel.graph.layout;

/**
 * The keys under which a graph holds the port constraints of its edges.
 */
public class PortConstraintKeys {
  /** Key of the EdgeDataMap holding a PortConstraintValue for each edge's source end. */
  public static final Object SOURCE_PORT_CONSTRAINT_KEY = "SOURCE_PORT_CONSTRAINT";
  /** Key of the EdgeDataMap holding a PortConstraintValue for each edge's target end. */
  public static final Object TARGET_PORT_CONSTRAINT_KEY = "TARGET_PORT_CONSTRAINT";
}
