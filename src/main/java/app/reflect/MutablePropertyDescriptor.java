/*
 * Readable property that adds a setter descriptor and a two-object set method.
 */
package app.reflect;

public interface MutablePropertyDescriptor extends DelegatedPropertyDescriptor, PropertyWithSetter {
    ReflectCallableDescriptor getSetter();

    void set(Object obj, Object obj2);
}
