/*
 * A continuation that resumes OutputSink.process after a suspension and keeps the values it needs
 * between steps.
 */
package app.json;

import java.util.LinkedHashMap;

public final class StateContinuation extends i5.c {
	public Object result;
	public int labelState;
	public final OutputSink owner;

  public LinkedHashMap map;
  public String key;
  public OutputSink sink;
  public c5.b_2 callback;

	public StateContinuation(OutputSink classMap, i5.a_2 completion) {
		super(completion);
		this.owner = classMap;
	}

	@Override
	public final Object invokeSuspend(Object prev) {
		this.result = prev;
		// Sets the top bit of labelState before process is entered again with this object.
		this.labelState |= Integer.MIN_VALUE;
		return OutputSink.process(owner, null, this);
	}
}
