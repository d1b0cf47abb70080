package component;

/** Makes the implementation a RegistryEntry registers for its key type. */
public interface ServiceFactory {
}
