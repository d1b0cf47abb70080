package app.ads.api;

/**
 * Releases every ad its loaders hold and empties their containers.
 */
public interface AdsCleaner {
    void clearAll();
}
