/*
 * Backs three editor lists chosen by constructor: background images (type 0), cutout tabs (type 1)
 * and filters (type 2). The type steers holder, layout and binding in every override. items is the
 * one list for all types, while host, context, style and defaultColor change roles per type, and
 * requestBuilder and listener delegate to context and style. Selection changes go through
 * setSelected, which rebinds only the old and new rows, or setItems, which replaces the list and
 * rebinds all rows.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import mediasource.BackgroundImage
import mediasource.ImageSourceListener
import theme.ThemeStyle
import app.image.holder.FilterItem
import model.TitleItem as TextItem
import com.bumptech.glide.RequestBuilder
import java.util.ArrayList

class StyleListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	
	@JvmField
	var items: ArrayList<Any?>? = null
	val type: Int
	// The theme style or the hosting activity, depending on the type.
	var host: Any? = null
	// A Context or a Glide request builder, depending on the type.
	@JvmField
	var context: Any? = null
	@JvmField
	var selectedIndex: Int = 0
	lateinit var inflater: LayoutInflater
	@JvmField
	var style : Any? =  null
	// Unselected text color; the background list also keeps the previous selection here.
	@JvmField
	var defaultColor: Int = 0
	// The background list's names: its Glide request is context, its fragment style; the editor
	// hears a picked background as imageSourceListener.
	var requestBuilder: Any? by this::context
	var listener: Any? by this::style
	@JvmField
	var imageSourceListener: ImageSourceListener? = null
	
	/**
	 * Type 0 starts with items, inflater and the Glide request unset; the caller must assign them
	 * before rows are created or setItems is called.
	 */
	constructor() {
		this.type = 0
	}
	
	/**
	 * Selection starts at -1, so no filter row is highlighted. Non-empty data is copied into a
	 * list the adapter owns; null or empty data leaves it empty.
	 */
	constructor(mainFragment: FragmentActivity, data: ArrayList<*>?) {
		this.type = 2
		this.selectedIndex = -1
		this.items = ArrayList<Any?>()
		this.style = ThemeStyle.DEFAULT
		this.defaultColor = Color.BLACK
		this.host = mainFragment
		this.inflater = LayoutInflater.from(mainFragment)
		val wm = mainFragment.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val metrics = DisplayMetrics()
		wm.defaultDisplay.getMetrics(metrics)
		if (data != null && data.size > 0) {
			(this.items!!).clear()
			(this.items!!).addAll(data)
		}
		
	}
	
	constructor(context: Context, style: ThemeStyle) {
		this.type = 1
		this.context = context
		this.host = style
		this.items = ArrayList<Any?>()
		this.inflater = LayoutInflater.from(context)
	}
	
	/**
	 * Null or empty data changes nothing. Otherwise the list is replaced, the old selection moves
	 * into defaultColor and num becomes selected; from selection 3, setItems(0, list) leaves
	 * defaultColor 3 and selectedIndex 0.
	 */
	fun setItems(num: Int, data: List<*>?)  {
		if (data != null) {
			if (data.size > 0) {
				(this.items!!).clear()
				(this.items!!).addAll(data)
				this.defaultColor = this.selectedIndex
				this.selectedIndex = num
				this.notifyDataSetChanged()
			}
		}
	}
	
	/** The items were refilled in place: every row is drawn again. */
	fun refreshItems() {
		notifyDataSetChanged()
	}
	
	/**
	 * Does nothing when the row is already selected; otherwise the old row is rebound first, then
	 * the new one.
	 */
	fun setSelected(selected: Int) {
		if (selected != selectedIndex) {
			val previous = selectedIndex
			selectedIndex = selected
			notifyItemChanged(previous)
			notifyItemChanged(selectedIndex)
		}
	}
	
	override fun getItemCount(): Int {
		when (type) {
			0 -> {
				return (items)?.size ?: 0
			}
			1 -> {
				return ((items)?.takeIf { it.isNotEmpty() }?.size ?: 0)
			}
			else -> {
				return (items)?.size ?: 0
			}
		}
	}
	
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		when (type) {
			0 -> {
				val holder = viewHolder as TemplateViewHolder
				// A null item or empty icon returns early, so the recycled row keeps its previous
				// image and border.
				val selectedItem = items!!.get(position) as BackgroundImage?
				if (selectedItem == null || TextUtils.isEmpty(selectedItem.icon)) {
					return
				} else {
					val path = selectedItem.icon
					(context as RequestBuilder<*>).load(path).into(holder.iconView)
					val num = selectedIndex
					val borderView = holder.borderView
					if (position == num) {
						borderView.setShowBorder(true)
					} else {
						borderView.setShowBorder(false)
					}
					defaultColor = selectedIndex
				}
			}
			1 -> {
				val holder = viewHolder as CutoutTabHolder
				if (items != null) {
					val selectedItem = items!!.get(position) as TextItem
					holder.titleView.setText(selectedItem.titleRes)
					val num = selectedIndex
					val view2 = holder.lineView
					if (position == num) {
						holder.titleView.setTextColor((context as Context).getColor(2131099792))
						view2.setVisibility(View.VISIBLE)
					} else {
						view2.setVisibility(View.GONE)
						// The unselected color depends on whether the constructor's style is the
						// default theme.
						if (host == ThemeStyle.DEFAULT) {
							holder.titleView.setTextColor((context as Context).getColor(2131100020))
						} else {
							holder.titleView.setTextColor((context as Context).getColor(2131099703))
						}
					}
				}
			}
			else -> {
				val holder = viewHolder as FilterViewHolder
				if (position != -1) {
					val item = items!!.get(position) as FilterItem
					holder.icon.setImageResource(item.iconRes)
					// The filter name is shown with a trailing space.
					holder.label.text = (items!!.get(position) as FilterItem).name + " "
					val selectedIndex: Int = selectedIndex
					val filterActivity = host as FragmentActivity
					val indicator = holder.indicator
					val badge = holder.badge
					if (selectedIndex == position) {
						// The badge is made visible only when the selected item is marked new.
						if ((items!!.get(position) as FilterItem).isNew) {
							badge.setVisibility(View.VISIBLE)
						}
						val color = filterActivity.getResources().getColor((items!!.get(position) as FilterItem).colorRes)
						indicator.setBackgroundColor(color)
						holder.label.setTextColor(color)
					} else {
						badge.setVisibility(View.GONE)
						indicator.setBackgroundColor(0)
						// Outside the default style, unselected labels use defaultColor, which the
						// constructor sets to black.
						if (style != ThemeStyle.DEFAULT) {
							holder.label.setTextColor(defaultColor)
						} else {
							holder.label.setTextColor(filterActivity.getResources().getColor(2131099934))
						}
					}
				}
			}
		}
	}
	
	  /**
	   * Type 0 inflates template rows, type 1 tab rows and any other type filter rows.
	   */
	  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		when (this.type) {
			0 -> {
				val inflate = inflater.inflate(2131558531, parent, false)
				return TemplateViewHolder(this,inflate)
			}
			1 -> {
				val inflate2 = inflater.inflate(2131558467, parent, false)
				 return CutoutTabHolder(this,inflate2)
			}
			else -> {
				val inflate4 = inflater.inflate(2131558538, parent, false)
				return  FilterViewHolder(this,inflate4)
			}
		}
	}
	
	
}
