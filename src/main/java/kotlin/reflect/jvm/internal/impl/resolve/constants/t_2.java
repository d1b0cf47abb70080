package kotlin.reflect.jvm.internal.impl.resolve.constants;

/** The app's own class that the minifier placed here: a class value holding its literal a. */
public final class t_2 {
    public final f a;

    public t_2(f literal) {
        this.a = literal;
    }
}
