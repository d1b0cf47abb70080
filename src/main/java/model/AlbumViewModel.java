/*
 * Reads the newest image from MediaStore when its handler gets message 1 and posts it to
 * latestItem; other messages are swallowed.
 */
package model;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/** The album's latest photo, read again from MediaStore on each message 1 to its handler. */
public class AlbumViewModel extends AndroidViewModel {
    public final MutableLiveData<AlbumItem> latestItem = new MutableLiveData<>();
    /**
     * Bound to the main looper, so readLatest may use setValue.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) readLatest();
        return true;
    });

    public AlbumViewModel(@NonNull Application application) {
        super(application);
    }

    private void readLatest() {
        try (Cursor cursor = getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC")) {
            // A null cursor or an empty result leaves latestItem unchanged; columns 0 and 1 follow
            // the projection order.
            if (cursor != null && cursor.moveToFirst()) latestItem.setValue(new AlbumItem(cursor.getLong(0), cursor.getString(1)));
        }
    }
}
