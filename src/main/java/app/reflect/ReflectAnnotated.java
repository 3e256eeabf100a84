/*
 * Marker interface that adds nothing to Kotlin's KAnnotatedElement.
 */
package app.reflect;

public interface ReflectAnnotated extends kotlin.reflect.KAnnotatedElement {
}
