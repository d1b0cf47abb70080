/*
 * Handles taps on a preset swatch in the cutout color panel and applies the chosen preset to the
 * current cutout layer held by CutoutBackgroundFragment. The tapped position serves as the
 * fragment's colorIndex, as the index into stencilPresetList and as the layer's selectedIndex.
 * Position 0 hides the color row and sets panel mode 0. Any other position sets mode 2, highlights
 * the preset's color in the stroke color list and scrolls that list to it. When there is no
 * suitable layer, a toast is shown instead.
 */
package app.editor.adapter

import com.fenvaro.lib.photos.editor.R
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import element.CutoutStickerElement as CutoutLayer
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment

class CutoutColorHolder(val adapter: PanelOptionAdapter, rootView: View) :
    RecyclerView.ViewHolder(rootView), View.OnClickListener {
    val colorView: AppCompatImageView = rootView.findViewById(R.id.color_iv)
    val checkView: AppCompatImageView = rootView.findViewById(R.id.check_iv)

    init {
        val borderView: RelativeLayout = rootView.findViewById(R.id.border_rl)
        val colorBackgroundView: AppCompatImageView = rootView.findViewById(R.id.color_bg_iv)
        rootView.setOnClickListener(this)
    }

    override fun onClick(rootView: View?) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val host = adapter.context as CutoutBackgroundFragment? ?: return
            // colorIndex is set before the layer checks, so it changes even when the tap ends in
            // the toast or an early return.
            host.colorIndex = position
            val preset = host.stencilPresetList[position]
            val binding = host.layerHost ?: return
            val layer = binding.layer as CutoutLayer?
            // Presets apply only to a layer of type 8 or while the host is in mode 1
            if (layer != null && (layer.layerType == 8 || binding.mode == 1)) {
                layer.selectedIndex = position
                layer.applyPreset(preset)
                if (position == 0) {
                    host.llCutoutBackgroundColor.visibility = View.INVISIBLE
                    host.colorPanelMode = 0
                    host.updateSeekbar()
                } else {
                    host.colorPanelMode = 2
                    host.updateSeekbar()
                    // Color.parseColor throws IllegalArgumentException for an unparsable string,
                    // so every preset past index 0 needs a valid colorHex.
                    host.strokeColorAdapter!!.highlight(Color.parseColor(preset.colorHex))
                    val rv = host.strokeColorRecycler
                    val lm = rv.layoutManager as LinearLayoutManager
                    // An offset of half the panel width places the preset's item near the middle.
                    // For example, a panelWidth of 1080 starts the item 540 px from the list's
                    // start edge.
                    lm.scrollToPositionWithOffset(preset.position, host.panelWidth / 2)
                    host.llCutoutBackgroundColor.visibility = View.VISIBLE
                }
                // The stencil highlight follows the tapped position in both branches.
                host.stencilAdapter!!.highlight(position)
            } else {
                Toast.makeText(host.requireContext(), host.resources.getString(R.string.edit_needs_subject_hint), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
