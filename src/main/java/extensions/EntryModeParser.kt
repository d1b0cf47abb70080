package extensions

import android.content.Intent
import com.fenvaro.ai.images.data.model.DetailEntryMode
import com.fenvaro.ai.images.data.model.EnhanceType

/**
 * Reads the AI detail screen's entry mode back from the extras that its launcher writes: an
 * "action_id" of a known enhance mode opens that mode, anything else the category image.
 */
object EntryModeParser {
    fun parse(intent: Intent, defaultTitle: String): DetailEntryMode {
        val title = intent.getStringExtra("image_title") ?: defaultTitle
        val enhanceType = EnhanceType.entries.firstOrNull { it.id == intent.getIntExtra("action_id", -1) }
        return if (enhanceType != null) {
            DetailEntryMode.Enhance(title, enhanceType)
        } else {
            DetailEntryMode.CategoryImage(
                title,
                intent.getLongExtra("category_id", -1L),
                intent.getLongExtra("image_id", -1L)
            )
        }
    }
}
