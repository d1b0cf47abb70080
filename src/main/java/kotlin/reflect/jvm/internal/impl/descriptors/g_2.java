package kotlin.reflect.jvm.internal.impl.descriptors;

/** The app's own class that the minifier placed here: an annotation's class, q() its type. */
public interface g_2 {
    Object q();
}
