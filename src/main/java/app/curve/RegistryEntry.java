/*
 * Immutable record tying a key class to an implementation class and its ServiceFactory. All three
 * fields are final and set only in the constructor.
 */
package app.curve;

import component.ServiceFactory;

public final class RegistryEntry {

    public final Class keyType;
    public final Class implType;
    public final ServiceFactory factory;

    public RegistryEntry(Class keyType, Class implType, ServiceFactory factory) {
        this.keyType = keyType;
        this.implType = implType;
        this.factory = factory;
    }
}
