package app.reflect;

import functions.NoArgFunction;

/**
 * No-argument accessor returned by PropertyWithGetter.getGetter.
 */
public interface GetterDescriptor extends FunctionLike, NoArgFunction {
}
