/*
 * A FieldException subtype that only carries a message from its caller.
 */
package app.json;

public final class UnknownFieldException extends FieldException {
  public UnknownFieldException(String s) {
    super(s);
  }
}
