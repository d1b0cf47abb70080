package kotlin.reflect.jvm.internal.impl.descriptors;

/** The app's own class that the minifier placed here: the source element of no source (a). */
public final class c0_2 implements b0_2 {
    public static final c0_2 a = new c0_2();
}
