package slideshow

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.MultiScreenCallback
import androidx.viewpager2.widget.ViewPager2
import app.input.SwitchRunnable
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * The detail screens' slideshow: every interval its runnable (SwitchRunnable, kind 11) moves the
 * pager on to the next item that the settings include, and stops at the end. While a video plays
 * the position is kept. The pages cross fade.
 */
class SlideController(
    val setting: SlideSetting,
    val viewPager: ViewPager2,
    val items: List<MediaItem>,
    val callback: MultiScreenCallback?
) {
    val handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = SwitchRunnable(this, 11)
    val interval: Long get() = setting.interval
    var playing = false
    var videoPlaying = false
    val effects = ArrayList<ViewPager2.PageTransformer>()

    val allIndexes: List<Int> get() = items.indices.toList()
    val imageIndexes: List<Int> get() = items.indices.filter { items[it] is ImageItem }
    val videoIndexes: List<Int> get() = items.indices.filter { items[it] is VideoItem }

    /** The pages' effect: a cross fade. */
    fun loadEffects() {
        effects.add(ViewPager2.PageTransformer { page: View, position: Float ->
            page.alpha = 1f - Math.abs(position).coerceAtMost(1f)
        })
        viewPager.setPageTransformer(effects[0])
    }

    /** The index after the current page's among indexes, back to the first after the last. */
    fun nextIndexIn(indexes: List<Int>): Int {
        if (indexes.isEmpty()) return -1
        return indexes.firstOrNull { it > viewPager.currentItem } ?: indexes[0]
    }

    fun stop() {
        playing = false
        handler.removeCallbacks(runnable)
        viewPager.setPageTransformer(null)
    }
}
