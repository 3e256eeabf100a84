/*
 * Serializer for a ReflectDescriptor base class whose descriptor is built lazily the first time it
 * is read.
 */
package serialization

import descriptors.SerialDescriptor
import app.reflect.ReflectDescriptor
import serializers.AbstractSerializer

class PolymorphicSerializer(
    baseClass: ReflectDescriptor
) : AbstractSerializer<Any>() {
    val baseClass: ReflectDescriptor = baseClass
    /**
     * In PUBLICATION mode several threads may run the initializer at once, but every reader sees
     * the first value stored.
     */
    val descriptorLazy: kotlin.Lazy<SerialDescriptor> =
        lazy(LazyThreadSafetyMode.PUBLICATION, androidx.room.f(this, 15))

    override val descriptor: SerialDescriptor
        get() {
            return descriptorLazy.value
        }

    override fun toString(): String {
        return "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
    }
}
