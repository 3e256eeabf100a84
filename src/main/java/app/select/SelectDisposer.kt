package app.select

import k8.r0_2
import kotlin.jvm.internal.FunctionReferenceImpl

class SelectDisposer(
    val select: SelectImplementation<*>,
    val param: Any?,
    function: Function3<*, *, *, *>,
    val block: Function3<*, *, *, *>,
    val registrar: b9.y_2,
    val onCancel: c5.c?,
    ignored: m8.b_2,
) {
    /**
     * This cast throws ClassCastException if the function passed in is not a
     * FunctionReferenceImpl.
     */
    val function: FunctionReferenceImpl = function as FunctionReferenceImpl

    /**
     * Handle released by [dispose]: a [p8.t_2] or a [r0_2].
     **/
    var handle: Any? = null

    /**
     * Index handed to a [p8.t_2] handle on disposal.
     */
    var index = -1

    /**
     * Handles of any other type, and null, are ignored, so dispose does nothing before a handle is
     * set.
     */
    fun dispose() {
        when (val originalHandle = handle) {
            is p8.t_2 -> originalHandle.h(index, select.a)
            is r0_2 -> originalHandle.dispose()
        }
    }

}
