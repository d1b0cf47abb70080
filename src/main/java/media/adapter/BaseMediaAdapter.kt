/*
 * Base RecyclerView adapter for a gallery list of media items and section headers. Content lives
 * in one of two stores. On API level Q (29) it is the plain dataList, which submitList replaces
 * wholesale with a full refresh and a direct call to the change listener. On every other level it
 * is an AsyncListDiffer. currentList picks the store, and count, item, id and view-type lookups
 * all go through it. View types from getItemViewType map to layouts in createHolder, optionally
 * served first from a preload pool, and section headers can host a layout ad taken from
 * headerList.
 */
package media.adapter

import com.fenvaro.photos.gallery.simple.R
import items.ListItem
import items.SectionItem
import app.ads2.AdWrapper
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.AsyncListDiffer
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.GroupItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.PreloadScrollListener
import com.fenvaro.photos.gallery.simple.ui.media.ListChangeCallback
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.material.datepicker.TargetActionRunnable
import java.lang.ref.WeakReference
import makeup.sticker.ui.StickerDiffCallback
import listeners.MediaHolderListener
import holders.HeaderViewHolder
import holders.ImageViewHolder
import holders.MediaViewHolder
import holders.VideoViewHolder
import app.core2.TaggedHolder
import settings.SettingsHolder

/**
 * Subclasses supply holderListener; its select-mode flag decides view types, and its request
 * builder is read once during construction.
 */
abstract class BaseMediaAdapter(
    val inflater: LayoutInflater,
    val differListener: ListChangeCallback,
    open val holderListener: MediaHolderListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only while the adapter is attached, and null after detach.
     */
    var recyclerView: RecyclerView? = null
    val dataList = ArrayList<ListItem>()
    /**
     * Only the first entry is used, for section headers; an empty list or a null first entry
     * leaves headers unstyled and without an ad.
     */
    val headerList = ArrayList<AdWrapper?>()
    var enabled = true

    /**
     * On Q the differ is not used, and submitList notifies differListener itself instead.
     */
    val differ =
        AsyncListDiffer(this, StickerDiffCallback<ListItem>(22)).apply {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                addListListener(differListener)
            }
        }

    val requestManager: RequestBuilder<*>

    /**
     * When set, onCreateViewHolder asks this pool and its factory for holders instead of calling
     * createHolder directly.
     */
    var poolManager: PreloadScrollListener? = null
    var lastPosition = 0

    init {
        requestManager = holderListener.getRequestManager()
    }

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * Linear scan comparing ids, so a different object with the same id still matches; returns the
     * first match or -1.
     */
    fun indexOf(item: MediaItem): Int {
        currentList().run {
            for (i in indices) {
                val o = this[i]
                if (o is MediaItem && item.id == o.id) {
                    return i
                }
            }
        }
        return -1
    }

    fun currentList(): List<ListItem> {
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) dataList else differ.currentList
    }

    fun getItems(): List<ListItem> = currentList()

    final override fun getItemCount(): Int {
        return currentList().size
    }

    /**
     * Select mode gets its own view types (7 for image, 8 for video) because those holders inflate
     * a different checkbox layout in createHolder. Out-of-range positions give 0, for which
     * createHolder makes an empty placeholder holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ImageItem -> {
                if (holderListener.isSelectMode()) {
                    7
                } else {
                    6
                }
            }
            is VideoItem -> {
                if (holderListener.isSelectMode()) {
                    8
                } else {
                    5
                }
            }
            is SectionItem -> {
                4
            }
            else -> {
                0
            }
        }
    }

    /**
     * Only media and group items have stable ids; headers and out-of-range positions give -1.
     */
    final override fun getItemId(position: Int): Long {
        return when (val item = getItem(position)) {
            is MediaItem -> {
                item.id
            }
            is GroupItem -> {
                item.id
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Binding happens only when item type and holder type agree; a mismatched pair leaves the
     * holder as it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is MediaItem -> {
                if (holder is MediaViewHolder) {
                    holder.bind(item)
                }
            }
            is SectionItem -> {
                if (holder is HeaderViewHolder) {
                    val layoutAd = if (headerList.isNotEmpty()) headerList[0] else null
                    if (layoutAd != null) {
                        // Pick header text colours from the current theme
                        val context = holder.itemView.context
                        // Make sure a shared TaggedHolder exists, seeded with the saved theme (-1
                        // when unset), and point it at this context. Both branches leave instance
                        // set, which the !! read below relies on.
                        val current = TaggedHolder.instance
                        var textColor = Color.WHITE
                        if (current == null) {
                            val created = TaggedHolder('\u0000', 22)
                            created.themeMode =
                                SettingsHolder.getInstance(context).preferences.getInt("key_theme", -1)
                            created.contextRef = WeakReference(context)
                            TaggedHolder.instance = created
                        } else {
                            current.contextRef = WeakReference(context)
                        }
                        val isDark = TaggedHolder.instance!!.isNightMode()
                        // Dark theme keeps white text, light theme switches to black; the subtitle
                        // gets a translucent variant of the same colour.
                        if (!isDark) {
                            textColor = Color.BLACK
                        }
                        holder.titleView.setTextColor(textColor)
                        holder.summaryView.setTextColor(textColor)
                        holder.subtitleView.setTextColor(
                            Color.parseColor(if (isDark) "#7FFFFFFF" else "#7F000000")
                        )

                        // Make the ad area visible with wrapped height
                        val adContainer = holder.adContainer
                        // layoutParams may be null, in which case only the alpha changes.
                        adContainer.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        adContainer.alpha = 1.0f
                        val adLayout = holder.adLayout
                        adLayout.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        adLayout.alpha = 1.0f

                        // The ad is shown only when an application can be resolved from the
                        // context and at least one layout ad source exists.
                        val application =
                            com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(adContainer.context)
                        if (application != null) {
                            val adsHelper = AdsHelper.getInstance(application)
                            val sources = adsHelper.layoutAdSources
                            if (sources.isNotEmpty()) {
                                adsHelper.showLayoutAd(sources.listIterator(), layoutAd, adContainer)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val pool = poolManager
        if (pool != null) {
            // The preload flag is consumed by the first holder creation, so the scroll-position
            // check runs at most once until something re-enables it.
            if (pool.preloadEnabled) {
                pool.preloadEnabled = false
                if (parent is RecyclerView) {
                    pool.checkScrollPosition(parent)
                }
            }

            // Try to get a cached ViewHolder from the pool
            val holderPool = pool.viewHolderPools.get(viewType)
            if (holderPool != null && holderPool.count > 0) {
                // Pops from the end: with count 3, holders[2] is taken, count drops to 2 and
                // removeAt(2) removes that same slot.
                val holderToReuse = holderPool.holders[--holderPool.count]
                holderPool.holders.removeAt(holderPool.count)

                // Return the ViewHolder to be reused
                if (holderToReuse != null) {
                    return holderToReuse
                }
            }

            // If no ViewHolder is available in the pool, create a new one
            return pool.holderFactory.createHolder(parent, viewType)

        } else {
            return createHolder(parent, viewType)
        }
    }

    /**
     * 4 gives a section header, 5 and 8 give video holders (8 with the checkbox layout), 6 and 7
     * give image holders (7 with the checkbox layout), and any other type gets an empty View.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            4 -> {
                HeaderViewHolder(
                    inflater.inflate(R.layout.gallery_item_section_children, parent, false)
                )
            }
            5 -> {
                createVideoHolder(
                    inflater.inflate(R.layout.gallery_item_simple_video, parent, false)
                )
            }
            6, 7 -> {
                createImageHolder(
                    inflater.inflate(
                        if (viewType == 7) R.layout.gallery_item_simple_photo_check else R.layout.gallery_item_simple_photo,
                        parent,
                        false
                    )
                )
            }
            8 -> {
                createVideoHolder(
                    inflater.inflate(R.layout.gallery_item_simple_video_check, parent, false)
                )
            }
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    fun createVideoHolder(view: View): VideoViewHolder {
        return VideoViewHolder(view, holderListener)
    }

    fun createImageHolder(view: View): ImageViewHolder {
        return ImageViewHolder(view, holderListener)
    }


    /**
     * Marks every row changed without any structural change, so all visible holders are rebound.
     */
    fun notifyAllItems() {
        notifyItemRangeChanged(0, itemCount)
    }

    fun submitList(list: List<ListItem>?) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Snapshot the old contents before the backing list is replaced
            val oldList = ArrayList(currentList())
            dataList.clear()
            if (list != null) {
                dataList.addAll(list)
            }
            notifyDataSetChanged()

            // A null list is reported to the listener as empty.
            val newList = list ?: emptyList()
            differListener.onCurrentListChanged(oldList, newList)
        } else {
            differ.submitList(list, TargetActionRunnable(this, 16))
        }
    }

    /**
     * Out-of-range positions give null, which getItemViewType turns into 0 and getItemId into -1.
     */
    fun getItem(position: Int): ListItem? {
        return if (position < 0 || position >= currentList().size) null else currentList()[position]
    }

}
