package app.reflect;

import functions.OneArgFunction;

/**
 * One-argument accessor returned by DelegatedPropertyDescriptor.getGetter.
 */
public interface GetterFunction extends FunctionLike, OneArgFunction {
}
