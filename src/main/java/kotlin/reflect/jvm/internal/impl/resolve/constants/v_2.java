package kotlin.reflect.jvm.internal.impl.resolve.constants;

/** The app's own class that the minifier placed here: a class-literal constant, a its value. */
public final class v_2 {
    public final Object a;

    public v_2(Object value) {
        this.a = value;
    }
}
