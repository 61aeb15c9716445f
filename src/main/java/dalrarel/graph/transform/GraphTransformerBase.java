/*
 * Holds what a transformer subclass works with: an option handler built lazily from
 * createParameters, and the graph and view that start sets just before apply runs. Subclasses read
 * getGraph and getView inside apply. They hand a configured TransformEngine to transform, which
 * passes the view's current selection as the node filter. start must therefore run before
 * transform, or the graph is null.
 */
package dalrarel.graph.transform;

import java.awt.Component;

import dalrarel.binding.OptionHandler;
import dalrarel.graph.layout.transform.TransformEngine;
import dalrarel.graph.view.EdgeUtils;
import dalrarel.graph.view.GraphView;

/**
 * Base of the transformers: keeps their options and runs them on a graph and its view.
 */
public abstract class GraphTransformerBase {
  private final String moduleName;
  private final String author;
  private final String description;
  private OptionHandler optionHandler;
  private GraphView graph;
  private Component view;

  protected GraphTransformerBase(String moduleName, String author, String description) {
    this.moduleName = moduleName;
    this.author = author;
    this.description = description;
  }

  /** Returns the module's name, which its option handler carries too. */
  public String getModuleName() {
    return moduleName;
  }

  /** Creates the options of this transformer. */
  protected abstract OptionHandler createParameters();

  /** Returns the options, created on the first call. */
  public OptionHandler getOptionHandler() {
    // Built once and then cached, so settings made through it persist across calls to start.
    if (optionHandler == null) {
      optionHandler = createParameters();
    }
    return optionHandler;
  }

  /** Transforms getGraph() with the options as they stand. */
  protected abstract void apply();

  /**
   * Runs this transformer on the given graph, shown by the given component, with the options as
   * they stand.
   */
  public void start(GraphView graph, Component view) {
    // Set before apply so that it can reach them. They stay set after apply returns, until the
    // next start.
    this.graph = graph;
    this.view = view;
    apply();
  }

  public GraphView getGraph() {
    return graph;
  }

  /** Returns the component that shows the graph. */
  public Component getView() {
    return view;
  }

  /** Runs the engine on getGraph(), handing it the selected nodes. */
  protected void transform(TransformEngine engine) {
    // The provider reads the selection each time it is asked, so the nodes selected at this moment
    // decide which ones move.
    engine.apply(graph, EdgeUtils.selectedNodesProvider(graph));
  }
}
