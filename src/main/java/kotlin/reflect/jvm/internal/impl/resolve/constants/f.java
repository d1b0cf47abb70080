package kotlin.reflect.jvm.internal.impl.resolve.constants;

import app.names.ClassIdentifier;

/** The app's own class that the minifier placed here: a class literal argument, a its class. */
public final class f {
    public final ClassIdentifier a;

    public f(ClassIdentifier classId) {
        this.a = classId;
    }
}
