/*
 * Joins IndexMapper and m9.b_2 into a single type without declaring any members of its own.
 */
package app.api;

public interface CombinedMatcher extends IndexMapper, m9.b_2 {
}
