package com.fenvaro.pinview.fragment

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

/** A layout around one text field (inputEdit), whose text DispatchRunnable kind 14 sets. */
class InputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    @JvmField
    val inputEdit = EditText(context).also { addView(it) }
}
