/*
 * One RecyclerView adapter serves three kinds of list, chosen once by the viewType given at
 * construction: mosaic thumbnails for TYPE_MOSAIC, tab icons for TYPE_MOSAIC_TAB and adjust-tool
 * rows for any other value. getItemCount, onCreateViewHolder and onBindViewHolder all switch on
 * that stored viewType, so every row of one adapter has the same holder type. The untyped fields
 * change meaning by mode: glideRequest holds a Glide RequestBuilder for mosaics but a ThemeStyle
 * for tabs, and borderColor holds a pixel size, a tint or the selected adjust row. Holders read
 * and write selectedPosition and previousPosition directly to move the highlight.
 */
package app.editor.adapter

import com.bumptech.glide.request.RequestOptions as h
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.image.holder.AdjustItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.AdjustViewHolder
import model.MosaicItem
import theme.ThemeStyle
import util.ShopUtils

class MosaicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @JvmField
    var previousPosition = 0;
    /**
     * selectedPosition is the highlighted row in mosaic and tab modes; binding shows the border or
     * the selected tint only at this index.
     */
    @JvmField
    var selectedPosition = 0;
    var context: Context? = null
    var items: ArrayList<Any>? = null
    lateinit var layoutInflater: LayoutInflater
    /**
     * MosaicViewHolder treats a non-null value as a MosaicFragment when a cell is tapped; when it
     * is null, a tap only moves the highlight.
     */
    @JvmField
    var glideRequestManager: Any? = null
    /**
     * In mosaic mode this is the RequestBuilder made by the second constructor. In tab mode
     * binding compares it with ThemeStyle.DEFAULT, so the owner stores a ThemeStyle here.
     */
    var glideRequest: Any? = null
    /**
     * After the second constructor this holds the selected mosaic size in pixels. Tab mode uses it
     * as a colour filter, and adjust mode compares it with the row position to find the selected
     * row.
     */
    var borderColor = 0;
    val viewType: Int

    /** The adjust layout's cell width: the adjust tool's name for previousPosition. */
    var margin: Int
        get() = previousPosition
        set(value) {
            previousPosition = value
        }

    /** The adjust tool (AdjustFragment) that a tapped adjust row is handed to. */
    var onItemClickAdapter: Any? = null

    /** The mosaic tool's names: who hears of a tapped cell (kept in glideRequestManager), the row selected before. */
    var listener: Any? by this::glideRequestManager
    var lastSelectedPosition: Int by this::previousPosition

    // The text tool sets these through setters, and its background row reads them as fields.
    fun setPreviousPosition(value: Int) { previousPosition = value }
    fun setSelectedPosition(value: Int) { selectedPosition = value }
    fun setGlideRequestManager(value: Any?) { glideRequestManager = value }

    /** Redraws the row at position after its item changed. */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * This constructor leaves context, items and layoutInflater unset. The owner must assign
     * layoutInflater before RecyclerView asks for a holder, or the lateinit access throws
     * UninitializedPropertyAccessException; until items is set, the count is 0.
     */
    constructor(viewType:Int){
        this.viewType=viewType
    }

    constructor(context: Context, requestManager: h?) {
        // Mosaic mode: viewType 0 equals TYPE_MOSAIC, and the list starts empty.
        this.viewType = 0
        this.context = context
        this.items = ArrayList()
        layoutInflater = LayoutInflater.from(context)
        borderColor = 12
        val dimensionPixelOffset = context.resources.getDimensionPixelOffset(R.dimen.mosaic_item_size)
        borderColor = context.resources.getDimensionPixelOffset(R.dimen.mosaic_item_size_selected)
        // The request builder is made only when options are passed. It loads Drawables at the
        // normal item size, shows the same resource while loading and on error, and then applies
        // the given options.
        glideRequest = if (requestManager != null) Glide.with(context).`as`(Drawable::class.java)
            .error(2131755518).placeholder(2131755518)
            .override(dimensionPixelOffset, dimensionPixelOffset).apply(requestManager) else null
    }
    /**
     * Copies only the download fields into the stored item, so the list keeps its own object. The
     * notify carries the download_progress id as a payload, but this class has no payload
     * overload, so the whole row rebinds. A null item, a null list or a position at or past the
     * end is ignored.
     */
    fun updateItem(item:MosaicItem?,position: Int){
        if(item!=null&&items!=null&&position<items!!.size){
            (items!![position] as MosaicItem).run {
                this.progress=item.progress
                this.downloadState=item.downloadState
                this.localPath=item.localPath
                this.status=item.status
                this@MosaicAdapter.notifyItemChanged(position, R.id.download_progress)
            }
        }
    }

    /**
     * Every branch returns the list size, or 0 when items is null.
     */
    override fun getItemCount(): Int{
        when (viewType) {
            TYPE_MOSAIC -> {
                return if (items != null && items!!.size > 0) {
                    items!!.size
                } else {
                    0
                }
            }
            TYPE_MOSAIC_TAB -> {
                return if (items != null) {
                    items!!.size
                } else {
                    0
                }
            }
            else -> return if(items!=null){
                items!!.size
            }else{
                0
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            TYPE_MOSAIC -> {
                val holder = viewHolder as MosaicViewHolder
                val items= items
                val borderIcon = holder.borderIcon
                if (items != null) {
                    val mosaicItem = items[position] as MosaicItem
                    val type = mosaicItem.status
                    // The remote address is the license manager's base URL plus images/ and the
                    // file name; for example, file a.png gives the base followed by images/a.png.
                    val url = license.LicenseManager.getBaseUrl() + "images/${mosaicItem.fileName}"
                    val requestBuilder = glideRequest as RequestBuilder<*>?
                    val downloadIcon = holder.downloadIcon
                    val downloadProgress = holder.downloadProgress
                    val imageView = holder.mosaicImage
                    when (type) {
                        // For statuses 0 and 2, a bundled resource id takes precedence. Otherwise
                        // the remote URL is loaded when a network is available, and the downloaded
                        // local file is loaded when it is not.
                        0, 2 -> {
                            if (mosaicItem.resId > 0) {
                                requestBuilder!!.load(mosaicItem.resId)
                                    .into(imageView)
                            } else {
                                if (ShopUtils.isNetworkAvailable(context)) {
                                    requestBuilder!!.load(url)
                                        .into(imageView)
                                } else {
                                    requestBuilder!!.load(mosaicItem.localPath)
                                        .into(imageView)
                                }
                            }
                            downloadIcon.visibility = View.GONE
                            downloadProgress.visibility = View.GONE
                        }
                        // 1: the item has not been downloaded yet
                        1 -> {

                            // The preview still loads from the URL and the download icon shows.
                            // The percentage text appears only while downloadState is 1; for
                            // example, progress 40 shows 40%.
                            requestBuilder!!.load(url)
                                .into(imageView)
                            downloadIcon.visibility = View.VISIBLE
                            if (mosaicItem.downloadState == 1) {
                                downloadProgress.visibility = View.VISIBLE
                                downloadProgress.text = mosaicItem.progress.toString() + "%"
                            } else {
                                downloadProgress.visibility = View.GONE
                            }
                        }
                        else -> {

                        }
                    }
                    if (position == selectedPosition) {
                        borderIcon.setVisibility(View.VISIBLE)
                    } else {
                        borderIcon.setVisibility(View.GONE)
                    }
                }
                if (position == selectedPosition) {
                    holder.borderIcon.setVisibility(View.VISIBLE)
                } else {
                    holder.borderIcon.setVisibility(View.GONE)
                }
            }
            TYPE_MOSAIC_TAB -> {
                val holder = viewHolder as SegmentViewHolder
                // Tab items are drawable resource ids stored as Int.
                holder.iconView.setBackgroundResource((items!![position] as Int).toInt())
                // For a non-default theme the tab background is tinted: the selected tab with a
                // fixed colour resource and the others with borderColor. The default theme relies
                // on the view's selected state instead.
                if((glideRequest as ThemeStyle?)!=ThemeStyle.DEFAULT) {
                    val drawable: Drawable? = holder.iconView.background
                    if(drawable!=null) {
                        if (position == selectedPosition) {
                            drawable.setColorFilter((context as FragmentActivity).resources.getColor(2131100006),android.graphics.PorterDuff.Mode.SRC_ATOP)
                        }else{
                            drawable.setColorFilter(borderColor,android.graphics.PorterDuff.Mode.SRC_ATOP)
                        }
                    }
                }else{
                    holder.iconView.isSelected=position == selectedPosition
                }
            }
            else -> {
                val holder = viewHolder as AdjustViewHolder
                val adjustItem: AdjustItem = items!![position] as AdjustItem
                val itemType = AdjustViewHolder.itemType
                val name = adjustItem.nameRes
                holder.titleView.setText(name)
                // An adjust row counts as selected when its position equals the adapter's
                // borderColor, so the owner stores the chosen adjust index there.
                if (position == holder.adapter.borderColor) {
                    holder.progressView.setSelect(true)
                    holder.titleView.setTextColor(holder.adapter.context!!.resources.getColor(R.color.color_avic))
                } else {
                    holder.progressView.setSelect(false)
                    holder.titleView.setTextColor(holder.adapter.context!!.resources.getColor(R.color.colorGray15))
                }
                holder.progressView.setResource(adjustItem.iconRes)
                // Progress is shown on a scale from 0 to 100.
                holder.progressView.setMaxValue(100)
                holder.progressView.setProgressValue(adjustItem.progress)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The switch uses this.viewType rather than the parameter, because getItemViewType is not
        // overridden and the parameter is therefore always 0.
        when (this.viewType) {
            TYPE_MOSAIC -> return MosaicViewHolder(this,layoutInflater.inflate(R.layout.item_mosaic,viewGroup,false))
            TYPE_MOSAIC_TAB -> return SegmentViewHolder(this,layoutInflater.inflate(R.layout.item_segment2,viewGroup,false))
            else -> {
                val view = layoutInflater.inflate(R.layout.item_adjust_v2, viewGroup, false)
                // Setting the width needs the root to have layoutParams, which inflating with a
                // parent and attachToRoot false provides.
                view.layoutParams.width = previousPosition
                return AdjustViewHolder(this, view)
            }
        }
    }

    companion object{
        @JvmField
        val TYPE_MOSAIC=0
        @JvmField
        val TYPE_MOSAIC_TAB=1
    }
}
