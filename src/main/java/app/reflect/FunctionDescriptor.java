/*
 * Callable that is also a Kotlin Function, reporting whether it is external, infix, inline,
 * operator or suspend.
 */
package app.reflect;

import kotlin.Function;

public interface FunctionDescriptor extends ReflectCallable, Function {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
