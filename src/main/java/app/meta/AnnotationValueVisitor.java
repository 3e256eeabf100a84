/*
 * Callbacks for the elements of an annotation array argument: parameter references, nested
 * annotations, constants and enum constants, plus visitEnd.
 */
package app.meta;

import names.FqName;
import names.Name;
import constants.EnumValue;

public interface AnnotationValueVisitor {
    void visitValueParameter(FqName classId, Name name);

    AnnotationVisitor visitAnnotationArray(FqName classId);

    void visitConstantValue(Object value);

    void visitEnumConstant(EnumValue value);

    void visitEnd();
}
