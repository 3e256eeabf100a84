/*
 * An abstract state base that carries a final field named lock and a mutable count.
 */
package app.json;

public abstract class BaseState {
  public final d5.j_2 lock = new d5.j_2();

  public int count;
}
