package app.reflect;

import functions.NoArgFunction;

public interface PropertyWithGetter extends PropertyDescriptor, NoArgFunction {
    /**
     * Narrows getGetter to the no-argument GetterDescriptor.
     */
    GetterDescriptor getGetter();
}
