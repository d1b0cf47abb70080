// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.components.filter;

import android.graphics.Bitmap;

import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

/** The filter editor of a photo: the photo's bitmap and its temporary file. */
public class TuEditFilterFragment extends TuFragment {
    private Bitmap image;
    private File tempFilePath;

    public Bitmap getImage() {
        return image;
    }

    public File getTempFilePath() {
        return tempFilePath;
    }
}
