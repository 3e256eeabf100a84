/*
 * Makes threads whose priority is set by PriorityRunnable. Id 0 gives a thread named
 * "glide-active-resources" at background priority, and any other id gives a thread from the
 * default factory at default priority.
 */
package app.runtime;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
  public final int id;

  public NamedThreadFactory(int id) {
    this.id = id;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    switch (id) {
    case 0:
      return new Thread(new PriorityRunnable(runnable, 0), "glide-active-resources");
    default:
      return Executors.defaultThreadFactory().newThread(new PriorityRunnable(runnable, 1));
    }
  }
}
