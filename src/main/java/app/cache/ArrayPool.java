/*
 * Holds released PoolItem objects in a deque so they can be reused.
 */
package app.cache;

import java.util.ArrayDeque;

import app.items.PoolItem;
import app.util.HexDigits;

public final class ArrayPool {
    public final ArrayDeque pool;

    public ArrayPool(int ind) {
        // Mode 1 starts with a queue of zero initial capacity
        if (ind == 1) {
            char[] hexChars = HexDigits.HEX_CHARS;
            this.pool = new ArrayDeque(0);
        } else {
            this.pool = new ArrayDeque();
        }
    }

    /**
     * Locked on the pool, so concurrent releases queue safely; clearing data and extra first means
     * a queued item keeps neither reference.
     */
    public synchronized void release(PoolItem poolItem) {
        poolItem.data = null;
        poolItem.extra = null;
        pool.offer(poolItem);
    }
}
