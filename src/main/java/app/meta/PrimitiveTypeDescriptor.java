/*
 * Holds one PrimitiveKind as a PrimitiveTypes subtype; PrimitiveTypes keeps one shared instance
 * per kind.
 */
package app.meta;

import jvm.PrimitiveKind;

public final class PrimitiveTypeDescriptor extends PrimitiveTypes {
    public final PrimitiveKind primitiveKind;

    public PrimitiveTypeDescriptor(PrimitiveKind primitiveKind) {
        this.primitiveKind = primitiveKind;
    }
}
