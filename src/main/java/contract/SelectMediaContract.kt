package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.IntentCompat
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaItem

/**
 * Opens the gallery's picker for a selector option and hands back the option's request code with
 * the picked items, at most the option's count (none when the pick is cancelled). Media type 3
 * asks for photos only, any other for photos and videos.
 */
class SelectMediaContract : ActivityResultContract<SelectorOption, Pair<Int, List<MediaItem>>>() {
    private var option: SelectorOption? = null

    override fun createIntent(context: Context, input: SelectorOption): Intent {
        option = input
        return Intent(context, CGallerySelectActivity::class.java)
            .setAction(Intent.ACTION_PICK)
            .setType(if (input.mediaType == 3) "image/*" else "*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.maxCount > 1)
            .putExtra("args-min-select-count", input.minCount) // the picker's next button waits for it
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, List<MediaItem>> {
        val requestCode = option?.requestCode ?: -1
        if (resultCode != Activity.RESULT_OK || intent == null) return Pair(requestCode, emptyList())
        val uris = IntentCompat.getParcelableArrayListExtra(intent, "key-select-uris", Uri::class.java).orEmpty()
        val paths = intent.getStringArrayListExtra("key-select-paths").orEmpty()
        val mimeTypes = intent.getStringArrayListExtra("key-select-mime-types").orEmpty()
        val items = paths.indices.map { MediaItem(uris[it], paths[it], mimeTypes[it]) }
        return Pair(requestCode, items.take(option?.maxCount ?: items.size))
    }
}
