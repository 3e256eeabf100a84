package app.reflect;

import java.util.List;

/**
 * Type returned by ReflectCallable.getReturnType: classifier, type arguments and nullability.
 */
public interface KTypeDescriptor extends ReflectMember {
    List getArguments();

    ReflectClassifier getClassifier();

    boolean isNullable();
}
