/*
 * Marker subtype of Kotlin's KClassifier that declares no members of its own.
 */
package app.reflect;

public interface TypeMarker extends kotlin.reflect.KClassifier {
}
