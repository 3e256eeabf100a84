package app.reflect;

import functions.SuspendFunction;

/**
 * Suspend-function accessor returned by PropertyWithSetterGetter.getGetter.
 */
public interface SetterDescriptor extends FunctionLike, SuspendFunction {
}
