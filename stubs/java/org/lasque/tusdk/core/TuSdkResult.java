// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core;

import java.io.File;

/** What a component hands back: the file of the taken photo. */
public class TuSdkResult {
    public File imageFile;
}
