/*
 * Function descriptor that also returns a related PropertyDescriptor through getAccessor.
 */
package app.reflect;

public interface FunctionLike extends HasAccessor, FunctionDescriptor {
}
