package app.input

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** The app's dialogs' base: a dialog in the given theme (0 takes the context's dialog theme). */
open class BaseDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId)
