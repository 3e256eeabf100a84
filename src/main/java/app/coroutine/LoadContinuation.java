package app.coroutine;

import continuation.SuspendContinuation;

/**
 * Keeps the state and last result of one suspended load() call between resumes.
 */
public final class LoadContinuation extends SuspendContinuation {
    public Object result;
    public int state;
    public final ChannelVideoRepository owner;

    public LoadContinuation(ChannelVideoRepository owner, SuspendContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as resumed so load() continues from the saved state
        this.state |= Integer.MIN_VALUE;
        // Every resume re-enters load() with null as the first argument and this object holding
        // the saved state.
        return owner.load(null, this);
    }
}
