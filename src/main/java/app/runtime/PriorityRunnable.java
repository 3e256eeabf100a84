/*
 * Sets the current thread's priority inside run, so the priority applies to whichever thread runs
 * the task. Priority 0 means background priority. Any other value also renames the thread
 * "JavaCronetEngine" and uses the default priority.
 */
package app.runtime;

import android.os.Process;

public final class PriorityRunnable implements Runnable {
  public final int priority;
  public final Runnable delegate;

  public PriorityRunnable(Runnable delegate, int priority) {
    this.priority = priority;
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    switch (priority) {
      case 0:
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        delegate.run();
      break;
      default:
        Thread.currentThread().setName("JavaCronetEngine");
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        delegate.run();
      break;
    }
  }
}
