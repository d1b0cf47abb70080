package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenvaro.lib.photos.editor.R
import theme.ThemeStyle

/**
 * An editor tool's confirm dialog, in the editor's colour scheme: OK runs the tool's callback and
 * tells its listener, Cancel only closes the dialog.
 */
class StyleDialog(context: Context?, private val style: ThemeStyle) : Dialog(context!!), View.OnClickListener {
    var listener: DialogDismissListener? = null
    var callback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editor_style_dialog)
        val root = findViewById<View>(R.id.style_dialog_root)
        val message = findViewById<TextView>(R.id.style_dialog_message)
        if (style == ThemeStyle.WHITE) {
            root.setBackgroundColor(context.getColor(R.color.editor_bg_light))
            message.setTextColor(context.getColor(R.color.editor_fg_light))
        }
        findViewById<View>(R.id.style_dialog_cancel).setOnClickListener(this)
        findViewById<View>(R.id.style_dialog_ok).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.style_dialog_ok) {
            callback?.invoke()
            listener?.dismissDialog()
        } else {
            dismiss()
        }
    }
}
