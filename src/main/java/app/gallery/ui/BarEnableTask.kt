/*
 * Runnable that sets the enabled state of one delete control on a SelectBottomControlBar: actions
 * 0 and 2 target mDeleteView, and action 1 or any other value targets mDeleteLayout.
 */
package app.gallery.ui

import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar

class BarEnableTask(
    private val bar: SelectBottomControlBar,
    private val enabled: Boolean,
    private val action: Int
) : Runnable {

    override fun run() {
        val flag = enabled
        val controlBar = bar
        when (action) {
            0 -> {
                val view = controlBar.mDeleteView
                // The view gets the negation of enabled, so enabled = true leaves it disabled.
                view.setEnabled(!flag)
            }
            1 -> {
                val view = controlBar.mDeleteLayout
                view.setEnabled(!flag)
            }
            2 -> {
                val view = controlBar.mDeleteView
                view.setEnabled(!flag)
            }
            else -> {
                val view = controlBar.mDeleteLayout
                view.setEnabled(!flag)
            }
        }
    }
}
