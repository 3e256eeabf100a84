/*
 * Anything that can return a related PropertyDescriptor through a single getAccessor call.
 */
package app.reflect;

public interface HasAccessor {
    PropertyDescriptor getAccessor();
}
