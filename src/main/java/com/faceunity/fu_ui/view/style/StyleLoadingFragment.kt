/*
 * Sets up a loading fragment that hides its loading container and activates the filter tab with
 * the seek bar showing. It then passes the view model's default values to a DispatchingCollector
 * while the fragment is at least CREATED.
 */
package com.faceunity.fu_ui.view.style

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.DispatchingCollector
import androidx.lifecycle.lifecycleScope
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import kotlinx.coroutines.launch

class StyleLoadingFragment : HiltStyleFragmentD() {

    /**
     * Its owner comes from LazyStickerProvider(this, 6), so this instance is shared with anything
     * else using that owner.
     */
    private val viewModelDelegate: DiskEditBeautyViewModel by viewModels(ownerProducer = LazyStickerProvider(this, 6))

    override fun getViewModel(): FaceUnityViewModel = viewModelDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super builds the view, so the container starts out gone.
        getBinding().loadingContainer.visibility = View.GONE
        setTabsActivated(isFilterTab = true, isSeekbarVisible = true)

        // The fragment lifecycle is the one checked, but the view lifecycle scope still cancels
        // collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected against the fragment's own lifecycle, from CREATED on
            getViewModel().defaultValueFlowReadOnly
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect(DispatchingCollector(this@StyleLoadingFragment, 23))
        }
    }
    /**
     * This matches the isSeekbarVisible = true passed to setTabsActivated above.
     */
    override val isSeekBarVisible: Boolean = true
}
