/*
 * Property contract that is also a one-argument function; get and getDelegate each take one
 * object.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface DelegatedPropertyDescriptor extends PropertyDescriptor, Function1 {
    Object get(Object obj);

    Object getDelegate(Object obj);

    GetterFunction getGetter();
}
