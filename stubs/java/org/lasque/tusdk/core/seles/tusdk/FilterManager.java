// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core.seles.tusdk;

/** The filter manager: filters are kept by their codes, which the camera option gives. */
public class FilterManager {
    private static final FilterManager shared = new FilterManager();

    public static FilterManager shared() {
        return shared;
    }

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }
}
