/*
 * Base type for primitive type descriptors, with one shared PrimitiveTypeDescriptor for each of
 * the eight JVM primitive kinds. These are created while this class initializes, so the subclass
 * constructor runs during that initialization.
 */
package app.meta;

import jvm.PrimitiveKind;

public abstract class PrimitiveTypes {
    public static final PrimitiveTypeDescriptor booleanType = new PrimitiveTypeDescriptor(PrimitiveKind.BOOLEAN);
    public static final PrimitiveTypeDescriptor charType = new PrimitiveTypeDescriptor(PrimitiveKind.CHAR);
    public static final PrimitiveTypeDescriptor byteType = new PrimitiveTypeDescriptor(PrimitiveKind.BYTE);
    public static final PrimitiveTypeDescriptor shortType = new PrimitiveTypeDescriptor(PrimitiveKind.SHORT);
    public static final PrimitiveTypeDescriptor intType = new PrimitiveTypeDescriptor(PrimitiveKind.INT);
    public static final PrimitiveTypeDescriptor floatType = new PrimitiveTypeDescriptor(PrimitiveKind.FLOAT);
    public static final PrimitiveTypeDescriptor longType = new PrimitiveTypeDescriptor(PrimitiveKind.LONG);
    public static final PrimitiveTypeDescriptor doubleType = new PrimitiveTypeDescriptor(PrimitiveKind.DOUBLE);

    @Override
    public final String toString() {
        // Final, so every subtype prints through DescriptorRenderer rather than its own toString.
        return DescriptorRenderer.render(this);
    }
}
