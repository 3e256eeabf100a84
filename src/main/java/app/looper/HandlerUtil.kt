/*
 * Builds asynchronous Handlers, whose messages are not held back by synchronization barriers, and
 * tries to wrap the main looper's handler as a coroutine dispatcher. Any throwable during that
 * attempt leaves the local null.
 */
package app.looper

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerUtil {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val mainHandler =
            try {
                createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
            } catch (t: Throwable) {
                null
            }
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // From API 28 the public factory Handler.createAsync is used, called through reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        val ctor: Constructor<Handler>
        try {
            // Below API 28, this looks up the constructor that takes a looper, a callback and an
            // async flag. If it is missing, a plain synchronous Handler is returned.
            ctor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType,
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        // A null callback and true for the async flag give a handler whose messages are
        // asynchronous.
        return ctor.newInstance(looper, null, true)
    }
}
