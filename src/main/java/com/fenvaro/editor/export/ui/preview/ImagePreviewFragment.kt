/*
 * A fragment keeps a file path and a mime type in its arguments, and its view is a plain ImageView
 * that fits the image centred; Glide loads the file into it once the view exists.
 */
package com.fenvaro.editor.export.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import java.io.File

/**
 * Shows one image file of the preview screen, fitted to the screen.
 */
class ImagePreviewFragment : Fragment() {

    companion object {
        const val TAG = "ImagePreviewFragment"

        /**
         * The mime type is stored, but this fragment reads only the path.
         */
        fun newInstance(path: String, mimeType: String): ImagePreviewFragment =
            ImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("preview_path", path)
                    putString("preview_mime_type", mimeType)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(requireContext()).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a path the view stays empty.
        val path = arguments?.getString("preview_path") ?: return
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(File(path)).into(view as ImageView)
    }
}
