package tabs

import android.widget.LinearLayout
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.widget.TabItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Names a pager's tabs, by kind. Kind 9: the gallery home's pages, photos then albums, each title a
 * label (TabItem, which the tab listener tints) centred in its tab by params.
 */
class TabConfigStrategy(val kind: Int, val params: LinearLayout.LayoutParams, val target: Any) :
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val title = TabItem(tab.view.context)
        title.layoutParams = params
        title.setText(if (position == 0) R.string.gallery_tab_photos else R.string.album)
        tab.customView = title
    }
}
