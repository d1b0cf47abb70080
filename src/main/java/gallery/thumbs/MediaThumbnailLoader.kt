/*
 * Fills date-group label fields on gallery items. Modes 0–2 handle ImageItem and mode 3 or any
 * other value handles VideoItem. Modes 0 and 3 set the day label, 1 and 4 set the month label and
 * title, and 2 or other values set the year label. fillItems waits until busy is false and then
 * computes only labels still null, unless force is set. Afterwards it sets busy back to true and
 * force to false, so every call needs another thread to clear busy first.
 */
package gallery.thumbs

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import util.MediaFormat

class MediaThumbnailLoader(val mode: Int) {
    /**
     * Volatile, so the waiting thread sees another thread's write to busy.
     */
    @Volatile
    @JvmField var busy = true
    var force = false
    fun fillItems(data: ArrayList<*>){
        // Wait until another thread clears the busy flag
        while (busy){
            continue
        }
        when (mode){
            // The list cast is unchecked, so data must hold the item type that matches mode.
            0->for (item in data as ArrayList<ImageItem>){
                if (item.dayLabel==null||force){
                    item.dayLabel=MediaFormat.Companion.formatDay(item.timestamp)
                }
            }
            1->for (item in data as ArrayList<ImageItem>){
                // Each field is checked on its own. With mode 1, an item with monthLabel set and
                // monthTitle null gets only monthTitle filled, unless force is set.
                if (item.monthLabel==null||force){
                    item.monthLabel= MediaFormat.Companion.formatMonth(item.timestamp)
                }
                if (item.monthTitle==null||force){
                    item.monthTitle= MediaFormat.Companion.formatMonthTitle(item.timestamp)
                }
            }
            2->for (item in data as ArrayList<ImageItem>){
                if (item.yearLabel==null||force){
                    item.yearLabel=MediaFormat.Companion.formatYear(item.timestamp)
                }
            }
            3->for (item in data as ArrayList<VideoItem>){
                if (item.dayLabel==null||force){
                    item.dayLabel=MediaFormat.Companion.formatDay(item.timestamp)
                }
            }
            4->for (item in data as ArrayList<VideoItem>){
                if (item.monthLabel==null||force){
                    item.monthLabel= MediaFormat.Companion.formatMonth(item.timestamp)
                }
                if (item.monthTitle==null||force){
                    item.monthTitle= MediaFormat.Companion.formatMonthTitle(item.timestamp)
                }
            }
            else->for (item in data as ArrayList<VideoItem>){
                if (item.yearLabel==null||force){
                    item.yearLabel=MediaFormat.Companion.formatYear(item.timestamp)
                }
            }
        }
        busy=true
        // force lasts for one pass only.
        force=false
    }
}
