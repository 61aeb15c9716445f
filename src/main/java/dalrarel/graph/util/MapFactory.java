/*
 * Adapts a caller's java.util.Map to EdgeDataMap, so a value set for an edge is stored with the
 * edge as its key.
 */
package dalrarel.graph.util;

import java.util.Map;

import dalrarel.graph.base.EdgeDataMap;

/**
 * Creates data maps kept in java.util maps.
 */
public class MapFactory {
  /** Returns an EdgeDataMap whose values are kept in the given map. */
  public static EdgeDataMap createEdgeMap(Map map) {
    return new MapDataMap(map);
  }

  /**
   * An EdgeDataMap backed by a map; the graph empties it when it is disposed.
   */
  public static class MapDataMap extends BaseDataProvider {
    private final Map map;

    MapDataMap(Map map) {
      // Keeps the given map itself, so the caller sees every set and clear.
      this.map = map;
    }

    public Object get(Object dataHolder) {
      return map.get(dataHolder);
    }

    public void set(Object dataHolder, Object value) {
      map.put(dataHolder, value);
    }

    /** Removes all values. */
    public void clear() {
      map.clear();
    }
  }
}
