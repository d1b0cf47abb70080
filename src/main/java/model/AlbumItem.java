/*
 * Identifies an album photo by MediaStore id and path; equality needs both to match, and hashCode
 * uses the same pair.
 */
package model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Objects;

/** A photo of the album: its MediaStore row and file path. */
public class AlbumItem {
    public final long id;
    public final String path;

    public AlbumItem(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public Uri getUri() {
        // Appends the id to the external images URI, e.g. id 42 gives that URI followed by /42.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AlbumItem && ((AlbumItem) o).id == id && Objects.equals(((AlbumItem) o).path, path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path);
    }
}
