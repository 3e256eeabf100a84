package app.json;

public class FieldException extends v8.f {
  /**
   * Builds the message from the index and a fixed prefix.
   */
  public FieldException(int index) {
    super(b.d.h(index, "An unknown field for index "));
  }

  public FieldException(String s) {
    super(s);
  }
}
