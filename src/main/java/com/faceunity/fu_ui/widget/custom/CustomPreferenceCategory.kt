/*
 * Renders a preference category with its own layout and writes the category title into that
 * layout's preferenceText view on each bind.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import androidx.viewbinding.ViewBindings
import com.faceunity.fu_ui.R

/**
 * A null context throws at construction because of the !! passed to the superclass.
 */
class CustomPreferenceCategory(context: Context?, attrs: AttributeSet?) : PreferenceCategory(context!!, attrs) {

    init {
        layoutResource = R.layout.include_preference_category
    }

    /**
     * A layout mismatch fails at bind time: a missing preferenceText throws with the ID's resource
     * name, and a root that is not a LinearLayout throws at the cast.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val view: View = holder.itemView
        val viewById = ViewBindings.findChildViewById<View>(view, R.id.preferenceText) as TextView?
        if (viewById == null) {
            val resourceName = view.resources.getResourceName(R.id.preferenceText)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The item root is expected to be a LinearLayout
        view as LinearLayout
        viewById.text = title
    }
}
