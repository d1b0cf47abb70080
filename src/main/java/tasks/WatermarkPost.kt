package tasks

import databinding.PreviewBinding

/**
 * Work posted to a view, picked by kind: 3 moves the capture preview's bottom bar so that its top
 * stands at value (WatermarkAdapter and its layout listener work out where, under a new watermark).
 */
class WatermarkPost(@JvmField val target: Any?, @JvmField val value: Int, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as PreviewBinding).bottomBar.y = value.toFloat()
        }
    }
}
