/*
 * One RecyclerView adapter serves four unrelated lists, and `kind`, fixed by the constructor,
 * picks which one: 0 for filter thumbnails, 1 for editor layers, 2 for player option rows, and any
 * other value for sticker images. The untyped fields holder, list, loader and playerControl hold
 * different objects per kind. Every override switches on kind and casts them back, so a field
 * whose content does not match kind fails with ClassCastException when the adapter is counted,
 * creates a view or binds.
 */
package Ad

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.facebook.appevents.j_2
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.RecyclerView
import app.editor.layer.ShapeEffect
import filters.FilterItem
import app.editor.adapter.EditorItemClickListener
import app.editor.adapter.LayerViewHolder
import app.image.holder.BitmapEntry
import net.fenvaro.android.xmlparser.gift.GiftConfig
import androidx.media3.common.Player as ExtendedPlayer
import settings.OptionViewHolder
import model.EditorStickerItem
import app.sticker.ui.EditorStickerHolder
import thumbnails.ThumbnailLoader
import java.lang.ref.WeakReference

class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by getItemCount, getItemId, onCreateViewHolder and onBindViewHolder; every value other
     * than 0, 1 and 2 takes their else branch.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the Context (kind 0), the activity (kind 1), the title array (kind 2) or the list of
     * sticker items (else branch).
     */
    @JvmField
    var holder: Any? = null
    /**
     * Holds the filter items (kind 0), the bitmap entries (kind 1), the subtitle array (kind 2) or
     * the LayoutInflater used by the else branch.
     */
    @JvmField
    var list: Any? = null

    /**
     * Only kind is set here, so holder and list must be assigned before views are created; until
     * holder is set, getItemCount returns 0.
     */
    constructor() : super() {
        this.kind = 3
    }

    constructor(
        photoEditorActivity: PhotoEditorActivity,
        arrayList: ArrayList<BitmapEntry?>
    ) : super() {
        this.kind = 1

        this.holder = photoEditorActivity
        this.list = arrayList
        // Kept in loader so onCreateViewHolder can inflate kind 1 rows without a new lookup.
        this.loader = LayoutInflater.from(photoEditorActivity)
    }

    constructor(photoEditorActivity: Context) : super() {
        // The filter list starts empty, so the adapter shows no rows until items are added to
        // list.
        val arrayList = ArrayList<Any?>()
        this.kind = 0
        // The title map goes into loader, and onBindViewHolder passes it to GiftConfig.setTitle as
        // a HashMap.
        val titles = GiftConfig.getTitleMap(photoEditorActivity)
        this.holder = photoEditorActivity
        this.list = arrayList
        this.loader = titles
    }

    constructor(playerControl: PlayerControlView, strings: Array<String>, drawables: Array<Drawable?>) : super() {
        this.kind = 2
        this.playerControl = playerControl
        this.holder = strings
        // Subtitles start all null, so every row hides its subtitle until an entry is set. Icons
        // are read by the same position as titles, so drawables must be at least as long as
        // strings.
        this.list = arrayOfNulls<String>(strings.size)
        this.loader = drawables
    }

    @JvmField
    var playerControl: Any? = null
    @JvmField
    var loader: Any? = null

    /**
     * Returns false when no player is attached. Index 0 needs command 13. Index 1 needs both 30
     * and 29, so a player offering only 30 gives false. Every other index is enabled.
     */
    fun isItemEnabled(index: Int): Boolean {
        val playerControlView = this.playerControl as PlayerControlView
        val player = playerControlView.player ?: return false
        // An option is shown only while the player supports the commands it needs
        return when (index) {
            0 -> (player as ExtendedPlayer).isCommandAvailable(13)
            1 -> (player as ExtendedPlayer).isCommandAvailable(30) &&
                (playerControlView.player as ExtendedPlayer).isCommandAvailable(29)
            else -> true
        }
    }

    override fun getItemCount(): Int {
        when (this.kind) {
            0 -> return (this.list as ArrayList<*>).size
            1 -> {
                // A null or empty list both count as 0 rows.
                val list = this.list as List<*>?
                if (list != null && list.size > 0) {
                    return list.size
                }
                return 0
            }
            // Kind 2 counts titles, so subtitles and icons are indexed by the same positions.
            2 -> return (this.holder as Array<*>).size
            else -> return (this.holder as List<*>?)?.size ?: 0
        }
    }

    override fun getItemId(i: Int): Long {
        when (this.kind) {
            // Kind 2 uses the position as its stable id, and the other kinds take RecyclerView's
            // default.
            2 -> return i.toLong()
            else -> return super.getItemId(i)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, positionL: Int) {
        when (this.kind) {
            0 -> {
                var entry = viewHolder as EffectPanel
                val filter = (this.list as ArrayList<*>)[positionL] as FilterItem?
                if (filter != null) {
                    // Positions 3 and later always hide the marker. Positions 0 to 2 show it only
                    // when j_2.G accepts the filter's tag, so position 5 is GONE whatever its tag.
                    entry.marker.visibility = if (positionL >= 3) View.GONE else if (j_2.G(filter.tag)) View.VISIBLE else View.GONE
                    GiftConfig.setTitle(entry.title, this.loader as HashMap<*, *>?, filter.name, filter.name)
                    val iv = entry.image
                    // The weak reference does not keep the ImageView from being collected while
                    // AdController holds it.
                    var reference = WeakReference(iv)
                    val bitmap = ThumbnailLoader(3).loadThumbnail(j_2.H, filter, AdController(reference, 0))
                    // With no bitmap returned yet, a fixed drawable resource is shown in its
                    // place.
                    if (bitmap == null) {
                        iv.setImageResource(2131231464)
                    } else {
                        iv.setImageBitmap(bitmap)
                    }
                }
            }

            1 -> {
                var holder = viewHolder as LayerViewHolder
                var entry = (this.list as List<*>?)!![positionL] as BitmapEntry
                val isShapeEffect = entry.source is ShapeEffect
                var layerView = holder.layerView
                var thumbnail = holder.thumbnail
                // Shape effects load their key through Glide into the thumbnail. Other layers draw
                // their bitmap in layerView, which takes the place of the thumbnail.
                if (isShapeEffect) {
                    var request = Glide.with(this.holder as PhotoEditorActivity).`as`(Drawable::class.java).load(entry.key)
                    (request.centerCrop() as RequestBuilder<*>).into(thumbnail!!)
                    thumbnail!!.visibility = View.VISIBLE
                    layerView!!.visibility = View.INVISIBLE
                } else {
                    thumbnail!!.setScaleType(ImageView.ScaleType.FIT_CENTER)
                    layerView!!.layerBitmap = entry.bitmap
                    layerView!!.layerSource = entry.source
                    if (entry.bitmap != null) {
                        // The layer is refreshed only when the entry has a bitmap.
                        layerView!!.refreshLayer()
                    }
                    thumbnail.visibility = View.GONE
                    layerView.visibility = View.VISIBLE
                }
                // The badge's selected state mirrors whether the entry is loaded.
                holder.badge!!.setSelected(entry.loaded)
            }

            2 -> {
                var holder = viewHolder as OptionViewHolder
                var isItemEnabled = isItemEnabled(positionL)
                val root = holder.itemView
                // Disabled options are collapsed to a 0×0 size rather than removed, so positions
                // stay matched to the title array. Since rows are recycled, both branches must set
                // the params.
                if (isItemEnabled) {
                    val params = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
					root.setLayoutParams(params)
                } else {
                    val params = RecyclerView.LayoutParams(0, 0)
                    root.setLayoutParams(params)
                }
                var title = (this.holder as Array<String>)[positionL]
                holder.title!!.text = title
                var subtitle = (this.list as Array<String?>)[positionL]
                // A null subtitle hides its view; a non-null one sets the text and shows it.
                if (subtitle == null) {
                    holder.subtitle!!.visibility = View.GONE
                } else {
                    holder.subtitle!!.text = subtitle
                    holder.subtitle!!.visibility = View.VISIBLE
                }
                var icon = (this.loader as Array<Drawable?>)[positionL]
                // A null icon hides the icon view.
                if (icon == null) {
                    holder.icon!!.visibility = View.GONE
                } else {
                    holder.icon!!.setImageDrawable(icon)
                }
            }

            else -> {
                var stickerHolder = viewHolder as EditorStickerHolder
                // A null item leaves the recycled holder as it was.
                var entry = (this.holder as List<EditorStickerItem?>)[positionL] ?: return
                val builder = this.loader as RequestBuilder<*>
                // When loadsItself is set, the item itself becomes the request's model; otherwise
                // its imageSource is loaded.
                if (entry.loadsItself) {
                    builder.load(entry).into(stickerHolder.icon)
                } else {
                    builder.load(entry.imageSource).into(stickerHolder.icon)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (this.kind) {
            0 -> {
                // Kind 0 builds an inflater from the stored Context on each call, while kind 1
                // reuses the one kept in loader.
                val context = this.holder as Context
                val layout = LayoutInflater.from(context).inflate(2131558728, viewGroup, false)
                return EffectPanel(this, layout)
            }

            1 -> {
                val view = (this.loader as LayoutInflater).inflate(2131558542, viewGroup, false)
                var layerViewHolder = LayerViewHolder(view)
                layerViewHolder.thumbnail = view.findViewById(2131362425)
                val remove: AppCompatImageView = view.findViewById(2131362422)
                layerViewHolder.badge = view.findViewById(2131362424)
                // Looked up but not used
                val drag: AppCompatImageView = view.findViewById(2131362423)
                layerViewHolder.layerView = view.findViewById(2131362426)
                // Both listeners get this adapter and the holder; code 0 is for the badge and code
                // 1 for the remove button.
                layerViewHolder.badge!!.setOnClickListener(
                    EditorItemClickListener(this, layerViewHolder, 0)
                )
                remove.setOnClickListener(
                    EditorItemClickListener(this, layerViewHolder, 1)
                )
                return layerViewHolder
            }

            2 -> {
                val parent = this.playerControl as PlayerControlView
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(2131558641, viewGroup, false)
                // The holder receives the PlayerControlView that this adapter reads for player
                // state.
                return OptionViewHolder(parent, view)
            }

            else -> {
                // The else branch needs list to hold a LayoutInflater, which the no-argument
                // constructor does not set.
                val inflater = this.list as LayoutInflater
                val view = inflater.inflate(2131558914, viewGroup, false)
                return EditorStickerHolder(this, view)
            }
        }
    }
}
