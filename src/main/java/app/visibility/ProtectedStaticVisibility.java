/*
 * Visibility singleton named "protected_static" that is marked exported. Its opposite is the plain
 * protected visibility, and its description prints as protected followed by a block comment noting
 * static.
 */
package app.visibility;

import descriptors.ProtectedVisibility;
import descriptors.Visibility;

public final class ProtectedStaticVisibility extends Visibility {
    public static final ProtectedStaticVisibility protectedStatic;

    static {
        // The single shared instance, created once when the class loads.
        protectedStatic = new ProtectedStaticVisibility("protected_static", true);
    }

    public ProtectedStaticVisibility(String name, boolean isExported) {
        super(name, isExported);
    }

    @Override
    public Visibility getOpposite() {
        return ProtectedVisibility.instance;
    }

    @Override
    public String getDescription() {
        return "protected/*protected static*/";
    }
}
