/*
 * Listens for media-scan completion; onScanCompleted ignores its path and URI and does nothing.
 */
package com.fenvaro.lib.photos.editor.view;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String s, Uri uri) {
    }
}
