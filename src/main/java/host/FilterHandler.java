package host;

import java.util.List;

import options.ApplyOptions;

/**
 * The editor's filter pipeline as the vignette tool drives it: the current images, and the
 * images with the given filter parameters applied.
 */
public interface FilterHandler {
    List getImageInfoList();

    List applyFilters(List filters, ApplyOptions options);
}
