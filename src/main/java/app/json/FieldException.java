/*
 * Exceptions for serialization fields, built on kotlinx SerializationException, that carry a
 * message or a field index.
 */
package app.json;

public class FieldException extends kotlinx.serialization.SerializationException {
  /**
   * The index is put into the message, so index 3 gives "An unknown field for index 3".
   */
  public FieldException(int index) {
    super("An unknown field for index " + index);
  }

  public FieldException(String s) {
    super(s);
  }
}
