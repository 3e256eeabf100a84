/*
 * Property whose getSetter narrows the setter to a SimpleFunctionDescriptor.
 */
package app.reflect;

public interface PropertyWithSetter extends PropertyDescriptor {
    SimpleFunctionDescriptor getSetter();
}
