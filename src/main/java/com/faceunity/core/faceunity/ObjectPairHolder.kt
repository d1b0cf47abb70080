package com.faceunity.core.faceunity

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.makeup.R

/**
 * A holder of one or two objects, x and y, as its users read them: the video editor for its
 * progress poller, the makeup filter and skin lists' binding (x its root, y its list), inflated
 * by inflate.
 */
class ObjectPairHolder(@JvmField val x: Any?, @JvmField val y: Any? = null) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ObjectPairHolder {
            val root = inflater.inflate(R.layout.makeup_filter_list, parent, false) as RelativeLayout
            return ObjectPairHolder(root, root.findViewById<RecyclerView>(R.id.makeup_filter_list))
        }
    }
}
