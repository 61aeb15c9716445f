/*
 * Exposes a view's selection as a provider whose get answers a Boolean per node. BaseDataProvider
 * turns that answer into getBool.
 */
package dalrarel.graph.view;

import dalrarel.graph.base.DataProvider;
import dalrarel.graph.util.BaseDataProvider;

/**
 * Data providers taken from a view.
 */
public class EdgeUtils {
  /** Returns a provider whose getBool is true for the view's selected nodes. */
  public static DataProvider selectedNodesProvider(final GraphView view) {
    return new BaseDataProvider() {
      public Object get(Object dataHolder) {
        // Asks the view on every call, so later selection changes show through.
        return Boolean.valueOf(view.isSelected(dataHolder));
      }
    };
  }
}
