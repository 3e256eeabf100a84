/*
 * Builds the main-thread coroutine dispatcher once, when the object is first initialized. It
 * checks that the dispatcher factory list is non-empty and fetches the main Looper. It then
 * exposes a HandlerContext over a handler on that looper as dispatcher.
 */
package app.coroutines

import android.os.Looper
import app.looper.HandlerContext
import app.looper.HandlerUtil
import app.looper.MainDispatcherFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

object MainDispatcherLoader {

    // The property is read, but the factory list below does not depend on its value.
    private val FAST_SERVICE_LOADER_ENABLED = systemProp("kotlinx.coroutines.fast.service.loader").let {
        // An unset property counts as enabled; otherwise only a case-insensitive "true" enables
        // it.
        it == null || it.toBoolean()
    }

    /**
     * Computed during object initialization, so an exception from loadMainDispatcher surfaces on
     * first access to MainDispatcherLoader.
     */
    @JvmField
    val dispatcher: HandlerContext = loadMainDispatcher()

    private fun loadMainDispatcher(): HandlerContext {
        // The factory list is fixed to the single Android implementation.
        val iterator = try {
            Arrays.asList(MainDispatcherFactory()).iterator()
        } catch (t: Throwable) {
            throw ServiceConfigurationError(t.message, t)
        }
        val factories = iterator.asSequence().toList()
        if (factories.firstOrNull() == null) {
            throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
        }
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        return HandlerContext(HandlerUtil.createHandler(mainLooper), false)
    }
}
