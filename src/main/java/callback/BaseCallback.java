package callback;

/**
 * Marker for an application that can hand out its keys; CombinedListener extends it and the ad
 * loaders test the application against it.
 */
public interface BaseCallback {
}
