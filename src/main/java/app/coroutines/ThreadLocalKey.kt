/*
 * Context key that is equal to any other key wrapping the same ThreadLocal.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

public data class ThreadLocalKey<T>(@JvmField val threadLocal: ThreadLocal<T>) : CoroutineContext.Key<kotlinx.coroutines.ThreadContextElement<T>>
