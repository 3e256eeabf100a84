package app.reflect;

import functions.SuspendFunction;

public interface PropertyWithSetterGetter extends PropertyDescriptor, SuspendFunction {
    /**
     * Narrows the inherited getGetter to SetterDescriptor.
     */
    SetterDescriptor getGetter();
}
