package androidx.preference

import android.widget.SeekBar
import com.fenvaro.lib.photos.editor.view.MosaicFragment
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment

/**
 * The editor tools' second seek bars, chosen by kind: 1 is the mosaic tool's degree (its brush
 * params' intensity, progress 0..100 as 0..1), 2 the skin tool's strength, shown as it moves and
 * applied to the photo when the finger lifts.
 */
class ToolSeekBarListener(val target: Any, val kind: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (kind) {
            1 -> (target as MosaicFragment).brushParams?.intensity = progress / 100f
            else -> (target as SkinSmoothFragment).run {
                smoothStrength = progress / 100f
                valueText.text = progress.toString()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (kind == 2) {
            (target as SkinSmoothFragment).run {
                params?.intensity = smoothStrength
                applySmoothParams(list, params)
            }
        }
    }
}
