/*
 * Runs one fragment update chosen by kind. Kind 0 ends a load: it clears the selection, disables
 * back-press handling and redraws the list. Kind 1 reloads the data. Any other kind animates the
 * scroll bar, but only while selection and scrolling are both off.
 */
package com.fenvaro.photos.gallery.simple.ui.media

class MediaTask(
    private val fragment: BaseMediaFragment,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                fragment.postLoadingState(false)
                fragment.selectedItems.clear()
                fragment.notifySelectionChanged()
                fragment.onDataLoaded()
                fragment.backPressCallback.isEnabled = false
                fragment.adapter.notifyAllItems()
            }

            1 -> {
                fragment.refreshData()
            }

            2 -> {
                // Kind 2 and every other kind do the same thing.
                if (!fragment.selectionEnabled && !fragment.scrollEnabled) {
                    BaseMediaFragment.animateScrollBar(fragment)
                }
            }

            else -> {
                if (!fragment.selectionEnabled && !fragment.scrollEnabled) {
                    BaseMediaFragment.animateScrollBar(fragment)
                }
            }
        }
    }

}
