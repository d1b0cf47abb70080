package app.makeup.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.faceunity.fu_ui.view.sticker.StickerFragment
import com.faceunity.fu_ui.view.sticker.CameraStickerFragment
import com.faceunity.fu_ui.view.sticker.StickerPanelFragment
import com.faceunity.fu_ui.view.sticker.StickerSettingFragment
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import makeup.sticker.ui.StickerDiffCallback

/**
 * The sticker tabs' pages, one sticker grid a category, following differ's current list (the
 * tabs fragment submits the categories to it).
 */
class StickerCategoryAdapter(val host: Fragment) : FragmentStateAdapter(host) {
    val differ = AsyncListDiffer(this, StickerDiffCallback<StickerCategory>(14))

    /** Whether the fragment shows the category tabs; set before the pager takes the adapter. */
    var showTabs = false

    override fun getItemCount(): Int = differ.currentList.size

    /** A page's id follows its category, so a changed list rebuilds the pages whose category moved. */
    override fun getItemId(position: Int): Long = differ.currentList[position].name.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean =
        differ.currentList.any { it.name.hashCode().toLong() == itemId }

    /** The tab's title: the category's display title. */
    fun getPageTitle(position: Int): CharSequence = differ.currentList[position].title

    /**
     * The camera's grid of the category, injected with the camera's billing manager and callback;
     * the fixed "custom" page (StickerCategoryBuilder's last) is the gallery grid, StickerPanelFragment.
     * The capture screen's panel (StickerSettingFragment) has the disk edit's grid, StickerFragment.
     */
    override fun createFragment(position: Int): Fragment =
        if (differ.currentList[position].name == "custom") StickerPanelFragment()
        else if (host is StickerSettingFragment) StickerFragment(differ.currentList[position])
        else CameraStickerFragment(differ.currentList[position])
}
