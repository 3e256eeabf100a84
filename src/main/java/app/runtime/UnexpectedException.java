/*
 * An unchecked exception that wraps the given throwable as its cause.
 */
package app.runtime;

public final class UnexpectedException extends RuntimeException {
  public UnexpectedException(Throwable throwable) {
    super("Unexpected exception thrown by non-Glide code", throwable);
  }
}
