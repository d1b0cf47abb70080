/*
 * Serves seven branches of editor option lists from one class: filter categories (0), stroke
 * colors (1), free layouts (2), bottom titles (3), collage tabs (4), splicing stickers (5) and
 * borders (any other type). Most types read items, while type 2 and the border list read a
 * SparseArrayCompat from dataSet by keyAt. context and dataSet swap roles with the type, and the
 * listener and requestBuilder properties map each name onto the right field. Types 0, 3 and 4 draw
 * selection from selectedIndex; types 1, 2, 5 and borders draw a highlight from previousIndex.
 */
package app.editor.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import androidx.collection.SparseArrayCompat
import app.editor.free.FreeLayout
import model.SplicingStickerItem
import app.editor2.EditorController
import app.image.holder.FilterCategory
import app.image.holder.ImageItem
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.view.BorderViewHolder
import shape.BorderItem
import java.util.ArrayList

class PanelOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * The single-argument constructor leaves this unset, so the caller must assign it before any
	 * row is created.
	 */
	lateinit var inflater: LayoutInflater
	var items: ArrayList<*>? = null
	// A Context or a Glide request builder, depending on the type.
	var context: Any? = null
	@JvmField
	var previousIndex: Int = 0
	// A SparseArrayCompat or a Glide request builder, depending on the type.
	@JvmField
	var dataSet: Any? = null
	// Item width; also holds the last highlighted position once items are bound.
	@JvmField
	var itemWidth: Int = 0
	@JvmField
	var selectedIndex: Int = 0
	val type: Int
	/** Type 2's editor controller: a picked free layout goes to its activity's free layer. */
	@JvmField var controller: EditorController? = null
	
	/**
	 * Sets only the type; items or dataSet, inflater and the Glide request must be assigned by the
	 * caller.
	 */
	constructor(type: Int) {
		this.type = type
	}
	
	/**
	 * prefix becomes the type. On a 1080 px wide screen, type 4 rows get 1080 / 5 = 216 px and
	 * every other type 1080 / 4 = 270 px.
	 */
	constructor(context: Context, prefix: Int) {
		when (prefix) {
			4 -> {
				this.context = context
				this.items = ArrayList<Any?>()
				this.inflater = LayoutInflater.from(context)
				context.resources.getDimensionPixelOffset(2131165488)
				context.resources.getDimensionPixelOffset(2131165500)
				val wm =
					context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
				val metrics = DisplayMetrics()
				wm.defaultDisplay.getMetrics(metrics)
				this.itemWidth = metrics.widthPixels / 5
				this.type = prefix
			}
			else -> {
				this.context = context
				this.items = ArrayList<Any?>()
				this.inflater = LayoutInflater.from(context)
				context.resources.getDimensionPixelOffset(2131165488)
				context.resources.getDimensionPixelOffset(2131165500)
				val wm =
					context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
				val metrics = DisplayMetrics()
				wm.defaultDisplay.getMetrics(metrics)
				this.itemWidth = metrics.widthPixels / 4
				this.type = prefix
			}
		}
		
	}
	
	/**
	 * The caller's list is kept as is, not copied, so later changes to it show after a notify
	 * call.
	 */
	constructor(activity: Context, dataSet: ArrayList<*>?) {
		this.type = 0
		this.selectedIndex = 0
		this.context = activity
		this.inflater = LayoutInflater.from(activity)
		val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val metrics = DisplayMetrics()
		wm.defaultDisplay.getMetrics(metrics)
		itemWidth = metrics.widthPixels / 5
		this.items = dataSet
	}
	
	/**
	 * The names the tools set these by: who hears of a pick (type 1 keeps it in context, the
	 * others in dataSet), the Glide request (type 1's dataSet, the others' context), the
	 * selection and the thumbnails' corner radius.
	 */
	var listener: Any?
		get() = if (type == 1) context else dataSet
		set(value) {
			if (type == 1) context = value else dataSet = value
		}
	var requestBuilder: Any?
		get() = if (type == 1) dataSet else context
		set(value) {
			if (type == 1) dataSet = value else context = value
		}
	var selectedPosition: Int
		get() = selectedIndex
		set(value) { selectedIndex = value }
	var previousPosition: Int
		get() = previousIndex
		set(value) { previousIndex = value }
	var cornerRadius: Int = 0

	/**
	 * A null list or sparse array counts as 0 rows.
	 */
	override fun getItemCount(): Int {
		
		when (type) {
			0 -> {
				return this.items?.size ?: 0
			}
			1 -> {
				return (this.items?.takeIf { it.isNotEmpty() }?.size ?: 0)
			}
			2 -> {
				return (this.dataSet as SparseArrayCompat<*>?)?.size() ?: 0
			}
			3 -> {
				return (this.items?.takeIf { it.isNotEmpty() }?.size ?: 0)
			}
			4 -> {
				return (this.items?.takeIf { it.isNotEmpty() }?.size ?: 0)
			}
			5 -> {
				return this.items?.size ?: 0
			}
			else -> {
				return (this.dataSet as SparseArrayCompat<*>?)?.size() ?: 0
			}
		}
		
	}
	
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		
		when (type) {
			0 -> {
				val holder = viewHolder as FilterCategoryViewHolder
				if (position != -1) {
					val iconParams: ViewGroup.LayoutParams = holder.iconView.layoutParams
					// The icon width is set again on every bind because recycled holders may carry
					// another width.
					iconParams.width = itemWidth
					holder.iconView.layoutParams = iconParams
					val icon = (items!!)[position] as FilterCategory
					holder.iconView.setImageResource(icon.iconRes)
					val label = (items!!)[position] as FilterCategory
					holder.labelView.setText(label.titleRes)
					val color = (context as Context).resources.getColor(((items!!)[position] as FilterCategory).colorRes)
					holder.indicatorView.setBackgroundColor(color)
					if (position == selectedIndex) {
						holder.container.setBackgroundResource(2131231103)
					} else {
						holder.container.setBackgroundResource(2131231105)
					}
				}
			}
			1 -> {
				val holder = viewHolder as CutoutColorHolder
				val image = (items!!)[position] as model.StrokeItem
				val resId = image.imageRes
				(dataSet as RequestBuilder<*>).load(resId).into(holder.colorView)
				if (position == previousIndex) {
					holder.colorView.setSelected(true)
					holder.checkView.setVisibility(View.VISIBLE)
				} else {
					holder.colorView.setSelected(false)
					holder.checkView.setVisibility(View.INVISIBLE)
				}
				itemWidth = previousIndex
			}
			2 -> {
				val holder = viewHolder as ToolViewHolder
				val collection = dataSet as SparseArrayCompat<*>
				// Rows map to sparse array keys by index: with keys 3, 7 and 12, row 1 shows key
				// 7. A null item or path leaves the recycled row unchanged.
				val selectedItem = collection.get(collection.keyAt(position)) as FreeLayout?
				if (selectedItem != null && selectedItem.getPath() != null) {
					val uri = selectedItem.getPath()
					(context as RequestBuilder<*>).load(uri).into(holder.icon)
					if (position == previousIndex) {
						holder.badge.setVisibility(View.VISIBLE)
					} else {
						holder.badge.setVisibility(View.GONE)
					}
					itemWidth = previousIndex
				}
			}
			3 -> {
				val holder = viewHolder as BottomTitleViewHolder
				if (items != null) {
					// Type 3 items are string resource ids stored as numbers.
					val titleStrRes = items!!.get(position) as Number
					holder.title.setText(titleStrRes.toInt())
					if (position == selectedIndex) {
						holder.title.setTextColor((context as Context).getColor(2131100006))
					} else {
						holder.title.setTextColor((context as Context).getColor(2131100020))
					}
				}

			}
			4 -> {
				val holder = viewHolder as CollageEditViewHolder
				if (items != null) {
					val titleStrRes = items!!.get(position) as Number
					holder.title.setText(titleStrRes.toInt())
					// The selected tab gets a different text color and a visible underline; other
					// tabs keep the underline's space with INVISIBLE.
					if (position == selectedIndex) {
						holder.title.setTextColor((context as Context).getColor(2131100020))
						holder.line.setVisibility(View.VISIBLE)
					} else {
						holder.title.setTextColor((context as Context).getColor(2131099986))
						holder.line.setVisibility(View.INVISIBLE)
					}
				}
			}
			5 -> {
				val holder = viewHolder as PreviewViewHolder
				if (items != null) {
					// Type 5 loads each sticker's thumbnail path through the Glide request held in
					// context.
					val selectedItem = (items!!)[position] as SplicingStickerItem
					val uri = selectedItem.thumbPath
					(context as RequestBuilder<*>).load(uri).into(holder.thumbnail)
					if (position == previousIndex) {
						holder.preview.setVisibility(View.VISIBLE)
					} else {
						holder.preview.setVisibility(View.GONE)
					}
				}
			}
			else -> {
				val holder = viewHolder as BorderViewHolder
				val collection = dataSet as SparseArrayCompat<*>
				val selectedItem = collection.get(collection.keyAt(position)) as BorderItem?
				if (selectedItem != null && selectedItem.getPath() != null) {
					val uri = selectedItem.getPath()
					(context as RequestBuilder<*>).load(uri).into(holder.imageView)
					if (position == previousIndex) {
						holder.imageView.setSelected(true)
					} else {
						holder.imageView.setSelected(false)
					}
					itemWidth = previousIndex
				}
			}
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		when (this.type) {
			0 -> {
				val holder = inflater.inflate(2131558529, parent, false)
				return FilterCategoryViewHolder(this,holder)
			}
			1 -> {
				val inflate2 = inflater.inflate(2131558556, parent, false)
				val params2 = inflate2.layoutParams
				params2.width = selectedIndex
				return  CutoutColorHolder(this,inflate2)
			}
			2 -> {
				val inflate4 = inflater.inflate(2131558581, parent, false)
				val params4 = inflate4.layoutParams
				params4.width = selectedIndex
				return  ToolViewHolder(this,inflate4)
			}
			3 -> {
				val inflate5 = inflater.inflate(2131558543, parent, false)
				return  BottomTitleViewHolder(this,inflate5)
			}
			4 -> {
				val inflate6 = inflater.inflate(2131558544, parent, false)
				val collageParams = inflate6.layoutParams
					collageParams.width = itemWidth
				return CollageEditViewHolder(this,inflate6)
			}
			5 -> {
				val inflate7 = inflater.inflate(2131558546, parent, false)
				return PreviewViewHolder(this,inflate7)
			}
			else -> {
				val inflate = inflater.inflate(2131558587, parent, false)
				val params = inflate.layoutParams
				params.width = selectedIndex
				return  BorderViewHolder(this,inflate) }
		}
	}
	
	/**
	 * Moves the selection: 2 to 5 sets previousIndex 2 and selectedIndex 5, then rebinds rows 5
	 * and 2. Choosing the current row rebinds it twice.
	 */
	fun select(position: Int) {
		previousIndex = selectedIndex
		selectedIndex = position
		notifyItemChanged(position)
		notifyItemChanged(previousIndex)
	}
	
	/**
	 * Moves the highlight: 4 to 1 parks 4 in itemWidth, sets previousIndex 1, then rebinds rows 1
	 * and 4.
	 */
	fun highlight(position: Int) {
		itemWidth = previousIndex
		previousIndex = position
		notifyItemChanged(position)
		notifyItemChanged(itemWidth)
	}
}
