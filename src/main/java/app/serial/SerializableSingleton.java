/*
 * Deserializing any instance of this class returns kotlin.random.Random.Default in place of a new
 * object.
 */
package app.serial;

import java.io.Serializable;

public final class SerializableSingleton implements Serializable {
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();
    private static final long serialVersionUID = 0;

    private Object readResolve() {
        return kotlin.random.Random.Default;
    }
}
