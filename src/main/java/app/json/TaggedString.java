/*
 * Turns a string into text according to its kind.
 */
package app.json;

public final class TaggedString {
  public final int kind;
  public String text;

  public TaggedString() {
    this.kind = 0;
  }

  public TaggedString(String string, int kind) {
    this.kind = kind;
    this.text = string;
  }

  @Override public String toString() {
    // Kind 1 gives the raw text, kind 2 wraps it, so "a" becomes "<a>", and any other kind falls
    // back to Object.toString.
    switch (kind) {
      case 1:
        return text;
      case 2:
        return "<" + text + '>';
      default:
        return super.toString();
    }
  }
}
