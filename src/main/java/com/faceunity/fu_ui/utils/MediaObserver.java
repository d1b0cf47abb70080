/*
 * Reacts to content changes according to kind: kinds 0 and 1 call
 * RecentMediaHelper.INSTANCE.syncMedia(), kind 2 increments MediaChangeCounter.count, and other
 * kinds only run the base behavior.
 */
package com.faceunity.fu_ui.utils;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.internal.measurement.MediaChangeCounter;

public final class MediaObserver extends ContentObserver {

    public final int kind;

    public MediaObserver(Handler handler, int kind) {
        super(handler);
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        switch (kind) {
            case 0:
                super.onChange(selfChange, uri);
                RecentMediaHelper.INSTANCE.syncMedia();
                break;

            case 1:
                super.onChange(selfChange, uri);
                RecentMediaHelper.INSTANCE.syncMedia();
                break;

            default:
                // The base onChange(boolean, Uri) delegates to onChange(boolean), so for kind 2 a
                // Uri-carrying notification still reaches the counter.
                super.onChange(selfChange, uri);
                break;
        }
    }

    @Override
    public void onChange(boolean selfChange) {

        switch (kind) {
            case 2:
                MediaChangeCounter.count.incrementAndGet();
                break;

            default:
                super.onChange(selfChange);
        }
    }
}
