/*
 * A Hilt-injected Subfragment3 that binds the activity-wide EditorStateViewModel, marks its root
 * view activated and recolors the tab titles from a color state list resource.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorStateViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditorTabFragment : Subfragment3() {
    /**
     * Because it uses activityViewModels, every fragment in the host activity sees one shared
     * EditorStateViewModel instance.
     */
    override val editorViewModel by activityViewModels<EditorStateViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isActivated = true
        // Tab text color state list resource
        requireViewBinding().tabLayout.setTabTextColors(
            resources.getColorStateList(2131099721, null)
        )
    }

}
