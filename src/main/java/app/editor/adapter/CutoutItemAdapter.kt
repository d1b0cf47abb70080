/*
 * Serves one of two cell kinds for the whole list, fixed by the constructor used: the no-argument
 * constructor sets viewType 0 for cutout background thumbnails, and the Context constructor sets 1
 * for text title rows. onCreateViewHolder and onBindViewHolder both branch on this field, not on
 * the per-item type RecyclerView passes in. Selection is shared with the holders through
 * selectedPosition and previousPosition. The holders update these before calling
 * notifyItemChanged, and binding only reads selectedPosition to draw the check mark or the
 * highlighted title color. items holds CutoutBackground objects for kind 0 and string resource IDs
 * for kind 1.
 */
package app.editor.adapter

import com.fenvaro.lib.photos.editor.R
import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import app.download.CutoutBackground

class CutoutItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var layoutInflater: LayoutInflater? = null
    /**
     * onBindViewHolder casts this to RequestBuilder for kind 0, so it has to be set before the
     * first thumbnail binds.
     */
    var requestManager: Any? = null
    /**
     * Typed as Any because its readers cast it differently: CutoutBackgroundHolder casts it to
     * CutoutBackgroundFragment, while title binding casts it to Context to resolve colors.
     */
    var context: Any? = null
    val viewType: Int
    var items: ArrayList<Any>? = null
    /**
     * When false, CutoutBackgroundHolder ignores taps and title rows are bound with their text
     * disabled.
     */
    var enabled = false
    /**
     * Starts at 0, so the first item shows as selected until a tap moves it.
     */
    var selectedPosition = 0
    var previousPosition = 0
    var itemWidth = 0

    /** requestManager under the names the tools set it by: the background cells' Glide request, the title rows' listener; radius, the cells' corner radius. */
    var requestBuilder: Any?
        get() = requestManager
        set(value) { requestManager = value }
    var listener: Any?
        get() = requestManager
        set(value) { requestManager = value }
    var radius = 0

    constructor() : super() {
        viewType = 0
    }

    constructor(context: Context, enabled: Boolean) : super() {
        viewType = 1
        this.context = context
        this.enabled = enabled
        items = ArrayList()
        layoutInflater = LayoutInflater.from(context)
        context.resources.getDimensionPixelOffset(R.dimen.qb_px_36)
        context.resources.getDimensionPixelOffset(R.dimen.qb_px_48)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        // A quarter of the screen width; for example, a 1080 px wide display gives 270 px per
        // item.
        itemWidth = metrics.widthPixels / 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CutoutBackgroundHolder(this, layoutInflater!!.inflate(R.layout.item_ins_style_lay, parent, false))
            else -> AdapterTitleViewHolder(this, layoutInflater!!.inflate(R.layout.adapter_title_lay, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val backgroundHolder = holder as CutoutBackgroundHolder
                // A position of -1 is skipped, which leaves the cell as it was.
                if (position != -1) {
                    val background = items!![position] as CutoutBackground
                    val status = background.status
                    // The CDN path is used when it is non-empty, and the download path otherwise.
                    // Either one follows the license base URL and "photolib/"; for example, a
                    // cdnPath of "bg/a.jpg" loads base + "photolib/bg/a.jpg".
                    val path = if (!TextUtils.isEmpty(background.cdnPath))
                        license.LicenseManager.getBaseUrl() + "photolib/${background.cdnPath}"
                    else license.LicenseManager.getBaseUrl() + "photolib/${background.downloadPath}"
                    (requestManager as RequestBuilder<*>).load(path).into(backgroundHolder.imageView)
                    val download = backgroundHolder.downloadIcon
                    val txt = backgroundHolder.progressText
                    // Status 1 shows the download icon, and the percent text appears only while
                    // downloadState is 1; for example, a progress of 42 shows "42%". Any other
                    // status hides both views.
                    if (status == 1) {
                        download.visibility = View.VISIBLE
                        if (background.downloadState == 1) {
                            txt.visibility = View.VISIBLE
                            txt.text = "${background.progress}%"
                        } else {
                            txt.visibility = View.GONE
                        }
                    } else {
                        download.visibility = View.GONE
                        txt.visibility = View.GONE
                    }
                    // Visibility is set in both branches because recycled holders would otherwise
                    // keep the previous row's check mark.
                    if (position == selectedPosition) backgroundHolder.selectedIndicator.visibility = View.VISIBLE
                    else backgroundHolder.selectedIndicator.visibility = View.GONE
                }
            }
            else -> {
                val titleHolder = holder as AdapterTitleViewHolder
                val list = items
                if (list != null) {
                    // Each title item is a Number that is turned into an Int and passed to setText
                    // as a string resource ID.
                    val item = list[position] as Number
                    val titleRes = item.toInt()
                    val tv = titleHolder.title
                    tv.setText(titleRes)
                    if (!enabled) {
                        tv.isEnabled = false
                    }
                    // The title color marks the selected row, and both colors are set explicitly
                    // for the same recycling reason.
                    if (position == selectedPosition) tv.setTextColor((context as Context).getColor(R.color.qb_textcolor_assist))
                    else tv.setTextColor((context as Context).getColor(R.color.qb_textcolor_unpress))
                }
            }
        }
    }

    /**
     * Both kinds report the list size, or 0 when items is null.
     */
    override fun getItemCount(): Int = when (viewType) {
        0 -> if (items != null) items!!.size else 0
        else -> if (items?.size ?: 0 > 0) items!!.size else 0
    }
}
