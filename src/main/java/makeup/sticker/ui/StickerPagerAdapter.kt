/*
 * Supplies one page fragment per sticker category; the categories sit in an AsyncListDiffer, and
 * both the item count and page creation read its current list.
 */
package makeup.sticker.ui

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.misc.GalleryConfigurator
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerCategoryFragment
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerEditorFragment
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.BaseStickerPagerFragment
import com.fenvaro.camera.makeup.sticker.StickerFragment

class StickerPagerAdapter(
    fragment: BaseStickerPagerFragment,
    val fragmentFactory: GalleryConfigurator
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    val categoryDiffer = AsyncListDiffer(this, StickerDiffCallback(3))

    override fun getItemCount(): Int = categoryDiffer.currentList.size

    override fun createFragment(i: Int): Fragment {
        val category = categoryDiffer.currentList[i] as StickerCategory
        // TextUtils.equals treats a null name as unequal to both literals, so a category with no
        // name gets a StickerCategoryFragment; only the names my and custom get the fixed
        // fragments.
        return when {
            TextUtils.equals(category.name, "my") -> StickerEditorFragment()
            TextUtils.equals(category.name, "custom") -> StickerFragment()
            else -> StickerCategoryFragment(category)
        }
    }
}
