/*
 * LRU cache that weighs each entry by the resource's getSize, counting a null entry as 1, and
 * hands evicted resources to the recycler of the attached PhotoViewHolder.
 */
package app.cache;

import app.keys.AnimatedViewState;
import app.runtime.ChannelPageFragment2;
import app.runtime.PhotoViewHolder;
import app.util.LruCache;

public final class ResourceLruCache extends LruCache {
    public PhotoViewHolder cache;

    public ResourceLruCache(long size) {
        super(size);
    }

    @Override // app.util.LruCache
    public final int sizeOf(Object item) {
        ChannelPageFragment2 resource = (ChannelPageFragment2) item;
        return resource == null ? 1 : resource.getSize();
    }

    @Override // app.util.LruCache
    public final void onItemEvicted(Object key, Object item) {
        AnimatedViewState animatedViewState = (AnimatedViewState) key;
        ChannelPageFragment2 resource = (ChannelPageFragment2) item;
        // Evictions before cache is assigned, or of a null value, skip recycling.
        if (cache == null || resource == null) {
            return;
        }
        cache.recycler.recycle(resource, true);
    }
}
