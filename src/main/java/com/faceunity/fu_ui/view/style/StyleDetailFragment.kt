/*
 * Sets up a detail screen fragment that hands three view models to its base class and, once the
 * view exists, turns on item selection and marks its title and optional sections activated.
 */
package com.faceunity.fu_ui.view.style

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.AlbumViewModel
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.LocalMakeupSource
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider

class StyleDetailFragment : HiltStyleFragmentC() {
    /**
     * Its owner comes from LazyStickerProvider(this, 5), not from this fragment, so its lifetime
     * follows that owner.
     */
    private val styleViewModel: DiskEditBeautyViewModel by viewModels(ownerProducer = LazyStickerProvider(this, 5))
    /**
     * This is activity-scoped, so every fragment in the host activity that asks for AlbumViewModel
     * gets this same instance.
     */
    private val presetViewModel: AlbumViewModel by activityViewModels()
    private val listViewModel: LocalMakeupSource by viewModels()

    /**
     * Each getter returns a field with a different role name. For example, the selection role gets
     * styleViewModel.
     */
    override fun getSelectionViewModel(): FaceUnityViewModel = styleViewModel
    override fun getStyleViewModel(): BaseMakeupViewModel = presetViewModel
    override fun getStateViewModel(): BeautyViewModel = listViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is set before the lines below read it, so all three isActivated flags come out
        // true.
        hasShownEmpty = true

        // Selection is enabled before refreshItems, so the refreshed items are built with it on.
        adapter.selectable = true
        adapter.refreshItems()
        viewBinding.titleView.isActivated = hasShownEmpty
        // These bindings are nullable, and the ?. calls skip any that are absent.
        emptyStateBinding?.root?.isActivated = hasShownEmpty
        secondaryBinding?.root?.isActivated = hasShownEmpty
    }

}
