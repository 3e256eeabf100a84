/*
 * Extends i_2 with a boolean test applied to any object value.
 */
package app.api;

import b4.i_2;

public interface ValueMatcher extends i_2 {
   boolean matches(Object value);
}
