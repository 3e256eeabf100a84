package app.reflect;

import marker.Delegate;

public interface FunctionDescriptor extends ReflectCallable, Delegate {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    /**
     * Redeclares isSuspend, already inherited from ReflectCallable; the contract is unchanged.
     */
    @Override
    boolean isSuspend();
}
