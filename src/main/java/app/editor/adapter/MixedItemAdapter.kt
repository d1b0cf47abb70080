/*
 * Feeds one RecyclerView from one of four kinds of list, chosen by the constructor: tool items
 * (type 0), categories (type 1), makeup sub options (type 2) and selected media (type 3). The type
 * is fixed at construction, and getItemCount, onCreateViewHolder and onBindViewHolder all branch
 * on it the same way to choose how data is cast, which layout is inflated and which holder binds
 * it. The listener field holds a different object per type, and type 1 reads its
 * CategoryMainFragment back from it when sizing rows. Each holder is given the adapter itself.
 */
package app.editor.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewModelProviderHelper
import app.editor.ToolItem
import app.editor.EditMode
import app.gallery.SelectionListener
import app.gallery.adapter.SelectItemHolder
import util.MediaFormat
import app.makeup.BaseMediaTask
import app.makeup.ui.PromotionHolder
import app.util.ColorUtils
import app.view.ChildViews
import app.widget.circle.CircleFill
import app.widget.circle.CircleFillMode
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CategoryItem
import com.fenvaro.lib.photos.editor.view.CategoryItemHolder
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.promotion.ads.helper.ItemSelectListener
import com.faceunity.fu_ui.widget.circle.ColorfulCircleView
import makeup.MakeupSubOption

class MixedItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	// Selects which kind of list this adapter serves; set once per constructor.
	val type: Int
	/**
	 * Type 3 takes this from its caller; onCreateViewHolder forces it with !!, so it must be
	 * non-null before the first row is created.
	 */
	val inflater: LayoutInflater?
	// A list of items or a makeup sub option host, depending on the type.
	val data : Any?
	@JvmField
	var listener : Any? = null
	// The tool lists' (type 0) fragment, which ActionViewHolder tells the tapped position.
	@JvmField var positionListener: PositionListener? = null
	
	constructor(context: Context , makeupSubOptionHost : BaseMediaTask , listener : ItemSelectListener) {
		this.type = 2
		this.data = makeupSubOptionHost
		this.listener = listener
		this.inflater = LayoutInflater.from(context)
	}
	
	constructor(inflater: LayoutInflater?, selectedList: ArrayList<*>, listener: SelectionListener) {
		this.type = 3
		this.inflater = inflater
		this.data = selectedList
		this.listener = listener
	}
	
   /**
    * The items are copied into a list the adapter owns, so items the caller adds to dataSet
    * afterwards are not shown.
    */
   constructor(activity  : FragmentActivity , dataSet : ArrayList<*>) {
      this.data = ArrayList<Any?>()
      this.type = 0
      this.inflater = LayoutInflater.from(activity)
      (this.data as ArrayList<Any?>).clear()
      (this.data as ArrayList<Any?>).addAll(dataSet)
   }
	
	/**
	 * dataList may be null; getItemCount then reports 0 rows.
	 */
	constructor(
		mainFragment: CategoryMainFragment,
		context: Context,
		dataList: ArrayList<*>?
	) {
		this.type = 1
		listener = mainFragment
		this.inflater = LayoutInflater.from(context)
		this.data = dataList
	}
	
	
	/**
	 * Only type 1 allows null data; the other types cast it directly and need it set.
	 */
	override fun getItemCount(): Int {
		return when (type) {
			0 -> {
				(data as ArrayList<*>).size
			}
			1 -> {
				(data as ArrayList<*>?)?.size ?: 0
			}
			2 -> {
				((data as BaseMediaTask).options as List<*>).size
			}
			else -> {
				(data as ArrayList<*>).size
			}
		}
	}
	
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int)  {
		val data = data
		when (type) {
			0 -> {
				val _holder = viewHolder as ActionViewHolder
				val list = data as ArrayList<*>
				_holder.label.setText((list[position] as ToolItem).title)
				_holder.icon.setImageResource((list[position] as ToolItem).iconRes)
			}
			1 -> {
				val holder = viewHolder as CategoryItemHolder
				val item = (data as ArrayList<*>)[position] as CategoryItem?
				try {
					// Any exception from binding is caught and only logged, so the row keeps
					// whatever state bind reached.
					CategoryItemHolder.bind(holder, item)
				} catch (e: Exception) {
					Log.e("CategoryMainFragment", "resources not found")
				}
			}
			2 -> {
				val _holder = viewHolder as PromotionHolder
				val item = ((data as BaseMediaTask).options as List<*>)[position] as MakeupSubOption
				// Only 1 to 4 colors set a matching fill. Any other count sets a transparent fill,
				// so the recycled holder's last fill is not kept.
				val intArray: IntArray = ColorUtils.toColorArray(item.colors)
				val size = intArray.size
				when (size) {
					1 -> {
						val binding = _holder.binding
						(binding.circle as ColorfulCircleView).setCircleFillColor(
							CircleFill(
								intArray[0], 0, 0, 0, CircleFillMode.SINGLE
							)
						)
					}
					// For example two colors [a, b] give CircleFill(a, b, 0, 0, DOUBLE); unused
					// slots are always 0.
					2 -> {
						val binding = _holder.binding
						(binding.circle as ColorfulCircleView).setCircleFillColor(
							CircleFill(
								intArray[0], intArray[1], 0, 0, CircleFillMode.DOUBLE
							)
						)
					}
					3 -> {
						val binding = _holder.binding
						(binding.circle as ColorfulCircleView).setCircleFillColor(
							CircleFill(
								intArray[0], intArray[1], intArray[2], 0, CircleFillMode.TRIPLE
							)
						)
					}
					4 -> {
						val binding = _holder.binding
						(binding.circle as ColorfulCircleView).setCircleFillColor(
							CircleFill(
								intArray[0],
								intArray[1],
								intArray[2],
								intArray[3],
								CircleFillMode.QUADRUPLE
							)
						)
					}
					else -> {
						(_holder.binding.circle as ColorfulCircleView).setCircleFillColor(
							CircleFill(0, 0, 0, 0, CircleFillMode.SINGLE)
						)
					}
				}
				// Uses equals against the selected option kept by the holder's adapter, so every
				// row equal to it shows the check mark.
				val isChecked = item == (_holder.adapter.data as BaseMediaTask).selectedOption
				(_holder.binding.check as AppCompatImageView).visibility = if (isChecked) View.VISIBLE else View.GONE
			}
			else -> {
				val _holder = viewHolder as SelectItemHolder
				val itemView = _holder.itemView
				// Stores the bound position on the row view, where the holder set as click
				// listener below can read it.
				itemView.tag = Integer.valueOf(position)
				val item = (data as ArrayList<*>)[position] as MediaItem
				itemView.setOnClickListener(_holder)
				val isVideo = item is VideoItem
				val label = _holder.label
				val thumbnail = _holder.thumbnail
				if (isVideo) {
					label.visibility = View.VISIBLE
					label.text = MediaFormat.formatDuration((item as VideoItem).duration)
					(Glide.with(thumbnail).load(item.path).dontAnimate() as RequestBuilder<*>).into(thumbnail)
				} else {
					label.visibility = View.GONE
					Glide.with(thumbnail).load(item.path).into(thumbnail)
				}
			}
		}
	}
	
	/**
	 * Types other than 0, 1 and 2 fall out of the when to the media row inflated at the end.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		when (type) {
			0 -> {
				val view = inflater!!.inflate(2131558549, parent, false)
				return  ActionViewHolder(this,view)
			}
			1 -> {
				var view: View
				var itemWidth:Int
				// Only the type 1 constructor puts a CategoryMainFragment in listener, so this
				// cast holds for that type alone.
				val mainFragment = listener as CategoryMainFragment
				if (mainFragment.useAlternateLayout) {
					view =
						inflater!!.inflate(2131558561, parent, false)
					itemWidth = mainFragment.itemWidth
				} else {
					view =
						inflater!!.inflate(2131558560, parent, false)
					itemWidth =mainFragment.itemWidth
				}
				// The host activity must be a PhotoEditorActivity. The fixed itemWidth is applied
				// only in Poster or Splicing mode or with the alternate layout; otherwise the
				// inflated layout keeps its own width.
				val editMode = (mainFragment.hostActivity as PhotoEditorActivity).editMode
				if (editMode === EditMode.Poster || editMode === EditMode.Splicing || mainFragment.useAlternateLayout) {
					view.layoutParams.width = itemWidth
				}
				return CategoryItemHolder(
					mainFragment,
					view
				)
			}
			2 -> {
				val view = inflater!!.inflate(
					2131558775, parent,
					false
				)
				// Id of the first child view that could not be found.
				var missingId = 2131363256
				// The two children are looked up in order, and missingId is moved forward before
				// each lookup so the exception below names the one that failed.
				val icon = ChildViews.find(view, 2131363256) as AppCompatImageView?
				if ( icon != null) {
					missingId = 2131363257
					val colorComponent = ChildViews.find(view, 2131363257) as ColorfulCircleView?
					if ( colorComponent != null) {
						val layout = view as FrameLayout
						return PromotionHolder(
							this,
							ViewModelProviderHelper(layout, 28, icon, colorComponent)
						)
					}
				}
				// Reached when either child view is absent from the inflated layout; the message
				// carries that view's resource name.
				throw NullPointerException(
					"Missing required view with ID: ".plus(
						view.resources.getResourceName(
							  missingId
						)
					)
				)
			}
		}
		val view = inflater!!.inflate(2131558484, parent, false)
		return SelectItemHolder(this,view)
	}
	
	
}
