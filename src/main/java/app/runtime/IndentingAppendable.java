/*
 * Puts two spaces in front of each line written to the delegate. The atLineStart flag records
 * whether the last character written was a newline. The indent is only written when the next
 * character arrives, so a trailing newline never leaves a hanging indent. For example, appending
 * "a\n" and then "b" gives "  a\n  b".
 */
package app.runtime;

import java.io.IOException;

public final class IndentingAppendable implements Appendable {
  public final Appendable delegate;
  public boolean atLineStart;

  public IndentingAppendable(Appendable delegate) {
    this.atLineStart = true;
    this.delegate = delegate;
  }

  @Override
  public final Appendable append(char c) throws IOException {
    if(this.atLineStart) {
      this.atLineStart = false;
      this.delegate.append("  ");
    }

    this.atLineStart = c == '\n';
    this.delegate.append(c);
    return this;
  }

  @Override
  public final Appendable append(CharSequence charSequence) throws IOException {
    if(charSequence == null) {
      charSequence = "";
    }

    // Null has already become "", so the ranged overload gets a valid range.
    this.append(charSequence, 0, charSequence.length());
    return this;
  }

  @Override
  public final Appendable append(CharSequence charSequence, int start, int end) throws IOException {
    if(charSequence == null) {
      charSequence = "";
    }

    if(this.atLineStart) {
      this.atLineStart = false;
      this.delegate.append("  ");
    }

    // Newlines inside a range do not start a new indent; only a newline at the end of the range
    // marks the next write for indenting.
    this.atLineStart = end > start && charSequence.charAt(end - 1) == '\n';
    this.delegate.append(charSequence, start, end);
    return this;
  }
}
