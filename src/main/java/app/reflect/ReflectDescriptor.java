/*
 * Named member and classifier view with a value, a signature, a display name, flag queries, a
 * matches test on any object, and a redeclared hashCode.
 */
package app.reflect;

public interface ReflectDescriptor extends ReflectNamed, ReflectMember, ReflectClassifier {
    Object getValue();

    boolean isDelegated();

    boolean isLocal();

    boolean matches(Object obj);

    String getSignature();

    @Override
    int hashCode();

    String getDisplayName();

    boolean isAbstract();

    boolean isSynthetic();
}
