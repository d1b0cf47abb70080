/*
 * Immutable pair of a service class and its ServiceDescriptor. Both fields are set once, in the
 * constructor, and never change.
 */
package app.curve;

import component.ServiceDescriptor;

public final class ServiceBinding {

    public final Class serviceType;
    public final ServiceDescriptor descriptor;

    public ServiceBinding(Class serviceType, ServiceDescriptor descriptor) {
        this.serviceType = serviceType;
        this.descriptor = descriptor;
    }
}
