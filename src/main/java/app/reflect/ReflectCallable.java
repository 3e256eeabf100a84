/*
 * Annotated callable that can be invoked with positional arguments through call or with a map
 * through callBy. It also describes its name, parameters, return type, type parameters, visibility
 * and modality flags. callBy declares three checked reflective exceptions that callers must
 * handle.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KVisibility;

public interface ReflectCallable extends KAnnotatedElement {
    Object call(Object... args);

    Object callBy(Map map) throws CloneNotSupportedException, InstantiationException, InvocationTargetException;

    String getName();

    List getParameters();

    KTypeDescriptor getReturnType();

    List getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
