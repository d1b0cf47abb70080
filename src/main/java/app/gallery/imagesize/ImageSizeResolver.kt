package app.gallery.imagesize

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.database.migrations.MediaDao
import tasks.BaseMediaTask

/**
 * Fills in the width and height of images that lack one of them: EXIF width and
 * length first, then the decoded bounds. Results are written to both the image rows and any
 * matching featured-image rows.
 */
class ImageSizeResolver(val mediaStore: MediaDao) : BaseMediaTask(4, 0.toByte()) {
    fun updateImageSizes(data: List<ImageItem>): List<ImageItem> {
        val reportImages = ArrayList<ImageItem>()
        val reportFeaturedImages = ArrayList<MediaItem>()
        for (item in data) {
            try {
                // Items that already have both values are left as they are and are not written
                // back.
                if ((item.width == 0) || (item.height == 0)) {
                    item.path?.also { imagePath ->
                        var featuredImage = 0
                        var index = 0
                        var rotation = 0
                        item.mimeType?.also { mimeType ->
                            if (ExifInterface.isSupportedMimeType(mimeType)) {
                                val eif = ExifInterface(imagePath)

                                // A missing tag gives 0. A non-numeric value throws, which skips
                                // this item through the catch below.
                                featuredImage = eif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)?.toInt() ?: 0
                                index = eif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)?.toInt() ?: 0
                                rotation = eif.rotationDegrees
                            }
                        }
                        // Fall back to the decoded image bounds when EXIF has no size
                        if ((featuredImage == 0) || (index == 0)) {
                            val options = BitmapFactory.Options()
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(imagePath, options)
                            // With inJustDecodeBounds no bitmap is kept. outWidth and outHeight
                            // stay non-positive when decoding fails, so the values are only taken
                            // when both are positive.
                            if (options.outWidth > 0 && options.outHeight > 0) {
                                featuredImage = options.outWidth
                                index = options.outHeight
                            }
                        }

                        // Width and height are swapped only when both values divided by 90 give an
                        // odd number. For example, 90 with 270 swaps, but 90 with 180 does not.
                        if (item.orientation / 90 % 2 != 0 && rotation / 90 % 2 != 0) {
                            item.height = featuredImage
                            item.width = index
                        }
                        else {
                            item.width = featuredImage
                            item.height = index
                        }
                        reportImages.add(item)

                        val featuredImageValue = mediaStore.findFeaturedImage(item.path)
                        if (null != featuredImageValue) {
                            featuredImageValue.width = item.width
                            featuredImageValue.height = item.height
                            reportFeaturedImages.add(featuredImageValue)
                        }
                    }
                }
            }
            catch (e: Exception) {
                // A failure skips only this item. Items finished before and after it are still
                // saved below.
                continue
            }
        }
        // Both writes run once after the loop, even when the lists are empty.
        mediaStore.replaceImages(reportImages)
        mediaStore.replaceFeaturedImages(reportFeaturedImages)

        // The items were changed in place, so the caller's list already carries the new values.
        return data
    }
}
