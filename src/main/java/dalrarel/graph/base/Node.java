package dalrarel.graph.base;

/**
 * A node of a graph; the graph keeps its layout.
 */
public class Node {
}
