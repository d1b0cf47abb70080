package kotlin.reflect.jvm.internal.impl.load.kotlin;

import app.names.ClassIdentifier;

/** The app's own class that the minifier placed here: an annotation reader; p tells whether an annotation class is skipped. */
public abstract class h {
    public abstract boolean p(ClassIdentifier classId);
}
