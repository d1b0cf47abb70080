package provider;

/** An optional module that offers a service to the camera screen. */
public interface ServiceProvider {
    Object getService();
}
