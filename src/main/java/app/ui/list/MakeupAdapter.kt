/*
 * Drives five kinds of RecyclerView list from one adapter, chosen by the viewType fixed at
 * construction: a 12-cell grid (0), a sticker menu (1), path breadcrumbs (2), makeup sub-options
 * (3) and sticker groups (any other value). The untyped fields host, items, helper and colors hold
 * different objects in each mode, and binding casts them back, so they must hold that mode's types
 * before the list lays out. The context constructor fills all four for mode 3, other modes set
 * them through the properties or their aliases, and mode 2 uses setPath. selectedIndex drives
 * highlighting in modes 0, 1 and 3 and picks the row layout in the last mode.
 */
package app.ui.list

import model.StickerGroup
import license.LicenseManager
import androidx.core.content.res.ResourcesCompat as ColorResources
import keypad.ItemStyle
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.f
import app.editor.adapter.BreadcrumbViewHolder
import app.editor.adapter.StickerMenuViewHolder
import app.image.holder.StickerItem
import app.makeup.adapter.Dispatcher
import app.makeup.adapter.MakeupItemHolder
import app.notch.AppHelper
import app.sticker.ui.StickerGroupHolder
import com.bumptech.glide.RequestBuilder
import com.faceunity.fu_ui.view.ObjectHolder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.search.AppInitManager
import java.util.regex.Pattern
import makeup.BaseMediaTask
import makeup.beans.MakeupClassBean
import makeup.beans.MakeupSubOption

class MakeupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, app.makeup.adapter.MakeupSubAdapter {
    /**
     * Read as an ItemStyle in mode 0, as a LayoutInflater in mode 1 and the last mode, and as the
     * BaseMediaTask whose options fill the list in mode 3.
     */
    var host: Any? = null
        set(value) {
            field = value
        }

    /**
     * Holds an ArrayList of StickerItem in mode 1, a list of strings in mode 2, a list of possibly
     * null StickerGroup in the last mode, and the Dispatcher in mode 3.
     */
    var items: Any? = null
        set(value) {
            field = value
        }

    /**
     * Holds the RequestBuilder that loads icons in mode 1 and the last mode, and the
     * LayoutInflater in mode 3; setPath overwrites it with the whole path string.
     */
    var helper: Any? = null
        set(value) {
            field = value
        }
    /**
     * In mode 0, an IntArray whose values label the buttons and are stored in their tags; in mode
     * 3, a ColorStateList.
     */
    var colors: Any? = null
        set(value) {
            field = value
        }
    /**
     * Marks the highlighted row in modes 1 and 3. In mode 0 the swatch shows only when it is above
     * 0, and in the last mode a value of 0 or 1 picks the row layout.
     */
    @JvmField
    var selectedIndex : Int = 0

    // The names the editor's sticker menu (mode 1) sets the same fields by.
    var selectedPosition: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }
    var inflater: Any?
        get() = host
        set(value) { host = value }
    var requestBuilder: Any?
        get() = helper
        set(value) { helper = value }
    var listener: Any?
        get() = colors
        set(value) { colors = value }
    val viewType: Int

    /** Mode 3's option class, as the makeup slider's scroll listener reads it. */
    override val task get() = host as base.BaseMediaTask
    /**
     * Leaves host, items, helper and colors null for the caller to set through the properties or
     * setPath.
     */
    constructor(viewType: Int) {
        this.viewType = viewType
    }
    /**
     * Sets up mode 3: the task supplies the options, the inflater builds the rows, and the colour
     * state list comes from this context's resources.
     */
    constructor(context: Context, makeupSubOptionHost: BaseMediaTask, listener: Dispatcher) {
        viewType = 3
        host = makeupSubOptionHost
        items = listener
        helper = LayoutInflater.from(context)
        colors = ColorResources.getColorStateList(context.resources, 2131100557, null)
        // Index of the first visible option equal to the selected one, or -1
        selectedIndex = makeupSubOptionHost.options.indexOfFirst {
            !(it as MakeupSubOption).hidden && it == makeupSubOptionHost.selectedSubOption
        }
    }

    companion object {
        // Returns a copy one element longer, with -1 placed at index 9
        @JvmStatic
        fun insertSeparator(input: IntArray): IntArray {
            val newArray = IntArray(input.size + 1)
            for (i in input.indices) {
                if (i < 9) { // Copy the first nine elements
                    newArray[i] = input[i]
                } else { // Write -1 at index 9 and move each element one place up
                    if (i == 9) newArray[i] = -1
                    newArray[i + 1] = input[i]
                }
            }
            return newArray
        }
    }

    /**
     * Feeds mode 2 by splitting on slashes and dropping the first piece, so /a/b gives the crumbs
     * a and b, a/b gives only b, and an empty string gives none. The whole string goes into
     * helper.
     */
    fun setPath(value: String) {
        val paths = Pattern.compile("/").split(value)
        val realPaths = Array<String>(paths.size - 1) { i -> paths[i + 1] }
        items = java.util.Arrays.asList<String>(*realPaths)
        helper = value
        notifyDataSetChanged()
    }
    /**
     * Mode 0 always has 12 cells whatever the data. Modes 1, 2 and the last count items and treat
     * null as empty. Mode 3 counts every option, hidden ones included.
     */
    override fun getItemCount(): Int {
        return when(viewType) {
            0 -> 12
            1 -> (items as ArrayList<*>?)?.size ?: 0
            2 -> (items as List<*>?)?.size ?: 0
            3 -> (host as BaseMediaTask).options.size
            else -> (items as List<*>?)?.size ?: 0
        }
    }

    /**
     * The parameter is a position: in mode 0, position 11 becomes the swatch type 1 and every
     * other position is type 0; the other modes take the default from super.
     */
    override fun getItemViewType(viewType: Int): Int {
        return when(this.viewType){
            0 -> if(viewType == 11) 1 else 0
            else -> return super.getItemViewType(viewType)

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(viewType){
            0 ->
                if (holder.itemViewType == 0) {
                    val m = holder as EffectPanel
                    val button = m.button
                    // Cell 9 is a blank gap. Every other grid cell shows and tags its value from
                    // colors, so colors needs at least 11 entries, such as an insertSeparator
                    // result built from ten values, whose -1 sits at the hidden index.
                    if(position == 9){
                        button.visibility = View.GONE
                    }
                    else {
                        button.text = (colors as IntArray).get(position).toString()
                        button.visibility = View.VISIBLE
                        button.tag = (colors as IntArray).get(position)
                    }
                    // Styling is optional for buttons: with no ItemStyle, the button keeps its
                    // layout defaults.
                    val style = host as ItemStyle?
                    if(style != null) {
                        button.setTextColor(style.color)
                        val bg = style.background
                        if (bg != null) button.background = (bg as Drawable?)
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize)
                        val size = style.buttonSize
                        button.layoutParams = LinearLayout.LayoutParams(size, size)                    }
                } else if (holder.itemViewType == 1) {
                    val m = holder as SwatchHolder
                    // Unlike the button branch, the swatch needs host to be set, because this
                    // non-null cast fails on null.
                    val itemStyle = host as ItemStyle
                    val frame = m.frame
                    val image = m.image
                    // The swatch is hidden when the style turns icons off or nothing above index 0
                    // is selected. Otherwise the icon, tinted with the style colour, fills a
                    // square of iconSize.
                    if (!itemStyle.iconVisible || selectedIndex <= 0) {
                        frame.visibility = View.GONE
                        image.visibility = View.GONE
                    } else {
                        frame.visibility = View.VISIBLE
                        image.visibility = View.VISIBLE
                        val icon = itemStyle.icon as Drawable?
                        if (icon != null) image.setImageDrawable(icon)
                        image.setColorFilter(itemStyle.color, PorterDuff.Mode.SRC_ATOP)
                        val size = itemStyle.iconSize
                        image.layoutParams = LinearLayout.LayoutParams(size, size)                    }
                }
            1 -> {
                val m = holder as StickerMenuViewHolder
                val item = (items as java.util.ArrayList<StickerItem>).get(position)
                (helper as RequestBuilder<*>).load(item.iconRes).into(m.icon)
                m.label.setText(item.nameRes)
                val container = m.container
                // Only the row at selectedIndex gets the first background. Every other row is
                // reset on each bind, so a recycled row loses any stale highlight.
                if (position == selectedIndex)
                    container.setBackgroundResource(2131231242)
                else
                    container.setBackgroundResource(2131231243)
            }

            2->{
                val bind = holder as BreadcrumbViewHolder
                val item: String = (items as List<String>).get(position)
                bind.nameView.setText(item)
            }
            3 -> {
                val m = holder as MakeupItemHolder
                val item : MakeupSubOption = (host as BaseMediaTask).options.get(position) as MakeupSubOption
                val dispatcher = m.adapter
                val entry = m.binding
                // A visible option shows its first colour, so colours starting with a red overlay
                // that red on the image and tint the label background with it. An option with an
                // empty colour list changes neither.
                if (!item.hidden){
                    val colors = item.colors.toIntArray()
                    val color = if (colors.isEmpty()) null else colors.get(0);
                    if(color != null) {
                        (entry.y as ShapeableImageView).setImageResource(2131755535)
                        (entry.y as ShapeableImageView).setColorFilter(color, PorterDuff.Mode.OVERLAY)
                        (entry.G as AppCompatTextView).backgroundTintList = ColorStateList.valueOf(color)
                    }
                }
                else {
                    // A hidden option that has an icon resource shows the icon untinted and takes
                    // its label tint from the colors of the holder's adapter.
                    if(item.hasIconRes){
                        (entry.y as ShapeableImageView).setImageResource(item.iconResId)
                        (entry.y as ShapeableImageView).setColorFilter(0)
                        (entry.G as AppCompatTextView).backgroundTintList = dispatcher.colors as ColorStateList?
                    }
                }
                // A label resource id of 0 means there is none, so the plain label text is used
                // instead.
                val resId = item.labelResId
                if(resId != 0)
                    (entry.G as AppCompatTextView).setText(resId)
                else
                    (entry.G as AppCompatTextView).setText(item.label)
                // Compares against the holder's current adapter position, not the position
                // argument.
                val selected = dispatcher.selectedIndex == m.absoluteAdapterPosition;
                // The overlay stub is inflated on the first selected bind only, and its view is
                // kept in coverage, because a ViewStub can be inflated just once. Later binds only
                // show or hide it.
                if (selected && m.coverage == null) {
                    val root = (entry.H as ViewStub).inflate() ?: throw NullPointerException("rootView")
                    m.coverage = ObjectHolder(root as ShapeableImageView)
                }

                val coverage = m.coverage
                if(coverage != null) {
                    val r = coverage.c as ShapeableImageView
                    r.visibility = if (selected) View.VISIBLE else View.GONE
                }
            }
            else -> {
                val m = holder as StickerGroupHolder
                val item = (items as List<StickerGroup?>).get(position)
                if(item != null) {
                    // The thumbnail path is the LicenseManager base path with the group's
                    // thumbPath appended as it is; no separator is added.
                    val thumbPath = LicenseManager.getBasePath() + item.thumbPath;
                    (helper as RequestBuilder<*>).load(thumbPath).into(m.iconView)
                    // Obtain the shared instance before reading its name table
                    AppInitManager.getInstance(AppInitManager.appContext, AppHelper.instantAppChecked)
                    val key = item.name
                    // A name found in the remote string table becomes the title. A null name or a
                    // missing entry falls back to the raw name.
                    val title = if (key != null) AppInitManager.remoteStrings.get(key) as String? else null
                    if (title != null)
                        m.titleView.setText(title)
                    else
                        m.titleView.setText(item.name)
                }
            }
       }
    }
    /**
     * Here viewType is RecyclerView's item type, while this.viewType is the adapter's mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(this.viewType) {
            0 ->{
                val layInflater = LayoutInflater.from(parent.context)
                if(viewType == 0) {
                    // Type 0 gets the button cell; type 1, at position 11, gets the swatch cell.
                    val binding = layInflater.inflate(2131558778, parent, false)
                    EffectPanel(this, binding)
                } else{
                    val listItemSwatchBinding = layInflater.inflate(2131558743, parent, false)
                    SwatchHolder(this, listItemSwatchBinding)
                }
            }
            1 -> {
                // Mode 1 expects host to be a LayoutInflater, helper a RequestBuilder and items an
                // ArrayList<StickerItem>.
                val binding = (host as LayoutInflater).inflate(2131558599,parent,false)
                StickerMenuViewHolder(this,binding)
            }
            2 -> {
                val layInflater= LayoutInflater.from(parent.context)
                val binding = layInflater.inflate(2131558623,parent,false)
                return BreadcrumbViewHolder(this,binding)
            }
            3 -> {
                val layInflater= helper as LayoutInflater
                val binding = f.l(layInflater,parent)
                MakeupItemHolder(this,binding)
            }
            else -> {
                val layInflater= host as LayoutInflater
                var layout : View? = null
                // selectedIndex 0 or 1 picks one of two row layouts for every group holder this
                // adapter creates.
                if(selectedIndex == 0)
                    layout = layInflater.inflate(2131558918,parent,false)
                else if(selectedIndex == 1)
                    layout = layInflater.inflate(2131558917,parent,false)
                return StickerGroupHolder(this,layout)
            }
        }
    }
}
