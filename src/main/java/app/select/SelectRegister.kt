package app.select

import k8.e0_2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference to [SelectTimeoutClause]'s `register`, with its body written out: a timeout that is
 * not positive selects at once, any other one schedules the select's action after the delay.
 */
object SelectRegister : FunctionReferenceImpl(3, SelectTimeoutClause::class.java, "register", "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(owner: Any?, instance: Any?, param: Any?): Any {
        val clause = owner as SelectTimeoutClause<*>
        val select = instance as SelectInstance<*>

        val timeMillis = clause.timeMillis
        val unit = Unit
        // A timeout of zero or less completes the select at once with Unit, so nothing is
        // scheduled and c_2 is left unchanged.
        if (timeMillis <= 0L) {
            select.c(unit)
            return unit
        }
        val action = androidx.browser.trusted.DeferredTask(28, select, clause)
        val implementation = select as SelectImplementation<*>
        val context = implementation.a
        // Only a positive timeout gets here; the value returned for this delay is kept in c_2 on
        // the select.
        implementation.c_2 = e0_2.o(context).H(timeMillis, action, context)
        return unit
    }
}
