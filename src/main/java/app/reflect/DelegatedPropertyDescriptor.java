package app.reflect;

import functions.OneArgFunction;

public interface DelegatedPropertyDescriptor extends PropertyDescriptor, OneArgFunction {
    Object get(Object obj);

    Object getDelegate(Object obj);

    /**
     * Narrows getGetter to the one-argument GetterFunction, matching get(Object).
     */
    GetterFunction getGetter();
}
