package component;

/** Describes the service a ServiceBinding binds to its type. */
public interface ServiceDescriptor {
}
