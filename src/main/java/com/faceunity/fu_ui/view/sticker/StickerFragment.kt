/*
 * Sticker fragment that hands its base class the view models and dependencies it works with. The
 * sticker list comes from an activity-scoped StickerViewModel shared across fragments, and the
 * editing model is a DiskEditBeautyViewModel scoped to the grandparent fragment. The base class
 * reads both through getCategoryViewModel and getStickerViewModel. onAttach pulls the loader and
 * callback from the singleton component, so they are set before later lifecycle steps run.
 */
package com.faceunity.fu_ui.view.sticker

import android.content.Context
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import com.faceunity.fu_ui.view.viewmodels.BaseEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.BaseStickerViewModel
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import di.FragmentComponentImpl

@AndroidEntryPoint
class StickerFragment : StickerBaseFragment {

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    constructor() : super()

    constructor(category: StickerCategory) : super(category)

    /**
     * The capture screen's DiskEditBeautyViewModel (the sticker panel's parent's), whose beauty
     * model the renderer has.
     */
    private val editBeautyViewModel by viewModels<DiskEditBeautyViewModel>({ requireParentFragment().requireParentFragment() })
    /**
     * Because it is activity-scoped, every fragment using activityViewModels receives this same
     * instance.
     */
    private val sharedStickerViewModel by activityViewModels<StickerViewModel>()

    override fun getCategoryViewModel(): BaseStickerViewModel =
        sharedStickerViewModel

    override fun getStickerViewModel(): BaseEditBeautyViewModel =
        editBeautyViewModel

    /** The grid's billing manager and callback, from the app's component (as CameraStickerFragment takes them). */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // super.onAttach runs first so the Hilt fragment component exists before it is queried.
        val component = (FragmentComponentManager(this).generatedComponent() as FragmentComponentImpl).singletonComponent
        stickerLoader = component.stickerLoaderProvider.get()
        fuCallback = component.fuCallbackProvider.get()
    }

}
