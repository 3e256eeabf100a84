/*
 * Callbacks for the arguments of one annotation, each keyed by Name: constants, enum values and
 * entries, nested annotations returning an AnnotationVisitor, and arrays returning an
 * AnnotationValueVisitor.
 */
package app.meta;

import names.FqName;
import names.Name;
import constants.EnumValue;

public interface AnnotationVisitor {
    void visitEnd();

    AnnotationVisitor visitAnnotation(FqName descriptor, Name name);

    void visitEnumEntry(Name name, FqName enumClassId, Name enumEntryName);

    void visitEnumValue(Name name, EnumValue value);

    void visitConstant(Name name, Object value);

    AnnotationValueVisitor visitArray(Name name);
}
