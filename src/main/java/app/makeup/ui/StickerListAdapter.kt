package app.makeup.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.sticker.model.StickerBundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.appevents.r_2
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.view.sticker.BaseStickerFragment
import com.faceunity.fu_ui.view.sticker.stickerViewModel
import effect.Effect
import makeup.sticker.ui.StickerDiffCallback
import thumbnail.Thumbnails
import util.StickerPathResolver

/**
 * The sticker grid of BaseStickerFragment: one cell a bundle (beauty_sticker_item). A click on a
 * downloaded bundle selects it and applies it through the fragment (itemClickListener.x) and its
 * sticker view model; selectByName marks the bundle of the effect that the renderer has.
 */
class StickerListAdapter(
    val context: Context, val fuCallback: FuUiCallback, val itemClickListener: r_2
) : ListAdapter<StickerBundle, StickerListAdapter.Holder>(StickerDiffCallback<StickerBundle>(13)) {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val glideRequest = Glide.with(context)
    var selectedPosition = -1

    /** 0 is the plain grid; StickerRefreshAction sets it back to 0 to leave edit mode. */
    var editMode = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(StickerCellBinding.inflate(inflater, parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = getItem(position)
        val binding = holder.binding
        binding.jtBestSelectIcon.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        glideRequest.`as`(Drawable::class.java).diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(Thumbnails.modelFor(data, fuCallback)).into(binding.jtBestIcon)
        binding.jtBestVipIcon.visibility = if (data.isPro) View.VISIBLE else View.GONE
        binding.jtBestNewIcon.visibility = if (data.selected) View.VISIBLE else View.GONE
        // downloadState: 0 not downloaded, 1 downloading, 2 downloaded
        binding.ivBestDownload.visibility = if (data.downloadState == 0) View.VISIBLE else View.GONE
        binding.flBestProgress.visibility = if (data.downloadState == 1) View.VISIBLE else View.GONE
    }

    /** Marks the bundle whose file the effect loads; none when the effect is null or not listed. */
    fun selectByName(effect: Effect?) {
        val path = effect?.f?.path
        val position = currentList.indexOfFirst { StickerPathResolver.getBundlePath(context, it) == path }
        val last = selectedPosition
        selectedPosition = position
        if (last >= 0) notifyItemChanged(last)
        if (position >= 0) notifyItemChanged(position)
    }

    inner class Holder(val binding: StickerCellBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position in currentList.indices && currentList[position].downloadState == 2) {
                    val last = selectedPosition
                    selectedPosition = position
                    if (last >= 0) notifyItemChanged(last)
                    notifyItemChanged(position)
                    val fragment = itemClickListener.x as BaseStickerFragment
                    fragment.context?.let { fragment.stickerViewModel.applySticker(it, currentList[position]) }
                }
            }
        }
    }
}
