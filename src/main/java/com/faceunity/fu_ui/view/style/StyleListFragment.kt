/*
 * Sets up a list fragment that gives its base class a BeautyDataViewModel and hides the seek bar.
 */
package com.faceunity.fu_ui.view.style

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import kotlinx.coroutines.launch

class StyleListFragment : HiltStyleFragmentB() {

    /**
     * Its owner comes from LazyStickerProvider(this, 4), so its scope follows that owner rather
     * than this fragment.
     */
    val viewModelDelegate: BeautyDataViewModel by viewModels(ownerProducer = LazyStickerProvider(this, 4))

    override fun getViewModel(): FaceUnityViewModel = viewModelDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This coroutine is tied to the view lifecycle and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
        }
    }
    /**
     * This overrides the base flag, and false keeps the seek bar hidden here.
     */
    override val isSeekBarVisible: Boolean = false
}
