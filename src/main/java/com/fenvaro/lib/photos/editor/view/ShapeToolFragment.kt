package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R

/**
 * The shape tool (tool 17; EditorToolListener.applyPanel opens it too, for a checked collage cell):
 * while it is open the editor's shape view (a collage cell's drag preview, when one is set) shows,
 * and Done closes it.
 */
class ShapeToolFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_tool, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.shape_tool_close).setOnClickListener(this)
        (activity as? PhotoEditorActivity)?.shapeView?.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        (activity as? PhotoEditorActivity)?.removeFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? PhotoEditorActivity)?.shapeView?.visibility = View.GONE
    }
}
