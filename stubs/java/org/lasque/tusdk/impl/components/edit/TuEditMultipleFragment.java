// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.impl.components.TuImageEditFragment;

/** The editor of several tools on one photo, drawn on the layout's lsq_imageView. */
public class TuEditMultipleFragment extends TuImageEditFragment {
    public TuEditMultipleFragment() {
        super("lsq_imageView");
    }
}
