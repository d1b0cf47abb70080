package kotlin.reflect.jvm.internal.impl.resolve.constants;

import app.names.ClassIdentifier;
import app.names.Identifier;

/** The app's own class that the minifier placed here: an enum constant (its class and entry). */
public final class j_2 {
    public final ClassIdentifier a;
    public final Identifier b;

    public j_2(ClassIdentifier enumClassId, Identifier entryName) {
        this.a = enumClassId;
        this.b = entryName;
    }
}
