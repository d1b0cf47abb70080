// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.core.utils.image;

/** Names the files saved to the album, through the app's delegate. */
public class AlbumHelper {
    private static AlbumHelperDelegate delegate;

    public interface AlbumHelperDelegate {
        String getAlbumFileName();
    }

    public static void setDelegate(AlbumHelperDelegate albumDelegate) {
        delegate = albumDelegate;
    }

    public static String getAlbumFileName() {
        return delegate != null ? delegate.getAlbumFileName() : "IMG_" + System.currentTimeMillis() + ".jpg";
    }
}
