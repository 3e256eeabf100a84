/*
 * FunctionDescriptor that also exposes a related property through getAccessor.
 */
package app.reflect;

public interface SimpleFunctionDescriptor extends HasAccessor, FunctionDescriptor {
}
