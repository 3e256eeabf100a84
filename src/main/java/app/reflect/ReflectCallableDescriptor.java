/*
 * SimpleFunctionDescriptor that is also marked as a Kotlin SuspendFunction.
 */
package app.reflect;

import kotlin.coroutines.jvm.internal.SuspendFunction;

public interface ReflectCallableDescriptor extends SimpleFunctionDescriptor, SuspendFunction {
}
