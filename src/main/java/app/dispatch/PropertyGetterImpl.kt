/*
 * Implements a one-receiver property whose getter accessor and the Member behind getDelegate are
 * built lazily by PropertyGetterFactory cases 0 and 1. Both get and invoke route through the
 * cached getter.
 */
package app.dispatch

import java.lang.reflect.Member

import app.reflect.PropertyDescriptor

import kotlin.reflect.KProperty1

/**
 * Property with one receiver. Its getter and the member used for [getDelegate]
 * are computed lazily on first use and then shared.
 */
open class PropertyGetterImpl : CallableImplBase, KProperty1<Any?, Any?> {
    @JvmField val _getter: Lazy<Any?>
    @JvmField val _caller: Lazy<Any?>

    constructor(
        container: DeclarationContainerImpl,
        name: String,
        signature: String,
        boundReceiver: Any?,
    ) : super(container, name, signature, boundReceiver) {
        // PUBLICATION mode lets racing threads each run the factory, but all of them then see the
        // first stored value.
        _getter = lazy(LazyThreadSafetyMode.PUBLICATION, PropertyGetterFactory(this, 0))
        _caller = lazy(LazyThreadSafetyMode.PUBLICATION, PropertyGetterFactory(this, 1))
    }

    /**
     * Both constructors build the same two lazies, so either creation path behaves alike
     * afterwards.
     */
    constructor(container: DeclarationContainerImpl, descriptor: PropertyDescriptor) : super(container, descriptor) {
        _getter = lazy(LazyThreadSafetyMode.PUBLICATION, PropertyGetterFactory(this, 0))
        _caller = lazy(LazyThreadSafetyMode.PUBLICATION, PropertyGetterFactory(this, 1))
    }

    override val getter: GetterAccessor
        get() = _getter.value as GetterAccessor

    override fun get(receiver: Any?): Any? = (_getter.value as GetterAccessor).call(receiver)

    override fun invoke(receiver: Any?): Any? = get(receiver)

    override fun getDelegate(receiver: Any?): Any? = setterDelegateCallback(_caller.value as Member, receiver)
}
