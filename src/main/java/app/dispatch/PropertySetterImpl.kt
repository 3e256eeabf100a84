package app.dispatch

import kotlin.reflect.KProperty2

/**
 * Accessor of a property with two receivers; calls go through the
 * accessor cached on the owning [KPropertyImpl].
 */
class PropertySetterImpl(property: KPropertyImpl) : PropertyAccessorBase(), KProperty2.Getter<Any?, Any?, Any?> {
    override val property: KPropertyImpl = property

    override val accessor: CallableImplBase get() = property

    /**
     * Calls go through the property's cached _getter, which must hold a PropertySetterImpl or the
     * cast fails.
     */
    override fun invoke(receiver: Any?, value: Any?): Any? =
        (property._getter.value as PropertySetterImpl).call(receiver, value)
}
