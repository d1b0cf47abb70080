package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** The app's own class that the minifier placed here: a visitor of an array argument's elements. */
public interface u_2 {
}
