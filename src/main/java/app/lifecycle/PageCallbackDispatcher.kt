/*
 * Implements ViewPager2 page callbacks for several screens in one class, where kind decides how
 * target is cast and what each callback does. Kind 1 is a composite whose target is a list of
 * callbacks, and it fans all three callbacks out to them. The other kinds react only to
 * scroll-state or selection changes, updating a view model, preferences, a fragment's current item
 * or binding views. onPageScrolled is ignored by every kind except 1.
 */
package app.lifecycle

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.fenvaro.camera.makeup.cam.subfragments.MakeupPagerFragment
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.BaseStickerPagerFragment
import com.fenvaro.camera.makeup.sticker.CategoryCopyAction
import com.faceunity.camera7.view.EffectTabFragment
import com.faceunity.camera7.view.GuideItem
import com.faceunity.fu_ui.view.sticker.StickerCategoryUpdater
import com.faceunity.fu_ui.view.sticker.StickerTabsFragment
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import makeup.beans.MakeupClassBean
import settings.SettingsHolder
import java.util.ConcurrentModificationException

/**
 * The type of target depends on kind, so a mismatched pair fails with a ClassCastException at the
 * first callback that casts it.
 */
class PageCallbackDispatcher(val target: Any?, val kind: Int) :
    OnPageChangeCallback() {

    /**
     * Creates an empty composite of kind 1, with room for three callbacks before the list grows.
     */
    constructor() : this(ArrayList<OnPageChangeCallback>(3), 1)

    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            0  -> (target as EffectPanel).update(false)
            1  -> try {
                // Adding or removing a callback during this loop makes the iterator throw
                // ConcurrentModificationException. It is rethrown as an IllegalStateException with
                // a clearer message.
                for (cb in target as ArrayList<OnPageChangeCallback>) {
                    cb.onPageScrollStateChanged(state)
                }
            } catch (ex: ConcurrentModificationException) {
                throw IllegalStateException(
                    "Adding and removing callbacks during dispatch to callbacks is not supported",
                    ex
                )
            }
            6  -> {
                val fragment = target as EffectTabFragment
                // The top view is hidden while dragging and shown again when idle. Settling leaves
                // it as it was.
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE     -> (fragment.viewBinding.effectTabTop as View).setVisibility(View.VISIBLE)
                    ViewPager2.SCROLL_STATE_DRAGGING -> (fragment.viewBinding.effectTabTop as View).setVisibility(View.INVISIBLE)
                }
            }
            else -> {}
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> (target as EffectPanel).update(false)
            1 -> try {
                for (cb in target as ArrayList<OnPageChangeCallback>) {
                    cb.onPageSelected(position)
                }
            } catch (ex: ConcurrentModificationException) {
                throw IllegalStateException(
                    "Adding and removing callbacks during dispatch to callbacks is not supported",
                    ex
                )
            }
            2 -> {
                val fragment = target as MakeupPagerFragment
                val adapter = fragment.adapter
                // Without an adapter nothing changes. A page whose item or makeup bean is null
                // clears the selection rather than keeping the previous one.
                if (adapter != null) {
                    val p = adapter.getItem(position) as MakeupClassBean?
                    val makeupBean = p?.makeupBean
                    if (makeupBean != null) {
                        val vm: MakeupViewModel = fragment.viewModel
                        vm.selectedMakeupState.update { makeupBean }
                        return
                    }
                    val vm: MakeupViewModel = fragment.viewModel
                    vm.selectedMakeupState.update { null }
                }
            }
            3 -> {
                val fragment = target as BaseStickerPagerFragment
                // The page index is stored before the lookup, so it is kept even when the category
                // at that position is null. The copy action runs in the view lifecycle scope, so
                // it is cancelled when the fragment's view is destroyed.
                fragment.currentPage = position

                val adapter = fragment.adapter
                val category = adapter.categoryDiffer.currentList[position] as StickerCategory?
                if (category != null) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = CategoryCopyAction(category, fragment)
                    )
                }
            }
            4 -> {
                val settings = target as SettingsHolder
                val pref = settings.preferences.edit()
                // apply writes asynchronously, so the selected page persists without blocking the
                // page change.
                pref.putInt("key_prefs_simple_current_ui", position)
                pref.apply()
            }
            5 -> {
                val fragment = target as com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
                // The index is set first; then the item read back from the fragment is saved,
                // played and reported.
                fragment.mCurrentIndex = position
                val currentItem = fragment.currentItem
                fragment.mSavedItem = currentItem
                fragment.playCurrentItem()
                fragment.onMediaSelected(currentItem)
            }
            6 -> {
                val list = EffectTabFragment.TAB_ITEMS
                // Example: with four tab items, position 3 is the last, so the button gets the
                // other text and is marked selected.
                val isLastItem = position == list.size - 1

                val fragment = target as EffectTabFragment
                if (isLastItem) {
                    val btn = fragment.viewBinding.c as AppCompatTextView
                    btn.setText(2131952999)
                } else {
                    val btn = fragment.viewBinding.c as AppCompatTextView
                    btn.setText(2131952838)
                }
                (fragment.viewBinding.c as AppCompatTextView).setSelected(isLastItem)
                val res = fragment.resources
                val resId = (list[position] as GuideItem).maskResId
                val theme = null
                val drawable = res.getDrawable(resId, theme)
                (fragment.viewBinding.effectTabTop as View).setBackground(drawable)
                val mask = fragment.viewBinding.effectTabAd as FrameLayout
                // The ad frame shows on positions 0, 3, 6 and so on, and is gone on all others.
                val visibility = if (position % 3 == 0) View.VISIBLE else View.GONE
                mask.setVisibility(visibility)
                val title = (list[position] as GuideItem).title
                (fragment.viewBinding.effectTabTitle as AppCompatTextView).setText(title)
                val desc = (list[position] as GuideItem).description
                (fragment.viewBinding.effectTabDesc as AppCompatTextView).setText(desc)
            }
            7 -> {
                val fragment = target as StickerTabsFragment
                fragment.selectedPage = position
                val adapter = fragment.adapter
                (adapter.differ.currentList[position] as com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory?)?.let {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = StickerCategoryUpdater(it, fragment)
                    )
                }
            }
            else -> {
                val fragment = target as StyleBaseFragment
                fragment.refreshViews()
                // The button is hidden only on page 1 while buttonHidden is true; every other page
                // shows it.
                val vis = if (position == 1) {

                    if (fragment.viewModel.buttonHidden.value) View.GONE else View.VISIBLE
                } else {
                    View.VISIBLE
                }
                (fragment.viewBinding.a as AppCompatImageButton).setVisibility(vis)
            }
        }
    }

    override fun onPageScrolled(position: Int, offsetRatio: Float, offsetPixels: Int) {

        // Only the composite forwards scroll offsets.
        if (kind == 1) try {
            for (cb in target as ArrayList<OnPageChangeCallback>) {
                cb.onPageScrolled(position, offsetRatio, offsetPixels)
            }
        } catch (ex: ConcurrentModificationException) {
            throw IllegalStateException(
                "Adding and removing callbacks during dispatch to callbacks is not supported",
                ex
            )
        }
    }
}
