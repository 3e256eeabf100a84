/*
 * Property that is also a no-argument function, narrowing its getter to GetterDescriptor.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface PropertyWithGetter extends PropertyDescriptor, Function0 {
    GetterDescriptor getGetter();
}
