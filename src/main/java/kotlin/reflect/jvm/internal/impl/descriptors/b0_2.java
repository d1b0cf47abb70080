package kotlin.reflect.jvm.internal.impl.descriptors;

/**
 * The app's own class that the minifier placed here: where a read annotation comes from (its
 * source element), as FilterEditor's annotation reader hands it on.
 */
public interface b0_2 {
}
