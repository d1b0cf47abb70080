package gallery.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.core2.TaggedHolder
import com.fenvaro.photos.gallery.data.bean.MediaItem
import items.ListItem
import items.SectionItem
import settings.SettingsHolder
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/** The gallery's helpers: event subscriptions, storage permissions, the theme config and file sizes. */
object GalleryUtils {
    // When the last "too many selected" toast was shown, so repeated taps don't stack toasts.
    @JvmStatic
    var lastToastTime = 0L

    /** Subscribes the screen to the gallery's events once, however often it is called. */
    @JvmStatic
    fun registerSubscriber(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    @JvmStatic
    fun unregisterSubscriber(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    /**
     * The shared theme config, made on first use with the stored "key_theme" (-1 when missing);
     * it then holds the context given.
     */
    @JvmStatic
    fun getSelectConfig(context: Context): TaggedHolder {
        val config = TaggedHolder.instance ?: TaggedHolder('\u0000', 22).also {
            it.themeMode = SettingsHolder.getInstance(context).preferences.getInt("key_theme", -1)
            TaggedHolder.instance = it
        }
        config.contextRef = WeakReference(context)
        return config
    }

    /**
     * Whether the app may read the photos and videos. From Android 14 the user may grant a chosen
     * few only: that counts when [allowPartial] is true.
     */
    @JvmStatic
    fun hasStoragePermission(context: Context, allowPartial: Boolean): Boolean {
        fun granted(permission: String) =
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return granted(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (granted(Manifest.permission.READ_MEDIA_IMAGES) && granted(Manifest.permission.READ_MEDIA_VIDEO)) return true
        return allowPartial && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            granted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
    }

    /** A byte count for people: "512 B", "3.4 KB", "2.1 MB", "1.0 GB". */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "$size B"
        var value = size / 1024.0
        for (unit in arrayOf("KB", "MB", "GB")) {
            if (value < 1024 || unit == "GB") return String.format(Locale.US, "%.1f %s", value, unit)
            value /= 1024
        }
        return "$size B"
    }

    /**
     * The media list with a section row (the header the media adapter shows with its ad) after
     * every [stepLength] full rows of [spanCount] items; none at the end of the list.
     */
    @JvmStatic
    fun insertTimeGroups(stepLength: Int, spanCount: Int, items: List<MediaItem>): ArrayList<ListItem> {
        val step = stepLength * spanCount
        val list = ArrayList<ListItem>()
        items.forEachIndexed { index, item ->
            list.add(item)
            if (step > 0 && (index + 1) % step == 0 && index + 1 < items.size) list.add(SectionItem((index + 1L) / step))
        }
        return list
    }
}
