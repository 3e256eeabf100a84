package app.coroutine;

import continuation.SuspendContinuation;

public final class RefreshContinuation extends SuspendContinuation {
    public Object result;
    public int state;
    public final ChannelVideoRepository owner;

    public RefreshContinuation(ChannelVideoRepository owner, SuspendContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as resumed so refresh() continues from the saved state
        this.state |= Integer.MIN_VALUE;
        // Every resume re-enters refresh() with this object, which holds the saved state and the
        // last result.
        return owner.refresh(this);
    }
}
