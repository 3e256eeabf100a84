/*
 * A weak reference to a ChannelPageFragment that is registered with a reference queue.
 */
package app.runtime;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ResourceWeakReference extends WeakReference {
	public final ResourceKey key;
	public ChannelPageFragment2 resource;
	public final boolean cacheable;

	public ResourceWeakReference(ResourceKey resourceKey, ChannelPageFragment x3Resource, ReferenceQueue referenceQueue) {
		super(x3Resource, referenceQueue);
		w0.h.c(resourceKey, "Argument must not be null");
		this.key = resourceKey;
		// The flag is copied here so it can still be read after the fragment is cleared from the
		// reference.
		this.cacheable = x3Resource.cacheable;
		this.resource = null;
	}
}
