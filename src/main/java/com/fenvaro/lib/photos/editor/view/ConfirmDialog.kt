package com.fenvaro.lib.photos.editor.view

import android.app.AlertDialog
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * A title and message with an OK button (and a cancel button when showCancel is set), as the
 * editor settings' style choice (app.events2.MultiListener) opens it; a press goes to listener.
 * An iconRes of -1 shows no icon, an empty cancelText the platform's "Cancel".
 */
class ConfirmDialog(
    context: Context, iconRes: Int, titleColor: Int, title: String, message: String,
    showCancel: Boolean, cancelOnTouchOutside: Boolean, cancelText: String, cancelColor: Int,
    cancelable: Boolean
) : AlertDialog(context) {
    var listener: Listener? = null

    interface Listener {
        fun onConfirm()

        fun onCancel()
    }

    init {
        if (iconRes != -1) setIcon(iconRes)
        val coloured = SpannableString(title)
        coloured.setSpan(ForegroundColorSpan(titleColor), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setTitle(coloured)
        setMessage(message)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> listener?.onConfirm() }
        if (showCancel) {
            val text = if (cancelText.isEmpty()) context.getString(android.R.string.cancel) else cancelText
            setButton(BUTTON_NEGATIVE, text) { _, _ -> listener?.onCancel() }
            if (cancelColor != -1) setOnShowListener { getButton(BUTTON_NEGATIVE).setTextColor(cancelColor) }
        }
    }
}
