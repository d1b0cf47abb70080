package guide

import android.app.Dialog
import android.content.Context

/** The private album's first-use guide, a plain dialog in the given theme (0: the context's). */
class GuideDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
