/*
 * Property that is also a SuspendFunction, with getGetter returning a SetterDescriptor.
 */
package app.reflect;

import kotlin.coroutines.jvm.internal.SuspendFunction;

public interface PropertyWithSetterGetter extends PropertyDescriptor, SuspendFunction {
    SetterDescriptor getGetter();
}
