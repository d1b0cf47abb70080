package com.faceunity.camera7.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.faceunity.camera7.R
import com.faceunity.camera7.subscribe.SubscribeActivity
import com.faceunity.fu_ui.view.CameraFragment
import com.fenvaro.ai.images.feature.browse.AiImageBrowseActivity

/**
 * The home screen that MainActivity shows first: one tile for each screen that the home leads to.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tiles = view.findViewById<LinearLayout>(R.id.home_tiles)
        fun tile(label: Int, open: (Context) -> Unit) {
            val button = Button(view.context)
            button.setText(label)
            button.setOnClickListener { open(it.context) }
            tiles.addView(button)
        }
        // The camera takes the home's place in MainActivity's container, under the tag that
        // MainActivity looks it up by.
        tile(R.string.home_camera) {
            parentFragmentManager.beginTransaction()
                .replace(R.id.main_container, CameraFragment(), CameraFragment::class.java.name)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
        // The sticker shop takes the home's place the same way; MainActivity opens a group's page.
        tile(R.string.home_shop) {
            parentFragmentManager.beginTransaction()
                .replace(R.id.main_container, ShopFragment(), ShopFragment::class.java.name)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
        // The request codes that EditorIntentTransitActivity handles without an item of its own.
        tile(R.string.home_edit) { EditorIntentTransitActivity.start(it, 1001) }
        tile(R.string.home_quick_edit) { EditorIntentTransitActivity.start(it, 1002) }
        tile(R.string.home_collage) { EditorIntentTransitActivity.start(it, 1003) }
        tile(R.string.home_retro) { EditorIntentTransitActivity.start(it, 1005) }
        tile(R.string.home_style) { EditorIntentTransitActivity.start(it, 1006) }
        tile(R.string.home_looks) { EditorIntentTransitActivity.start(it, 1007) }
        tile(R.string.home_cartoon_5) { EditorIntentTransitActivity.start(it, 1008) }
        tile(R.string.home_cartoon) { EditorIntentTransitActivity.start(it, 1009) }
        tile(R.string.home_cartoon_6) { EditorIntentTransitActivity.start(it, 1011) }
        tile(R.string.home_style_16) { EditorIntentTransitActivity.start(it, 1012) }
        tile(R.string.home_filter) { EditorIntentTransitActivity.start(it, 1013) }
        tile(R.string.home_comic_book) { EditorIntentTransitActivity.start(it, 1014) }
        tile(R.string.home_collage_templates) { CollageTemplatesActivity.start(it) }
        tile(R.string.home_cutout_templates) { CutoutTemplateActivity.start(it) }
        tile(R.string.home_ai_images) { AiImageBrowseActivity.start(it, -1L) }
        tile(R.string.home_my_templates) {
            it.startActivity(Intent(it, MyTemplateListActivity::class.java))
        }
        tile(R.string.home_subscribe) { SubscribeActivity.launch(it, true) }
    }
}
