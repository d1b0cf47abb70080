package util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

/**
 * The file behind a picked or captured media Uri: the path of a file Uri, else the _data path that
 * the content resolver gives for it, or null when it gives none.
 */
object UriPathResolver {
    fun getFilePath(context: Context, uri: Uri): String? =
        if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path else Ac.ContentPaths.queryDataPath(context, uri, null, null)
}
