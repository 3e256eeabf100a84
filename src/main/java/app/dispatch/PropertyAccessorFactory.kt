package app.dispatch

// Lazy initializer for a [KPropertyImpl]: case 0 builds its accessor, any other case computes its delegate source.
class PropertyAccessorFactory(
    @JvmField val property: KPropertyImpl,
    @JvmField val caseIndex: Int,
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {
    /**
     * Every caseIndex other than 0 computes the delegate source; each call builds a fresh result.
     */
    override operator fun invoke(): Any? = when (caseIndex) {
            0 -> PropertySetterImpl(property)
            else -> property.computeDelegateSource()
        }
}
