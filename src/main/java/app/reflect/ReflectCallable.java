package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import errors.IllegalCallException;

/**
 * call takes arguments by position, callBy as a map; callBy can fail with the reflection
 * exceptions it declares.
 */
public interface ReflectCallable extends ReflectMember {
    Object call(Object... args);

    Object callBy(Map map) throws CloneNotSupportedException, InstantiationException, InvocationTargetException, IllegalCallException;

    String getName();

    List getParameters();

    KTypeDescriptor getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
