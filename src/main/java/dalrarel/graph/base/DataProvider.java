/*
 * Looks up a value for a node or an edge, either as an object or as a boolean.
 */
package dalrarel.graph.base;

/**
 * Answers a value for a node or an edge.
 */
public interface DataProvider {
  Object get(Object dataHolder);

  boolean getBool(Object dataHolder);
}
