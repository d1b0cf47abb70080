package com.faceunity.fu_ui.view.sticker

import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.makeup.ui.CameraStickerGridAdapter
import app.sticker.model.StickerBundle
import com.faceunity.fu_ui.R
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import databinding.ViewRvBinding
import kotlinx.coroutines.launch

/**
 * Shows the sticker grid's loading, empty and error views over its list (view_rv) for each state
 * that stickerCategoryCollector receives; a tap on the error message runs [retry].
 */
class StickerVisibilityHelper(private val binding: ViewRvBinding, private val retry: () -> Unit) {

    /** The spinner shows only while the grid has no list yet. */
    fun showLoading(list: List<StickerBundle>) {
        binding.loadingView.isVisible = list.isEmpty()
        binding.messageView.isVisible = false
    }

    fun hideLoading() {
        binding.loadingView.isVisible = false
        binding.messageView.isVisible = false
    }

    fun showEmpty() = showMessage(R.string.sticker_grid_empty, null)

    fun showErrorWithRetry() = showMessage(R.string.sticker_grid_failed) { retry() }

    private fun showMessage(text: Int, onClick: View.OnClickListener?) {
        binding.loadingView.isVisible = false
        binding.messageView.setText(text)
        binding.messageView.setOnClickListener(onClick)
        binding.messageView.isVisible = true
    }
}

/** The grid's helper; its retry collects the fragment's category again, as onViewCreated does. */
internal val StickerBaseFragment.stickerVisibilityHelper: StickerVisibilityHelper
    get() = StickerVisibilityHelper(binding) {
        val category = BundleCompat.getParcelable(requireArguments(), "key_args_category", StickerCategory::class.java)!!
        viewLifecycleOwner.lifecycleScope.launch {
            stickerCategoryCollector(category, binding.recyclerView.adapter as CameraStickerGridAdapter)
        }
    }
