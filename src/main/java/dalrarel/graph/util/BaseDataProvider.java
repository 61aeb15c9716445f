/*
 * Read-only default: get answers null, getBool is derived from get, and set throws
 * UnsupportedOperationException.
 */
package dalrarel.graph.util;

import dalrarel.graph.base.EdgeDataMap;

/**
 * An EdgeDataMap that holds nothing: subclasses override the methods they serve.
 */
public class BaseDataProvider implements EdgeDataMap {
  public Object get(Object dataHolder) {
    return null;
  }

  public boolean getBool(Object dataHolder) {
    // True only for a value equal to Boolean.TRUE, and false for null. A subclass that overrides
    // only get therefore gets a matching getBool.
    return Boolean.TRUE.equals(get(dataHolder));
  }

  public void set(Object dataHolder, Object value) {
    throw new UnsupportedOperationException();
  }
}
