/*
 * A single shared instance of a state subtype that adds no fields.
 */
package app.json;

public final class EmptyState extends BaseState {
  public static final EmptyState INSTANCE = new EmptyState();
}
