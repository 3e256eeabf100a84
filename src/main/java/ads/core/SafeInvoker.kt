/*
 * Runs a block and, if it throws any Exception, reports the source label and the exception through
 * this cast to ah3, then returns null, in plain and suspending forms.
 */
package ads.core

import ads_mobile_sdk.ah3

interface SafeInvoker {
    /**
     * Implementers must also be ah3, or the cast in the catch throws ClassCastException.
     * Throwables that are not Exceptions escape, and a null from the block looks the same as a
     * failure.
     */
    fun <T> invokeSafely(source: String, block: () -> T?): T? =
        try {
            block()
        } catch (e: Exception) {
            (this as ah3).a(source, e)
            null
        }

    suspend fun <T> invokeWithErrorHandler(
        source: String,
        block: suspend () -> T?,
    ): T? {
        return try {
            block()
        } catch (e: Exception) {
            (this as ah3).a(source, e)
            null
        }
    }
}
