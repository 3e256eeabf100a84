/*
 * Annotated type description: its classifier, its list of type arguments, and whether it is
 * nullable.
 */
package app.reflect;

import java.util.List;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

public interface KTypeDescriptor extends KAnnotatedElement {
    List getArguments();

    KClassifier getClassifier();

    boolean isNullable();
}
