package kotlin.reflect.jvm.internal.impl.descriptors.annotations;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.descriptors.b0_2;

/** The app's own class that the minifier placed here: a read annotation (type, arguments, source). */
public final class c_2 {
    public final Object a;
    public final Map<?, ?> b;
    public final b0_2 c;

    public c_2(Object type, Map<?, ?> arguments, b0_2 source) {
        this.a = type;
        this.b = arguments;
        this.c = source;
    }
}
