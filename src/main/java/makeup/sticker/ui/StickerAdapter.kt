/*
 * Shows EffectEvent tiles, each one fifth of the screen wide. An AddStickerItem is shown as a
 * fixed image, a CustomBackgroundEvent from its file path and an OutlineEvent from its resource
 * id, all loaded with Glide. setSelectedItem finds the item by equality and rebinds the old and
 * new rows. Each bind compares its own row with selectedPosition to set the check view. Taps are
 * handled in StickerViewHolder.
 */
package makeup.sticker.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.fenvaro.camera.makeup.sticker.StickerFragment
import com.google.android.material.imageview.ShapeableImageView
import effect.AddStickerItem
import effect.CustomBackgroundEvent
import effect.EffectEvent
import effect.OutlineEvent
import database.BackgroundDatabase
import androidx.viewbinding.ViewBindings
import android.view.View

class StickerAdapter(context: Context, val listener: StickerFragment?) :
    ListAdapter<EffectEvent, StickerViewHolder>(
        StickerDiffCallback(0)
    ) {
    private val glideManager = Glide.with(context)
    private var previousSelected : Int = -1
    private var selectedPosition : Int = -1
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val itemWidth = context.resources.displayMetrics.widthPixels / 5

    fun setSelectedItem(bg: EffectEvent?) {
        previousSelected = selectedPosition
        // Equality, not an id, is used here; a value not in currentList, or null, gives -1.
        selectedPosition = if(bg == null) -1 else currentList.indexOfFirst { it == bg }
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val data = getItem(position)
        val adapter=holder.adapter
        val binding=holder.binding
        val glideManager=adapter.glideManager

        // Any EffectEvent subtype other than these three throws NoWhenBranchMatchedException.
        when(data){
            is AddStickerItem -> {
                glideManager.load(2131755300).into(binding.imageView as ShapeableImageView)
            }
            is CustomBackgroundEvent -> {
                glideManager.`as`(Drawable::class.java).load(data.path).into(binding.imageView as ShapeableImageView)
            }
            is OutlineEvent -> {
                glideManager.load(data.resId).into(binding.imageView as ShapeableImageView)
            }
            else -> throw NoWhenBranchMatchedException()
        }


        (binding.selectedView as AppCompatImageView).isSelected=adapter.selectedPosition==holder.absoluteAdapterPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val rootView = inflater.inflate(2131558784, parent, false)
        // missingId always names the lookup being tried, so on failure the exception reports the
        // first child view that was not found.
        var missingId = 2131363905
        val imageView = ViewBindings.findChildViewById<View>(rootView, 2131363905) as ShapeableImageView?
        if (imageView != null) {
            missingId = 2131363906
            val checkView = ViewBindings.findChildViewById<View>(rootView, 2131363906) as AppCompatImageView?
            if (checkView != null) {
                val root = rootView as ConstraintLayout
                val binding = BackgroundDatabase(root, 3, checkView, imageView)
                // Inflating with the parent but attachToRoot false gives the root layout params,
                // which is what lets the width be set here.
                root.layoutParams.width = itemWidth
                return StickerViewHolder(this, binding)
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
