/*
 * Orders pairs of objects for sorting, using a single compare method that branches on the kind
 * fixed at construction. Each branch casts both arguments to the one type its kind expects and
 * compares a single key, so a list must hold only that type or compare throws ClassCastException.
 * A negative result puts p0 first. Several branches pass p1's key before p0's, which reverses the
 * order into descending. Kinds 0 to 24 each have their own branch, and any other value orders
 * OrderedItem elements.
 */
package app.sort

import android.view.View
import androidx.core.view.ViewCompat
import kotlin.checkNotNull
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.promotion.statistics.po.QueryEvent
import androidx.media3.common.Format
import com.google.android.gms.location.ActivityTransition
import comparison.LicenseManager
import ordered.OrderedItem
import positioned.PositionedItem
import ranking.RankedItem
import java.io.File
import java.lang.reflect.Method
import java.util.Comparator
import kotlin.reflect.KCallable

/** Comparator whose ordering is selected by [kind]. */
class MultiComparator(
    val kind: Int
) : Comparator<Any> {

    override fun compare(p0: Any?, p1: Any?): Int {

        when (kind) {
            0 -> {
                // most recently modified first
                val modified0 = (p0 as File).lastModified()
                val modified1 = (p1 as File).lastModified()
                // Example: modified0 = 2000 and modified1 = 1000 returns -1, so the newer file p0
                // comes first. File.lastModified returns 0 for a missing file, so missing files
                // sort after existing ones.
                return if (modified0 < modified1) 1 else if (modified0 > modified1) -1 else 0
            }

            1 -> {
                // larger value first, equal or unordered values compare as 0
                val value0 = ViewCompat.getZ(p0 as View)
                val value1 = ViewCompat.getZ(p1 as View)
                return if (value0 > value1) -1 else if (value0 < value1) 1 else 0
            }

            // Ascending by activity type, with ties broken by ascending transition type.
            2 -> {
                val transition = p0 as ActivityTransition?
                val transition1 = p1 as ActivityTransition?
                checkNotNull(transition)
                // checkNotNull throws IllegalStateException when either transition is null, so the
                // later !! cannot fail. Example: activity types 3 and 3 with transition types 0
                // and 1 return -1.
                checkNotNull(transition1)
                val c = transition!!.activityType
                val c1 = transition1!!.activityType
                return if (c != c1) {
                    if (c < c1) -1 else 1
                } else if (transition.transitionType == transition1.transitionType) {
                    0
                } else if (transition.transitionType < transition1.transitionType) {
                    -1
                } else {
                    1
                }
            }

            3 -> {
                // Descending by bitrate, because p1 is subtracted from p0.
                return (p1 as Format).bitrate - (p0 as Format).bitrate
            }

            4 -> {
                // Ascending by rank: rank 2 against rank 5 returns -3, so p0 comes first.
                return (p0 as RankedItem).rank - (p1 as RankedItem).rank
            }

            5 -> {
                return (p0 as Long).compareTo(p1 as Long)
            }

            // Descending by sortLabel, since item1 is compared against item. An item without a
            // label, or a null item, sorts last.
            6 -> {
                val item = p0 as MediaItem?
                val item1 = p1 as MediaItem?
                return LicenseManager.compareNullable(item1?.sortLabel, item?.sortLabel)
            }

            7 -> {
                // The arguments go to compareWith in swapped order, so the result is item1
                // compared against item. When either item is null the branch returns -1, placing
                // p0 first whichever one is null.
                val item = p0 as MediaItem?
                val item1 = p1 as MediaItem?
                return if (item1 != null && item != null) item1.compareWith(item) else -1
            }

            8 -> {
                // Ascending by the first element of each array. An empty array throws
                // ArrayIndexOutOfBoundsException.
                return (p0 as IntArray)[0] - (p1 as IntArray)[0]
            }

            // Kinds 9 through 14 give the same ordering, passing p1's primarySortKey first to
            // reverse compareNullable's order. Kind 15 passes the keys in their given order
            // instead.
            9 -> {
                return LicenseManager.compareNullable(
                    (p1 as AlbumItem).primarySortKey,
                    (p0 as AlbumItem).primarySortKey
                )
            }

            10 -> {
                return LicenseManager.compareNullable(
                    (p1 as AlbumItem).primarySortKey,
                    (p0 as AlbumItem).primarySortKey
                )
            }

            11 -> {
                return LicenseManager.compareNullable(
                    (p1 as AlbumItem).primarySortKey,
                    (p0 as AlbumItem).primarySortKey
                )
            }

            12 -> {
                return LicenseManager.compareNullable(
                    (p1 as AlbumItem).primarySortKey,
                    (p0 as AlbumItem).primarySortKey
                )
            }

            13 -> {
                return LicenseManager.compareNullable(
                    (p1 as AlbumItem).primarySortKey,
                    (p0 as AlbumItem).primarySortKey
                )
            }

            14 -> {
                return LicenseManager.compareNullable(
                    (p1 as AlbumItem).primarySortKey,
                    (p0 as AlbumItem).primarySortKey
                )
            }

            15 -> {
                return LicenseManager.compareNullable(
                    (p0 as AlbumItem).primarySortKey,
                    (p1 as AlbumItem).primarySortKey
                )
            }

            // Kinds 16 and 17 pass p0 first, so they follow compareNullable's order on the
            // secondary and tertiary keys.
            16 -> {
                return LicenseManager.compareNullable(
                    (p0 as AlbumItem).secondarySortKey,
                    (p1 as AlbumItem).secondarySortKey
                )
            }

            17 -> {
                return LicenseManager.compareNullable(
                    (p0 as AlbumItem).tertiarySortKey,
                    (p1 as AlbumItem).tertiarySortKey
                )
            }

            18 -> {
                return LicenseManager.compareNullable(
                    (p1 as QueryEvent).value,
                    (p0 as QueryEvent).value
                )
            }

            19 -> {
                // Ascending by top edge: a top of 40 against a top of 100 returns -60.
                return (p0 as View).getTop() - (p1 as View).getTop()
            }

            20 -> {
                // Kinds 20 and 21 both use the natural ordering, so each element must be
                // Comparable with the other.
                return (p0 as Comparable<Any?>).compareTo(
                    p1 as Comparable<Any?>
                )
            }

            21 -> {
                return (p0 as Comparable<Any?>).compareTo(
                    p1 as Comparable<Any?>
                )
            }

            22 -> {
                return LicenseManager.compareNullable(
                    (p0 as Method).getName(),
                    (p1 as Method).getName()
                )
            }

            23 -> {
                return LicenseManager.compareNullable(
                    (p0 as KCallable<*>).name,
                    (p1 as KCallable<*>).name
                )
            }

            24 -> {
                // Ascending by x: x 10 against x 4 returns 6, so p1 comes first.
                return (p0 as PositionedItem).x - (p1 as PositionedItem).x
            }

            else -> {
                // Any kind outside 0 to 24, including negative values, orders by OrderedItem.order
                // ascending.
                return (p0 as OrderedItem).order
                    .compareTo((p1 as OrderedItem).order)
            }
        }
    }
}
