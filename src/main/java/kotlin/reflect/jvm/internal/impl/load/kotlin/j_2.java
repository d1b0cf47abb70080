package kotlin.reflect.jvm.internal.impl.load.kotlin;

import java.util.List;

import app.names.ClassIdentifier;
import app.names.Identifier;
import kotlin.reflect.jvm.internal.impl.descriptors.b0_2;

/**
 * The app's own class that the minifier placed here: the annotation reader that q opens a
 * visitor of one annotation with (its results go to the list) and v makes an argument's constant.
 */
public abstract class j_2 extends h {
    public abstract t_2 q(ClassIdentifier classId, b0_2 source, List<Object> result);

    /** A plain argument's value is its own constant. */
    public static Object v(j_2 reader, Identifier name, Object value) {
        return value;
    }
}
