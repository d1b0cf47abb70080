package kotlin.reflect.jvm.internal.impl.load.kotlin;

import app.names.ClassIdentifier;
import app.names.Identifier;
import kotlin.reflect.jvm.internal.impl.resolve.constants.f;

/**
 * The app's own class that the minifier placed here: a visitor of one annotation's arguments
 * (x a plain value, r a class literal, z an enum entry, q an array, w a nested annotation, o the
 * end), as FilterEditorLibraryKinds and NestedAnnotationVisitor implement it.
 */
public interface t_2 {
    void o();

    u_2 q(Identifier name);

    void r(Identifier name, f value);

    t_2 w(ClassIdentifier classId, Identifier name);

    void x(Identifier name, Object value);

    void z(Identifier name, ClassIdentifier enumClassId, Identifier entryName);
}
