/*
 * Gives each Graph object one ReentrantLock, kept in a static WeakHashMap so the entry can go once
 * the graph is otherwise unreachable. Every UpdateLock made for the same graph shares that lock.
 */
package dalrarel.graph.view.util;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import dalrarel.graph.layout.Graph;

/**
 * Holds a graph for one thread while it is changed: a second lock on the same graph waits until
 * the first is released.
 */
public class UpdateLock {
  private static final Map LOCKS = new WeakHashMap();
  private final ReentrantLock lock;

  public UpdateLock(Graph graph) {
    // Synchronised because WeakHashMap is not thread-safe and the lookup and insert must act as
    // one step. Otherwise two threads could create two locks for one graph.
    synchronized (LOCKS) {
      ReentrantLock graphLock = (ReentrantLock) LOCKS.get(graph);
      if (graphLock == null) {
        graphLock = new ReentrantLock();
        LOCKS.put(graph, graphLock);
      }
      lock = graphLock;
    }
  }

  public void lock() {
    // Reentrant: the same thread may lock again and must then unlock as many times.
    lock.lock();
  }

  /** Releases the graph if this thread holds it. */
  public void unlock() {
    // Without this check, unlock from a thread that does not hold the lock would throw
    // IllegalMonitorStateException; here it does nothing.
    if (lock.isHeldByCurrentThread()) {
      lock.unlock();
    }
  }
}
