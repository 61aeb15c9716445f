/*
 * Adds a setter to a DataProvider that stores a value under a node or an edge.
 */
package dalrarel.graph.base;

/**
 * A DataProvider for edges whose values can be set.
 */
public interface EdgeDataMap extends DataProvider {
  void set(Object dataHolder, Object value);
}
