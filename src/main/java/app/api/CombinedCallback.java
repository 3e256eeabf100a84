/*
 * Joins IndexMapper and d4.b_2 into a single type without declaring any members of its own.
 */
package app.api;

public interface CombinedCallback extends IndexMapper, d4.b_2 {
}
