/*
 * Tracks the newest photo or video in the album directory named by pictureSaveDir and publishes it
 * through recentlyUriData. findLatestMediaUri queries MediaStore images and videos in that
 * directory and takes the top row of each under the shared sort order. It returns the newer of the
 * two, or the placeholder imagesUri when nothing is found. updateRecentUri decides whether a
 * candidate replaces the current uri: the old one is kept while it is readable, not trashed, from
 * the same directory and not older. context, resolver and uriMatcher must be assigned before
 * either method runs, and syncMediaHandler before syncMedia.
 */
package com.faceunity.fu_ui.utils

import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Files
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import media.MediaSyncTask
import app.messaging.TypedHandler
import permissions.PermissionManager

object RecentMediaHelper {
    /**
     * 相册中最新图片的地址
     */
    @Volatile
    var recentlyUri: Uri? = null
        private set

    // 如果系统相册中没有一个媒体文件，muri传递的是此uri
    val imagesUri: Uri = Uri.parse("content://media/external/images/media/-1")

    /**
     * It is updated with postValue, so updateRecentUri may run on any thread, and observers
     * receive only the latest value.
     */
    val recentlyUriData = MutableLiveData<Uri?>()

    // 最新图片对应的相册目录
    var pictureSaveDir: String? = null

    // 同步媒体的handler
    lateinit var syncMediaHandler: TypedHandler

    const val codeImages = 1
    /**
     * updateRecentUri compares uriMatcher results against this code and codeVideoItem to ignore
     * single-item uris.
     */
    const val codeImageItem = 2
    const val codeVideos = 3
    const val codeVideoItem = 4
    private const val codeImagesTrashed = 5
    private const val codeVideosTrashed = 6
    // The item uris (a row of each volume's images or video), as MyApplication's matcher names them.
    const val imageIdCode = 7
    const val imagePrimaryIdCode = 8
    const val videoIdCode = 9
    const val videoPrimaryIdCode = 10

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    lateinit var context: Context
    lateinit var resolver: ContentResolver
    lateinit var uriMatcher: UriMatcher

    /**
     * Holds the directory that was in effect when recentlyUri was last set. updateRecentUri
     * compares it with pictureSaveDir to detect a change of directory.
     */
    private var cacheSaveDir: String? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        .toString() + "/Camera"

    val ascSortOrder = MediaObserver(null, 0)
    val descSortOrder = MediaObserver(null, 1)

    /**
     * The column order matters: the queries read _ID with getInt(0), DATE_TAKEN with getLong(1)
     * and DATE_MODIFIED with getLong(2).
     */
    private val projection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATE_TAKEN,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.DATA
    )
    /**
     * Rows are ordered by datetaken when it is positive. Otherwise date_modified is multiplied by
     * a power of ten chosen from its digit count, which lifts it to the 13-digit scale. For
     * example, 1500000000 falls in the 1000000000 band and becomes 1500000000000. Values of
     * 1000000000000 or more, and values below 10, are left unchanged. Ties are broken by the
     * larger _id.
     */
    private val sortOrder =
        " case when datetaken > 0 then datetaken else (case when (date_modified >= 10 and date_modified < 100) then date_modified * 100000000000" +
                "       when (date_modified >= 100 and date_modified < 1000) then date_modified * 10000000000" +
                "       when (date_modified >= 1000 and date_modified < 10000) then date_modified * 1000000000" +
                "       when (date_modified >= 10000 and date_modified < 100000) then date_modified * 100000000" +
                "       when (date_modified >= 100000 and date_modified < 1000000) then date_modified * 10000000" +
                "       when (date_modified >= 1000000 and date_modified < 10000000) then date_modified * 1000000" +
                "       when (date_modified >= 10000000 and date_modified < 100000000) then date_modified * 100000" +
                "       when (date_modified >= 100000000 and date_modified < 1000000000) then date_modified * 10000" +
                "       when (date_modified >= 1000000000 and date_modified < 10000000000) then date_modified * 1000" +
                "       when (date_modified >= 10000000000 and date_modified < 100000000000) then date_modified * 100" +
                "       when (date_modified >= 100000000000 and date_modified < 1000000000000) then date_modified * 10" +
                "       else date_modified end)   end  " +
                "desc " +
                ",_id desc"

    @Synchronized
    fun updateRecentUri(newRecentlyUri: Uri) {
        if (recentlyUri != null) {
            val cacheRecentlyUri = recentlyUri
            val recentlySaveDir = cacheSaveDir
                Log.e(
                    "MediaSaveViewModel2",
                    "mCacheRecentlyUri=$cacheRecentlyUri  recentlyUri=$newRecentlyUri  mCacheRecentlySaveDir=$recentlySaveDir  mPictureSaveDir=$pictureSaveDir"
                )

        }

        // 单个媒体项的uri不作为最新uri
        if (uriMatcher.match(newRecentlyUri) == codeImageItem
            || uriMatcher.match(newRecentlyUri) == codeVideoItem
        ) {
            return
        }
        // When recentlyUri is null or the placeholder, the checks are skipped and the candidate
        // always replaces it.
        if (recentlyUri != null && recentlyUri != imagesUri) {
            var isAvailable = true
            // Opening the uri for reading tests whether it still exists and is accessible. A null
            // descriptor or any exception marks it unavailable, which forces the replacement.
            try {
                val afd = resolver.openAssetFileDescriptor(recentlyUri!!, "r")
                if (afd == null) {
                    isAvailable = false
                } else {
                    afd.close()
                }
            } catch (ex: Exception) {
                isAvailable = false
            }
            // 与cacheRecentlySaveDir一样 且 不在垃圾桶里 且 比newRecentlyUri对应的封面新
            if (isAvailable && (cacheSaveDir == null || cacheSaveDir == pictureSaveDir)
                && !recentlyUri.isTrashed() && !isNewerThanRecent(newRecentlyUri)
            ) {
                return
            }
            // else 更新 recentlyUriLiveData
        }
        // The directory is recorded together with the uri, so the next comparison knows which
        // directory the current uri came from.
        cacheSaveDir = pictureSaveDir
        recentlyUri = newRecentlyUri
        recentlyUriData.postValue(recentlyUri)
    }

    /**
     * 查询保存目录中最新媒体的uri，未授权时返回 null
     */
    fun findLatestMediaUri(): Uri? {
        val muri: Uri?
        var hasPermission = 0
        // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only when
        // every listed permission is granted. For example, two permissions with one denied give -1
        // and the method returns null. An empty list gives 0, which counts as granted.
        for (permission in PermissionManager.permissionList) {
            hasPermission += ContextCompat.checkSelfPermission(context, permission)
        }
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            muri = null
        } else {
            // With no save directory known, the method returns the placeholder instead of
            // querying.
            if (pictureSaveDir != null) {
                var id = 0
                var dateTaken = 0L
                var dateModified = 0L
                var hasImage = false
                var uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                // On Q and lower, rows are filtered by bucket only. Newer versions also require
                // IS_TRASHED = 0, so items in the recycle bin are excluded.
                val where =
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) MediaStore.Images.Media.BUCKET_ID + " LIKE ?"
                    else MediaStore.MediaColumns.BUCKET_ID + " LIKE ? AND "+ Files.FileColumns.IS_TRASHED + " = ?"
                // BUCKET_ID is the hash of the lowercased directory path. Without a wildcard, LIKE
                // matches only that exact id.
                val arguments = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) arrayOf(
                    lowerCaseHash(
                        pictureSaveDir!!
                    ).toString()
                ) else arrayOf(
                    lowerCaseHash(pictureSaveDir!!).toString(),
                    "0"// 非回收站
                )
                resolver.query(
                    uri, projection, where, arguments, sortOrder
                )?.use {
                    // Only the first row is read; under sortOrder it is the newest item in the
                    // bucket.
                    if (it.moveToFirst()) {
                        id = it.getInt(0)
                        dateTaken = it.getLong(1)
                        dateModified = it.getLong(2)
                        hasImage = true
                    }
                }
                var vId = 0
                var vDateTaken = 0L
                var vDateModified = 0L
                var hasVideo = false
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val vWhere =
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) MediaStore.Video.Media.BUCKET_ID + " LIKE ?"
                    else MediaStore.Video.Media.BUCKET_ID + " LIKE ? AND " + Files.FileColumns.IS_TRASHED + " = ?"
                val vArguments = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) arrayOf(
                    lowerCaseHash(
                        pictureSaveDir!!
                    ).toString()
                ) else arrayOf(
                    lowerCaseHash(pictureSaveDir!!).toString(),
                    "0"
                )
                resolver.query(
                    uri, projection, vWhere, vArguments, sortOrder
                )?.use {
                    if (it.moveToFirst()) {
                        vId = it.getInt(0)
                        vDateTaken = it.getLong(1)
                        vDateModified = it.getLong(2)
                        hasVideo = true
                    }
                }
                // When both dateTaken values are positive, the larger one wins; if they are equal,
                // the larger id wins, and the image is chosen when the ids are equal too.
                // Otherwise the raw dateModified values are compared and the image wins a tie. For
                // example, dateTaken 5000 against vDateTaken 4000 picks the image, while an image
                // with dateTaken 0 falls back to the dateModified comparison.
                muri = if (hasImage && hasVideo) {
                    if (dateTaken > 0L && vDateTaken > 0L) {
                        //都HasValue
                        if (dateTaken > vDateTaken) Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id.toString()
                        ) else if (dateTaken < vDateTaken) Uri.withAppendedPath(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            vId.toString()
                        ) else if (id >= vId) Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id.toString()
                        ) else Uri.withAppendedPath(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            vId.toString()
                        )
                    } else {
                        if (dateModified >= vDateModified) Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id.toString()
                        ) else Uri.withAppendedPath(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            vId.toString()
                        )
                    }
                } else if (hasImage) {
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toString())
                } else if (hasVideo) {
                    Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, vId.toString())
                } else {
                    // Neither query returned a row, so the placeholder is returned.
                    imagesUri
                }
            } else {
                muri = imagesUri
            }
        }
        return muri
    }

    /**
     * Returns true when the candidate is the placeholder. Otherwise both uris are queried, and a
     * missing row leaves its values at 0. The dateTaken values decide when both are positive and
     * different; otherwise the candidate must have a strictly larger dateModified, so equal values
     * give false. recentlyUri must be non-null here. Any exception is swallowed and gives false,
     * which keeps the current uri.
     */
    private fun isNewerThanRecent(newRecentlyUri: Uri):Boolean{
        try {
            if (newRecentlyUri == imagesUri) return true
            var cacheRecentlyDateTaken = 0L
            var cacheRecentlyDateModify = 0L
            var recentlyDateTaken = 0L
            var recentlyDateModify = 0L
            context.contentResolver.query(
                recentlyUri!!,
                arrayOf(
                    MediaStore.MediaColumns.DATE_TAKEN,
                    MediaStore.MediaColumns.DATE_MODIFIED
                ),
                null,
                null,
                null
            )?.use {
                if (it.moveToNext()) {
                    cacheRecentlyDateTaken = it.getLong(0)
                    cacheRecentlyDateModify = it.getLong(1)
                }
            }

            context.contentResolver.query(
                newRecentlyUri,
                arrayOf(
                    MediaStore.MediaColumns.DATE_TAKEN,
                    MediaStore.MediaColumns.DATE_MODIFIED
                ),
                null,
                null,
                null
            )?.use {
                if (it.moveToNext()) {
                    recentlyDateTaken = it.getLong(0)
                    recentlyDateModify = it.getLong(1)
                }
            }
            Log.e(
                "MediaSaveViewModel2",
                "cacheRecentlyDateTaken=$cacheRecentlyDateTaken  recentlyDateTaken=$recentlyDateTaken  cacheRecentlyDateModify=$cacheRecentlyDateModify  recentlyDateModify=$recentlyDateModify"
            )
            return if (cacheRecentlyDateTaken > 0L && recentlyDateTaken > 0L && cacheRecentlyDateTaken != recentlyDateTaken) {
                cacheRecentlyDateTaken < recentlyDateTaken
            } else {
                cacheRecentlyDateModify < recentlyDateModify
            }
        }catch (ex: Exception){
        }
        return false
    }

    private fun lowerCaseHash(s: String): Int {
        // Locale.ROOT keeps the lowercasing the same on every device locale, so the hash matches
        // the bucket id that MediaStore stores.
        return s.lowercase(Locale.ROOT).hashCode()
    }

    private fun Uri?.isTrashed(): Boolean {
        // Returns false for a null uri and on Q or lower, where the IS_TRASHED column is not
        // queried. Otherwise the uri is trashed when its first row has IS_TRASHED equal to 1.
        return this != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && context.contentResolver.query(
            this, arrayOf(
                Files.FileColumns.IS_TRASHED
            ), null, null, null
        )!!.use {
            if (it.moveToNext())
                it.getInt(0) == 1
            else
                false
        }
    }

    /**
     * Clears every pending callback and message first, so earlier queued sync requests are
     * dropped. Then it queues a what=1 message carrying MediaSyncTask(2), followed by an empty
     * what=2 message. The handler receives them in that order.
     */
    fun syncMedia() {
        // 清空所有的 Handler 信息
        syncMediaHandler.removeCallbacksAndMessages(null)
        // 在进行媒体文件同步
        syncMediaHandler.obtainMessage(1, MediaSyncTask(2))
            .sendToTarget()
        syncMediaHandler.sendEmptyMessage(2)
    }
}
