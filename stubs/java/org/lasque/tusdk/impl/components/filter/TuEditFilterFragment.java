// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.components.filter;

import org.lasque.tusdk.impl.components.TuImageEditFragment;

/** The filter editor of a photo, drawn on the layout's lsq_imageWrapView. */
public class TuEditFilterFragment extends TuImageEditFragment {
    public TuEditFilterFragment() {
        super("lsq_imageWrapView");
    }
}
